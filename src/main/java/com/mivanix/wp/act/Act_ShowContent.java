/*
 * Shows one HTML text under a title. The html and title extras are read, the status bar and
 * toolbar are coloured from GetSetting's colours, and the text is wrapped by
 * HTMLBuilder.SetFontHtml with the app font's name and loaded into a WebView. A missing extra
 * becomes an empty string, not an error.
 */
package com.mivanix.wp.act;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;

/**
 * Shows a custom field of type text: its label as the title and its value as HTML, styled with
 * the app font the same way as a post's content.
 */
public class Act_ShowContent extends AppCompatActivity {
    /**
     * These are the intent extra keys that a caller must use for the HTML body and the toolbar
     * title.
     */
    public static final String Ext_Html = "html";
    public static final String Ext_Title = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_show_content);
        GetSetting getSetting = new GetSetting(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar is coloured only on API 21 and later, where setStatusBarColor exists.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // Either extra may be absent; the null checks below then show an empty title or an empty
        // page.
        String html = getIntent().getStringExtra(Ext_Html);
        String title = getIntent().getStringExtra(Ext_Title);
        Typeface FontApp = getSetting.getFontApp();

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_show_content);
        this.setSupportActionBar(toolbar);
        // The default title is hidden; toolbar_title shows the text in the app font and colour.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        if (toolbar.getNavigationIcon() != null) {
            // The up arrow is tinted with the toolbar text colour so that it stays visible on the
            // configured background.
            toolbar.getNavigationIcon().setColorFilter(Color.parseColor(getSetting.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
        }
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_act_show_content);
        toolbar_title.setText(title == null ? "" : title);
        toolbar_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar_title.setTypeface(FontApp);

        WebView webView = (WebView) findViewById(R.id.act_show_content_web);
        // The encoding is set here and in loadDataWithBaseURL so that non-Latin text is decoded as
        // UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // the font's url points into the assets
        String str = HTMLBuilder.SetFontHtml(getSetting.getNameFontApp(), html == null ? "" : html, "", "15");
        // With the assets folder as base URL, relative paths in the generated HTML resolve into
        // the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
