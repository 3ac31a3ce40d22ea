/*
 * Shows a URL from the Ext_Url extra in an in-app web view, or hands it to another app when it
 * names either of two listed services. The web view sits under a colored bar with back and share
 * buttons. On the in-app path, onCreate inflates the layout, findView configures the web view and
 * bar, and listener wires progress, back, share and pull-to-refresh. MyWebViewClient keeps all
 * link navigation inside the view and watches page URLs for a CLOSE_WEBVIEW marker. That marker
 * sets Flag_Exite, which makes onBackPressed leave instead of stepping back through history.
 * BuildBrowser with prepareActionButton opens a custom tab with a share action, while showHTML and
 * showHTML2 fetch a page's text.
 */
package com.mivanix.wp.act;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.browser.CustomTabActivityHelper;
import com.mivanix.wp.api.web.GetData;

import im.delight.android.webview.AdvancedWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Act_Webview extends AppCompatActivity implements  AdvancedWebView.Listener {

    /**
     * Extra key for the target URL; reads go through getIntent().getExtras(), so a launch without
     * extras throws a NullPointerException at the first read in onCreate.
     */
    public static String Ext_Url = "url_link";
    private AdvancedWebView webView;
    private TextView txt_back, txt_share;
    private ProgressBar progressBar;
    private Context context;

    LinearLayout Ln_Back, Ln_Share;
    RelativeLayout Rl_ActionBar;

    /**
     * Static, so every onCreate replaces it and it is shared by all instances of this activity.
     */
    static GetSetting getSetting;
    private Typeface FontApp;
    /**
     * Set when the close marker is seen in a page URL or, through showHTML, in fetched page
     * content; onBackPressed then closes the activity instead of stepping back.
     */
    Boolean Flag_Exite = false;
    private SwipeRefreshLayout swipeLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

        // The URL is lowercased before the match, so any capitalization of either service name
        // counts. Such links open in another app, and this activity finishes without inflating a
        // layout, which leaves webView null.
        if (getIntent().getExtras().getString(Ext_Url).toLowerCase()
                .contains("telegram")   ||
                getIntent().getExtras().getString(Ext_Url).toLowerCase()
                        .contains("instagram") ){
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(getIntent().getExtras().getString(Ext_Url)));
            startActivity(i);
            finish();
        }else{
            // The layout must be in place before findView, because every view lookup there depends
            // on it.
            setContentView(R.layout.act_webview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
            }
            findView();
            listener();
            webView.loadUrl(getIntent().getExtras().getString(Ext_Url));
            webView.setWebViewClient(new MyWebViewClient());
        }



    }


    private void listener() {
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                // Starting a load while the bar is hidden shows it; for example, progress 40 with
                // the bar gone makes it visible at 40, and progress 100 hides it again.
                if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Stops the pull-to-refresh spinner once the progress bar takes over as the
                    // loading indicator.
                    swipeLayout.setRefreshing(false);
                }

                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Ln_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the current page URL, falling back to the launch URL while the view has
                // no URL yet.
                shareIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl() != null ? webView.getUrl() : getIntent().getExtras().getString(Ext_Url));
                startActivity(Intent.createChooser
                        (shareIntent, getResources().getString(R.string.sharelink)));
            }
        });


        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                // Reloads the page currently shown rather than the launch URL, so a refresh after
                // following links stays on the latest page.
                webView.loadUrl(webView.getUrl());
            }
        });


    }

    private void findView() {
        Rl_ActionBar = (RelativeLayout) findViewById(R.id.bar);
        Rl_ActionBar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        Ln_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        Ln_Share = (LinearLayout) findViewById(R.id.bar_rl_share);

        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_share = (TextView) findViewById(R.id.bar_txt_share);
        txt_back.setTypeface(FontApp);
        txt_share.setTypeface(FontApp);
        // The match is case-sensitive; order-payment URLs hide the share button, and in
        // onBackPressed they skip history so back always leaves.
        if (getIntent().getExtras().getString(Ext_Url).contains("GET_orderpay")) {
            Ln_Share.setVisibility(View.GONE);
        }


        progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        webView = (AdvancedWebView) findViewById(R.id.actWebview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on, file access is off, scripts cannot open windows by
        // themselves, and pages decode as UTF-8 by default.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        // Together with the clear calls below, no-cache mode makes every visit fetch pages fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Clearing history here means canGoBack starts false, so the first back press from the
        // launch page leaves the activity.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        // Registers this activity as the AdvancedWebView.Listener; the onPage callbacks below do
        // nothing, and only download requests are acted on.
        webView.setListener(this, this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

    }


    /**
     * Keeps navigation inside this activity and turns a close marker in a page URL into an exit.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in the same view and returns true to mark it handled, so clicked
            // links never go to an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            view.getContentDescription();
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // toUpperCase makes the marker check case-insensitive; the flag is set before
            // onBackPressed runs, so that call finishes the activity instead of going back.
            if (url.toUpperCase().contains("CLOSE_WEBVIEW")) {
                Flag_Exite = true;
                onBackPressed();
            }
            super.onPageStarted(view, url, favicon);


        }
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate took the external-app branch, so destroy is called only
        // for a view that was created.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.destroy();
        }
        setResult(1, getIntent());
        finish();
        super.onDestroy();
    }

    /**
     * Leaves when the close flag is set, when the launch URL is an order-payment page, when there
     * is no history, or when no web view exists; otherwise it steps back one page. For example,
     * after following two links, back shows the second and then the first page, and the third
     * press leaves with result 1.
     */
    public void onBackPressed() {
        if (Flag_Exite == true) {
            setResult(1, getIntent());
            super.onBackPressed();
        } else {
            if (webView != null) {
                if (getIntent().getExtras().getString(Ext_Url).contains("GET_orderpay")) {
                    setResult(1, getIntent());
                    super.onBackPressed();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        setResult(1, getIntent());
                        super.onBackPressed();
                    }
                }

            } else {
                setResult(1, getIntent());
                super.onBackPressed();
            }

        }

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Hands the download URL to whatever app handles ACTION_VIEW, then applies the back logic,
        // which may only step back in history rather than close.
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        onBackPressed();
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results reach the web view after the superclass; on the external-app branch webView was
        // never assigned.
        webView.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Opens url in a custom tab whose toolbar uses the action bar color, with a share button and a
     * back-arrow close icon; the fallback passed to CustomTabActivityHelper opens the URI with a
     * plain ACTION_VIEW intent.
     */
    private void BuildBrowser(String url) {

        Uri mUrl = Uri.parse(url);

        // Create an intent builder
        CustomTabsIntent.Builder b = new CustomTabsIntent.Builder();

        // Toolbar Color
        b.setToolbarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        b.setSecondaryToolbarColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        // Add share action to menu list

        prepareActionButton(b, mUrl.toString());

        // Close Button
        b.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

        // Build custom tabs intent
        CustomTabsIntent customTabsIntent = b.build();

        CustomTabActivityHelper.openCustomTab
                (this, customTabsIntent, mUrl, new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });


    }

    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {
        // Action button that sends the url to a share application.
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);
        // Wraps the share intent with request code 0 and no flags, so the custom tab can fire it
        // from its toolbar.
        PendingIntent pi = PendingIntent.getActivity(this, 0, actionIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.share);

        // The final true asks the tab to tint the share icon to fit the toolbar color.
        builder.setActionButton(icon, getResources().getString(R.string.sharelink), pi, true);
        builder.setShowTitle(true);

        builder.enableUrlBarHiding();
    }





    ///////////////////////////////



    public void showHTML(String url) {
        // Fetches url through GetData with its dialog turned off. If the returned body contains
        // the #CLOSE_WEBVIEW# marker, it sets Flag_Exite so the next back press closes the
        // activity; errors leave everything unchanged.
        GetData Gdate = new GetData(this, url, GetData.REQUSET_GET);
        Gdate.Set_DialogShow(false);
        Gdate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int Token) {
                if (result.contains("#CLOSE_WEBVIEW#")) {
                    Toast.makeText(context, "true", Toast.LENGTH_SHORT).show();
                    Flag_Exite = true;
                }

            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
            }

        };
        Gdate.execute();

    }


    /**
     * Downloads url with the Apache HTTP client on the calling thread and returns the body with
     * each line ending in a newline. For example, a body of a\r\nb comes back as a\nb\n because
     * readLine strips the line breaks. On any exception it logs and returns whatever was read so
     * far, which may be empty.
     */
    public String showHTML2(String url) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        StringBuilder sb = new StringBuilder();
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {

                InputStream instream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));

                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, so a read error still releases it before
                    // logging.
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("HTML", sb.toString());
                // now you have the string representation of the HTML response
                instream.close();
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }
        // Shutting down the connection manager releases the client's connections after both
        // success and failure, since the catch above does not return.
        httpclient.getConnectionManager().shutdown();
        return sb.toString();
    }

}
