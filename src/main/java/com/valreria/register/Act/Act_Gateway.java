/*
 * Runs a payment by sending a single POST field, named in, to a URL passed in the launch intent. A
 * stored preference chooses the route: either the app's own web view posts the form and stays
 * open, or the stock browser gets a data: page built from a raw HTML template that submits the
 * form there, and this screen closes at once. findView sets up the fonts, the action bar, the web
 * view settings and the swipe layout before listener hooks up the progress and refresh handling.
 * On destroy the web view is freed and result code 1 is returned with the launching intent.
 */
package com.valreria.register.Act;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivanix.wp.CustomeViews.view.HamiWebView;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.pref.Pref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class Act_Gateway extends AppCompatActivity {

    ProgressBar pbar_load;
    LinearLayout Ln_loader;
    /**
     * Default for the gateway preference when no value is stored.
     */
    public static int Pay_defult = 1;

    private Context context;
    private HamiWebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeLayout;
    GetSetting setting;


    private Typeface Iconfont;
    private Typeface FontApp;
    private TextView txt_loader;
    /**
     * Intent extra key for the URL the payment form is posted to.
     */
    public static String Ext_Url = "url_link";
    /**
     * Intent extra key for the value sent as the in form field.
     */
    public static String Ext_Valueparam = "value_param";
    Pref pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.context = this;
        pref = new Pref();
        setting = new GetSetting(context);
        setContentView(R.layout.act_gateway);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(setting.getActionBarColorBackground()));
        }

        findView();
        listener();

        // pay inside the app's web view, or hand the POST form to the external browser
        if (Pref.GetValue(this, Pref.Pref_State_Gateway, Pay_defult) == Pref.Pref_State_Gateway_Inside) {
            // Both extras must be present; the body is the literal in= followed by the extra's
            // text, sent as bytes in the platform default charset.
            webView.postUrl(getIntent().getExtras().getString(Ext_Url), ("in=" + getIntent().getExtras().getString(Ext_Valueparam)).getBytes());
        } else {
            browserPOST(getIntent().getExtras().getString(Ext_Url), getIntent().getExtras().getString(Ext_Valueparam));
            // The browser now holds the payment, so this screen closes without loading anything.
            finish();
        }
        // Replaces the client set in findView with a fresh instance of the same class.
        webView.setWebViewClient(new MyWebViewClient());

    }

    private void listener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown only when it is hidden and a load is under way, so repeated
                // progress events do not reset it.
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    swipeLayout.setRefreshing(false);
                }
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    swipeLayout.setRefreshing(false);
                }

                // The full-screen loader goes away once progress passes 60; for example 45 keeps
                // it and 70 hides it.
                if (60 < progress && progress <= 100) {
                    Ln_loader.setVisibility(View.GONE);
                }

            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                // Reloads the current URL with a plain GET, so a page that was reached by the
                // first POST gets no form body on refresh.
                webView.loadUrl(webView.getUrl());
            }

        });
    }

    private void ActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(FontApp);
        title.setTextSize(15);
        title.setVisibility(View.GONE);

        //right
        TextView  right_icon_text = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView  right_icon_title = (TextView) v.findViewById(R.id.textView_menu_right_title);

        right_icon_title.setText(getResources().getString(R.string.back));
        right_icon_title.setTypeface(FontApp);
        right_icon_title.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

        right_icon_text.setText(getResources().getString(R.string.material2_back));
        right_icon_text.setTypeface(Iconfont);
        right_icon_text.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);

        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //left
        TextView left_icon_text = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView left_icon_title= (TextView) v.findViewById(R.id.textView_menu_left_title);

        left_icon_title.setText(getResources().getString(R.string.str_act_pay_title));
        left_icon_title.setTypeface(FontApp);
        left_icon_title.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

        left_icon_text.setText(getResources().getString(R.string.material2_payment));
        left_icon_text.setTypeface(Iconfont);
        left_icon_text.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

        v.setBackgroundColor(Color.parseColor(setting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(setting.getActionBarColorBackground())));
    }

    private void findView() {
        FontApp = setting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");

        ActionBar();
        Ln_loader = (LinearLayout) findViewById(R.id.actWebview_rlpbar);
        pbar_load = (ProgressBar) findViewById(R.id.actWebview_pbar);
        pbar_load.setVisibility(View.VISIBLE);

        txt_loader = (TextView) findViewById(R.id.actWebview_txtpbar);
        txt_loader.setTypeface(FontApp);
        txt_loader.setText(getResources().getString(R.string.str_act_gateway_loader));

        progressBar = (ProgressBar) findViewById(R.id.progress_loader);
        webView = (HamiWebView) findViewById(R.id.actWebview);
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage, automatic windows and file access are turned on for the pages
        // the payment flow loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);


        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new MyWebViewClient());
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);


    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            // Frees the web view before the activity is torn down.
            webView.destroy();
        }
        // Returns result code 1 with the launching intent, whichever payment route was taken.
        setResult(1, getIntent());
        finish();
        super.onDestroy();

    }

    /**
     * Keeps every navigation inside this web view.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true stops the system from handing links to
            // another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }



    /**
     * Configures a Custom Tabs builder: any URL that does not contain ad2app_payment gets a share
     * button that sends the URL as plain text. The title is always shown and the URL bar may hide
     * on scroll.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {
        if (!url.contains("ad2app_payment")) {

            Intent actionIntent = new Intent(Intent.ACTION_SEND);
            actionIntent.setType("text/plain");
            actionIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);

            PendingIntent pi = PendingIntent.getActivity(this,
                    0 /* no requestCode */, actionIntent, 0 /* no flags */);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.share);
            builder.setActionButton(icon, getResources().getString(R.string.sharelink), pi, true);
        }
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
    }


    // opens the stock browser with a data: page that posts the value to the given url
    private void browserPOST(String posturl, String postbody) {

        Intent i = new Intent();
        // Targets one browser component explicitly; where that activity is absent the user picks
        // another app for the page.
        i.setComponent(new ComponentName("com.android.browser",
                "com.android.browser.BrowserActivity"));
        i.setAction("android.intent.action.VIEW");

        // The template's ${url} and ${value} tokens are filled with HTML-escaped text so the
        // values cannot break the markup.
        String html = readTrimRawTextFile(this, R.raw.htmlfile);
        html = html.replace("${url}", TextUtils.htmlEncode(posturl));
        html = html.replace("${value}", TextUtils.htmlEncode(postbody));
        // URLEncoder encodes spaces as +, which a data: URL would read as a literal plus, so they
        // are turned into %20.
        String dataUrl = "data:text/html," + URLEncoder.encode(html).replaceAll("\\+", "%20");
        i.setData(Uri.parse(dataUrl));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Clearing the component lets any app that can view the data: URL take it, through the
            // system chooser.
            startActivity(Intent.createChooser(i.setComponent(null), null));
        }
    }


    /**
     * Reads a raw resource as text, trimming each line and joining the lines with no separator;
     * for example the lines "  <form>" and "  <input>" become <form><input>. Returns null if
     * reading fails.
     */
    private static String readTrimRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();
        try {
            while ((line = buffreader.readLine()) != null) {
                // The line breaks are dropped, so the template must not depend on them.
                text.append(line.trim());
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }

}
