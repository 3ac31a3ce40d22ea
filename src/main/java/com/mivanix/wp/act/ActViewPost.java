/*
 * Shows a single post in a collapsing-toolbar screen and handles everything the reader can do with
 * it. onCreate builds the views in findView, then fills them from one of three sources picked by
 * the "parentList" extra: a post serialized in the intent, an app post converted to ObjPost, or a
 * post fetched by id from the server. Listener then wires the buttons, and those handlers read the
 * shared fields (post, lst_cf, JsonMetaSelect, lstfav, lstlike, commentEnable) only when they
 * fire. Favourites are kept only in preferences. Likes, visits, comments and paid-media access
 * checks go through asynchronous GetData requests whose callbacks update the views.
 */
package com.mivanix.wp.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.fab_pro.TextDrawer;
import com.mivanix.wp.CustomeViews.view.ExtensiblePageIndicator;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpCF;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.FragmentCreator;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.api.Obj_Module;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.api.browser.CustomTabActivityHelper;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.custome.DrawableHelper;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.custome.StyleShape;
import com.mivanix.wp.custome.VideoEnabledWebChromeClient;
import com.mivanix.wp.custome.VideoEnabledWebView;
import com.mivanix.wp.pref.Pref;
import com.valreria.download.Custom_fields;
import com.valreria.download.Frg_DownFile;
import com.valreria.download.Post_Option;
import com.valreria.player.Act_Video;
import com.valreria.register.Act.Act_LoginCustomer;
import com.valreria.register.Act.Act_Payment;
import com.valreria.register.Act.Dialog_MSmeta;
import com.valreria.register.Act.Dialog_SMpayment;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.ObjUser;
import com.valreria.register.Object.Obj_OrderInfo;
import com.squareup.picasso.Picasso;

import ir.adad.client.AdListener;
import ir.adad.client.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActViewPost extends AppCompatActivity {

    /**
     * Intent extra key under which showPost and showAppost expect the post as a JSON string.
     */
    public static final String Ext_Json_Post = "ext_json_post";
    /**
     * meta_key of the custom field that becomes the preview-video button instead of a row in the
     * custom-field list.
     */
    public static final String Meta_PreViewFilm = "pishnamayesh";
    private static final int NEWCOMMENT = 0;
    private GetSetting getSetting;
    private ViewPager pager;
    private TextDrawer textDrawer;
    private RelativeLayout rl_bar;
    private ExtensiblePageIndicator ViewPagerIndicator;
    private TextView PostCat;
    private TextView PostAuthor;
    private TextView PostBazdid;
    private CollapsingToolbarLayout collapse;
    private FloatingActionButton sendComment;
    private Typeface fontApp;
    /**
     * Copied from the displayed post and forwarded to ActComments when the comment button opens
     * the comment list.
     */
    private String commentStatus;
    private RecyclerView rcv_cf;
    private VideoEnabledWebChromeClient webChromeClient;
    ViewGroup videoLayout;
    private AppBarLayout appBarLayout;
    private FloatingActionButton fbtn_share;
    private ImageView post_pic;
    private VideoEnabledWebView webView;
    private Button btn_pv_vedio;
    private ImageView btn_play;
    TextView txt_post;
    ImageView img_fav;
    ImageView ico_like;
    private TextView txt_like;
    private LinearLayout ln_like;
    ProgressBar pview;
    private Context context;
    RelativeLayout RlMain, RlLoder;
    Pref pref = new Pref();
    /**
     * Text sent by the share button. showAppost sets it to the literal "NO_LINK", so app posts
     * share that text rather than a URL.
     */
    String post_link;
    NestedScrollView nsscroll;
    /**
     * Decides whether the comment FAB may be shown again when the app bar returns to full
     * expansion. The show methods set it from the post's comment_status and the show-comment
     * setting.
     */
    Boolean commentEnable = false;
    /**
     * The displayed post. For the notification path it stays null until the server response
     * arrives, and the fav, like and video handlers dereference it when clicked.
     */
    ObjPost post;
    /**
     * Custom fields shown in rcv_cf. The click handlers index it with the adapter position, so the
     * preview field has to be removed before the adapter is built.
     */
    List<Custom_fields> lst_cf = new ArrayList<>();
    /**
     * Payload for the most recently clicked paid or downloadable field (label, postid, namepost,
     * name, plus sale flags). Dlg_MSmeta, Dlg_SMPayment and Frg_DownFile read this field later, so
     * each new click replaces what those dialogs see.
     */
    JSONObject JsonMetaSelect = new JSONObject();
    /**
     * Favourite and liked posts, loaded from the "pref_jsonfav" and "pref_jsonlike" preferences in
     * onCreate and written back as a whole JSON array after every change.
     */
    List<ObjPost> lstfav = new ArrayList<>();
    List<ObjPost> lstlike = new ArrayList<>();
    /**
     * Set by the show methods to the custom field whose meta_key equals Meta_PreViewFilm. The
     * preview button does nothing while it is null.
     */
    Custom_fields obj_pv_view = null;
    Custom_fields obj_play_ind = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_view);

        // When the activity is brought up with FLAG_ACTIVITY_REORDER_TO_FRONT it finishes at once,
        // and none of the setup below runs.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            finish();
        } else {

            // context and getSetting must be assigned before findView, which builds a TextDrawer
            // from context and reads colours and flags from getSetting.
            context = this;
            getSetting = new GetSetting(context);
            fontApp = getSetting.getFontApp();
            // getExtras() is dereferenced directly, so every caller must put extras in the intent.
            // A missing "id" or "commentCount" reads as 0.
            final int postID = getIntent().getExtras().getInt("id");
            final int CommentCount = getIntent().getExtras().getInt("commentCount");
            String typePost = getIntent().getExtras().getString("parentList");
            findView();

            // An empty preference string is passed to ObjPost.GetListPost when nothing has been
            // stored yet.
            lstfav = ObjPost.GetListPost(Pref.GetValue(context, "pref_jsonfav", ""));
            lstlike = ObjPost.GetListPost(Pref.GetValue(context, "pref_jsonlike", ""));
            // A switch on a null String throws NullPointerException, so "parentList" must be
            // present. An unknown value leaves the views unfilled.
            switch (typePost) {
                case "mainPost":
                    showPost();
                    break;
                case "appPost":
                    showAppost();
                    break;
                case "notification":
                    showNotifPost(postID);
                    break;
                default:
                    break;
            }
            // The status bar takes the action-bar colour. This needs API 21 and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, otherwise setStatusBarColor has no visible
            // effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
            }

            // Runs after the show method so the views from findView exist. The handlers it
            // installs read post and commentEnable only when they fire, which covers the
            // notification post that arrives later.
            Listener(postID, CommentCount);
            initADAD();
        }
    }

    /**
     * Installs the collapse title style and every click and scroll handler. post_id and
     * commentCount are the intent values, not values taken from the loaded post.
     */
    private void Listener(final int post_id, final int commentCount) {
        // scroll to show button
        collapse.setExpandedTitleColor(Color.parseColor("#FFFFFF"));
        collapse.setExpandedTitleTextAppearance(R.style.expandedappbar);
        SetFontToCollapse(collapse);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when the app bar is fully expanded. Any collapse gives
                // a negative offset, which hides the comment FAB and switches the drawer text to
                // the action-bar text colour.
                if (verticalOffset == 0) {
                    textDrawer.setTextColor(Color.parseColor("#FFFFFF"));
                    textDrawer.setText(getResources()
                            .getString(R.string.material_right));
                    // The FAB is shown only when the post allows comments, so a closed post never
                    // brings it back here.
                    if (commentEnable) {
                        sendComment.show(true);
                    }
                } else {
                    if (commentEnable) {
                        sendComment.hide(true);
                    }

                    rl_bar.setBackgroundColor(Color.TRANSPARENT);
                    textDrawer.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
                    textDrawer.setText(getResources()
                            .getString(R.string.material_right));
                }
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network this click does nothing, and no message is shown.
                if (Net.Is(context)) {
                    // With at least one comment the comment list opens. With none, the new-comment
                    // dialog opens if the app setting allows posting, otherwise a toast is shown.
                    if (commentCount > 0) {
                        startActivity(new Intent(context, ActComments.class).putExtra("id", post_id)
                                .putExtra("commentStatus", commentStatus));
                    } else {
                        if (getSetting.getIsSetComment()) {
                            NewComment(post_id);
                        } else {
                            Toast.makeText(ActViewPost.this, getResources().getString(R.string.no_comment),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        fbtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // post_link may be null if no show method has filled it yet, for example while a
                // notification post is still loading.
                share.putExtra(Intent.EXTRA_TEXT, post_link);
                startActivity(Intent.createChooser(share, "اشتراک گذاری"));
            }
        });
        nsscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down moves the share FAB below the screen by its own height plus 50
                // px. Scrolling up brings it back to translation 0. Equal positions change
                // nothing.
                if (scrollY > oldScrollY) {
                    if (scrollY > 0) {
                        Log.i("Place", "HIDE");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                            // animate() is guarded by HONEYCOMB_MR1 because ViewPropertyAnimator
                            // requires API 12.
                            fbtn_share.animate().translationY(fbtn_share.getHeight() + 50).setInterpolator(new AccelerateInterpolator(2));
                        }
                    }
                }
                if (scrollY < oldScrollY) {
                    Log.i("Place", "SHOW");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        fbtn_share.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                    }
                }
            }
        });

        btn_pv_vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obj_pv_view is the preview field found by the show methods. Its value is handed
                // to Act_Video as the URL.
                if (obj_pv_view != null) {
                    IntentShowVideo(obj_pv_view.value, obj_pv_view.Get_Label(), post.getPost_title());
                }
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj_play_ind != null) {
                    IntentShowVideo(obj_play_ind.value, obj_play_ind.Get_Label(), post.getPost_title());
                }
            }
        });

        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourite toggling is local only. The star is redrawn, and the updated list is
                // saved in one preference after either branch.
                if (IsFavPost(post)) {
                    DelFav();
                    img_fav.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                            .withColor(getSetting.getActionBarTextColor())
                            .withDrawable(R.drawable.ic_star_border_black_24dp)
                            .tint().get());

                } else {
                    lstfav.add(post);
                    img_fav.setImageResource(R.drawable.ic_star_black_24dp);
                }
                // The whole list is re-serialized each time, so the stored JSON always mirrors
                // lstfav.
                Pref.SetValue(context, "pref_jsonfav", ObjPost.GetJsonArrayFav(lstfav).toString());
            }
        });

        ico_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the favourite toggle, liking goes to the server. The icon, count and
                // lstlike change only in the network callbacks after a success status.
                if (IsLikePost(post)) {
                    DelLike();
                } else {
                    AddLike();
                }
            }
        });
    }

    /**
     * Uses the luma weights 0.299, 0.587 and 0.114. White (255,255,255) gives darkness 0, so it is
     * light. Pure blue (0,0,255) gives 1 − 0.114 = 0.886, so it is dark. Grey 128 gives 1 −
     * 128/255 ≈ 0.498, just under 0.5, so it is light.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness >= 0.5) {
            return true; // It's a dark color
        } else {
            return false; // It's a light color
        }
    }

    /**
     * Looks up and styles every view and configures the WebView, video client, custom-field list
     * and share FAB. It needs context and getSetting, and must run before any show method writes
     * into these views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findView() {

        btn_play = (ImageView) findViewById(R.id.img_post_plymeta_actview2);

        btn_pv_vedio = (Button) findViewById(R.id.preview_vedio_btn);
        btn_pv_vedio.setTypeface(fontApp);
        // Subtracting 10 from the packed ARGB int lowers the blue byte by 10 when blue is at least
        // 10. For example, #FF2196F3 becomes #FF2196E9 for the stroke.
        btn_pv_vedio.setBackgroundDrawable(StyleShape.StrockShape(15, 5,
                Color.parseColor(getSetting.getActionBarColorBackground()) - 10,
                Color.parseColor(getSetting.getActionBarColorBackground())));
        // The material icon font drives the back arrow and the TextDrawer glyphs. Its characters
        // come from string resources such as R.string.material_right.
        Typeface materialIcon = Typeface.createFromAsset(getAssets(),
                "font/material.ttf");
        Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        RlLoder = (RelativeLayout) findViewById(R.id.act_view_rlloader);
        pview = (ProgressBar) findViewById(R.id.act_view_pview);
        textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(materialIcon);
        textDrawer.setTextColor(getResources().getColor(R.color.white));

        rl_bar = (RelativeLayout) findViewById(R.id.Liner_bar);

        txt_post = (TextView) findViewById(R.id.textview_post_title);
        txt_post.setTypeface(fontApp);
        txt_post.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView iconback = (TextView) findViewById(R.id.textview_post_ico);
        iconback.setTypeface(materialIcon);
        iconback.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_fav = (ImageView) findViewById(R.id.textview_post_fav);
        ico_like = (ImageView) findViewById(R.id.textview_post_ico_like);
        txt_like = (TextView) findViewById(R.id.textview_post_txtlike);
        txt_like.setTypeface(fontApp);
        txt_like.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // the words under the favourite and like icons
        for (int id : new int[]{R.id.textview_post_favword, R.id.textview_post_likeword}) {
            ((TextView) findViewById(id)).setTypeface(fontApp);
            ((TextView) findViewById(id)).setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        }

        ln_like = (LinearLayout) findViewById(R.id.liner_post_like);

        // show category and date post
        PostCat = (TextView) findViewById(R.id.cat_act_view_2);
        PostAuthor = (TextView) findViewById(R.id.textView_post_author);
        PostBazdid = (TextView) findViewById(R.id.textView_post_bazdid);

        pager = (ViewPager) findViewById(R.id.view_pager_actview);
        ViewPagerIndicator = (ExtensiblePageIndicator) findViewById(R.id.flexibleIndicator);


        // The author line is shown only when the display-author setting equals 1. showPost may
        // still hide it later when the author string is blank or "null".
        if (getSetting.getdisplayauthor() == 1) {
            PostAuthor.setVisibility(View.VISIBLE);
        } else {
            PostAuthor.setVisibility(View.GONE);
        }
        RlMain = (RelativeLayout) findViewById(R.id.content_scrolling_rlmain);
        ViewPagerIndicator.setIndicatorActiveColor(
                Color.parseColor(getSetting.getActionBarColorBackground()));
        // Subtracting 2236962 (0x222222) lowers red, green and blue by 34 each when no channel
        // borrows. For example, #FF6699CC becomes #FF4477AA for the inactive dots.
        ViewPagerIndicator.setIndicatorInActiveColor(
                Color.parseColor(getSetting.getActionBarColorBackground()) - 2236962);

        sendComment = (FloatingActionButton) findViewById(R.id.fab_sendcomment_actview2);

        // A dark FAB background gets the light comment icon and a light background gets the dark
        // one, based on isColorDark.
        if (isColorDark(Color.parseColor(getSetting.getIconFabColor()))) {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline));
        } else {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline_dark));
        }

        sendComment.setColorNormal(Color.parseColor(getSetting.getIconFabColor()));
        // The pressed colour is the normal packed int minus 1000 (0x3E8), a change that reaches
        // the green and blue bytes.
        sendComment.setColorPressed(Color.parseColor(getSetting.getIconFabColor()) - 1000);

        collapse = (CollapsingToolbarLayout) findViewById(R.id._CollapsingToolbarLayout_act_view2);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_actview2);
        SetFontToCollapse(collapse);

        post_pic = (ImageView) findViewById(R.id.img_post_pic_actview2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        collapse.setContentScrimColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        collapse.setCollapsedTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        PostCat.setTypeface(fontApp);
        PostAuthor.setTypeface(fontApp);
        PostAuthor.setTextColor(getResources().getColor(R.color.cardview_dark_background));

        PostBazdid.setTypeface(fontApp);

        // webview config
        webView = (VideoEnabledWebView) findViewById(R.id.webView_post_content2);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and database support are turned on so that embedded scripts and
        // players in the post HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network each time and not serve
        // them from its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        nsscroll = (NestedScrollView) findViewById(R.id.act_view_nsscroll);
        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The client swaps nonVideoLayout for videoLayout when an HTML5 video goes fullscreen.
        // Page-load progress is ignored by the empty override.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        };

        // In fullscreen the app bar is removed and the decor view is set to immersive sticky with
        // navigation and status bars hidden. On exit the bar returns and system UI visibility is
        // reset.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    videoLayout.setBackgroundColor(Color.BLACK);
                    appBarLayout.setVisibility(View.GONE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Both flags are cleared from the window attributes. Hiding the bars here is
                    // left to the system UI visibility flags below.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                    videoLayout.setBackgroundColor(Color.TRANSPARENT);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new MyWebViewClient());
        // Scrollbars and the scroll container are turned off on every touch so the outer
        // NestedScrollView stays the only scrolling surface.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setScrollContainer(false);
                // Returning true for ACTION_MOVE consumes drags before the WebView handles them.
                // Down and up events are not consumed, so taps on links still reach it.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        rcv_cf = (RecyclerView) findViewById(R.id.act_view_rcv_cf);

        // use LinearLayout
        rcv_cf.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is disabled so the list scrolls with the outer NestedScrollView instead
        // of separately, and non-focusable so it does not take focus and jump the scroll position.
        rcv_cf.setHasFixedSize(true);
        rcv_cf.addItemDecoration(new SpacesItemDecoration(20, 20, 10, 10));


        rcv_cf.setNestedScrollingEnabled(false);
        rcv_cf.setFocusable(false);

        fbtn_share = (FloatingActionButton) findViewById(R.id.act_view_floatbtn_share);
        fbtn_share.setColorNormal(Color.parseColor(getSetting.getActionBarColorBackground()));
        fbtn_share.setColorPressed(Color.parseColor(getSetting.getActionBarColorBackground()) - 1000);
        // The share FAB appears only when the share-post setting is on.
        if (getSetting.get_POST_Share_Post()) {
            fbtn_share.setVisibility(View.VISIBLE);
        } else {
            fbtn_share.setVisibility(View.GONE);
        }
        RlMain.setPadding(0, 0, 0, 5);

    }

    /**
     * Builds one gallery fragment per image URL that HTMLBuilder extracts from the post HTML. For
     * example, one image shows the pager without dots, and zero images remove the pager.
     */
    private void headerGallery(String url_content, String Title) {
        List<String> images = HTMLBuilder.GetGallery(url_content);

        AdpGalleryPager adpPager = new AdpGalleryPager(getSupportFragmentManager());
        for (int i = 0; i < images.size(); i++) {
            adpPager.addFragment(FragmentCreator.newInstance(android.R.color.white, images.get(i), images, Title));
        }
        pager.setAdapter(adpPager);
        ViewPagerIndicator.initViewPager(pager);
        // INVISIBLE keeps the indicator's space in the layout. The pager itself uses GONE when
        // empty so it takes no space.
        if (images.size() < 2) {
            ViewPagerIndicator.setVisibility(View.INVISIBLE);
        }
        if (images.size() == 0) {
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from the ObjPost JSON in the intent. A null parse leaves every view
     * unfilled. Visit and like requests start from here, and the custom-field list gets its click
     * handler.
     */
    private void showPost() {
        post = ObjPost.GetPost(getIntent().getExtras().getString(Ext_Json_Post));
        if (post != null) {
            if (IsFavPost(post)) {
                img_fav.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                img_fav.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                        .withColor(getSetting.getActionBarTextColor())
                        .withDrawable(R.drawable.ic_star_border_black_24dp)
                        .tint().get());
            }

            // An empty visit meta setting hides the visit line and sends no visit request.
            if (!getSetting.getPost_Meta_Visit().equals("")) {
                SetVisit(post);
            } else {
                PostBazdid.setVisibility(View.GONE);
            }

            // An empty like meta setting hides the whole like row. Otherwise the icon reflects
            // lstlike and the count comes from the post's "post_like" value.
            if (getSetting.get_meta_like().equals("")) {
                ln_like.setVisibility(View.GONE);
            } else {
                ln_like.setVisibility(View.VISIBLE);
                if (IsLikePost(post)) {
                    ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);
                } else {
                    ico_like.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                            .withColor(getSetting.getActionBarTextColor())
                            .withDrawable(R.drawable.ic_favorite_border_black_24dp)
                            .tint().get());
                }
                txt_like.setText(String.valueOf(post.getlike("post_like")));
            }

            commentStatus = post.getComment_status();
            // Categories come from the local database by post id, and the date line is added only
            // when the post-date setting is on. For example, "News" and "Tech" give the category
            // label followed by "News,Tech".
            String Str_cat_date = getResources().getString(R.string.category)
                    + getCategory(post.getPost_id());
            if (getSetting.get_POST_Post_Date()) {
                Str_cat_date += "\n" + getResources().getString(R.string.date)
                        + getSetting.date(post.getPost_date());

            }
            PostCat.setText(Str_cat_date);
            PostAuthor.setText(getResources().getString(R.string.author) + post.getPost_author());
            // Hides the author line for null, blank or the literal text "null", which covers a
            // JSON null turned into a string.
            if (post.getPost_author() == null || post.getPost_author().trim().equals("")
                    || post.getPost_author().trim().equals("null")) {
                PostAuthor.setVisibility(View.GONE);
            }
            // replaceAll treats its pattern as a regex, so every "max-width" in the HTML becomes
            // "width". For example, style="max-width:100%" becomes style="width:100%".
            String str = HTMLBuilder.SetFontHtml(getSetting.getNameFontApp(),
                    post.getPost_content().replaceAll("max-width", "width"), post.post_title, "15");
            // An empty base URL means relative links in the post HTML have no origin to resolve
            // against.
            webView.loadDataWithBaseURL("", str, "text/html", "utf-8", "");
            post.getPost_title();

            // When the post has no featured picture, HTMLBuilder picks an image from the post
            // content.
            String Pic = post.getPost_pic();
            if (Pic.equals("")) {
                Pic = HTMLBuilder.getIndexImage(post);
            }

            // If Picasso throws while setting up the load, the launcher icon is shown instead.
            // Failures during the later asynchronous download are not caught here.
            try {
                Picasso.with(this).load(Pic).into(post_pic);
            } catch (Exception e) {
                post_pic.setImageResource(R.drawable.ic_launcher);
            }

            headerGallery(post.getPost_content(), post.getPost_title());
            // Comments count as enabled only when the post status is exactly "open" and the app
            // setting shows comments.
            if (post.getComment_status().equals("open") && getSetting.getIsShowComment()) {
                commentEnable = true;
            } else {
                commentEnable = false;
            }

            // Without this block the FAB would stay on screen when comments are off. The layout
            // params are changed before GONE is set.
            if (!commentEnable) {
                CoordinatorLayout.LayoutParams p =
                        (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
                p.setBehavior(null); //should disable default animations
                p.setAnchorId(View.NO_ID); //should let you set visibility
                sendComment.setLayoutParams(p);
                sendComment.setVisibility(View.GONE);
            }

            post_link = post.getPost_link();

            lst_cf = post.getCFList();

            // If several fields share the preview key, the last one wins. It is removed from
            // lst_cf so the list shows only the remaining fields.
            for (Custom_fields obj : lst_cf) {
                if (obj.meta_key.equals(Meta_PreViewFilm)) {
                    obj_pv_view = obj;
                }
            }
            if (obj_pv_view != null) {
                btn_pv_vedio.setVisibility(View.VISIBLE);
                lst_cf.remove(obj_pv_view);
            } else {
                btn_pv_vedio.setVisibility(View.GONE);
            }

            // post_option parses the post's option data. Its meta-sale object maps field meta_keys
            // to their single and vip sale flags.
            final Post_Option post_option = new Post_Option(post.post_po);
            rcv_cf.setAdapter(new AdpCF(ActViewPost.this, lst_cf));
            // The listener reads lst_cf by adapter position, so the list must not be changed after
            // the adapter is set.
            rcv_cf.addOnItemTouchListener(
                    new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            int single = 0;
                            int vip = 0;
                            // Music and video fields go through access checks when the
                            // custom-field module is enabled. With the module off they open
                            // Dlg_MSmeta directly.
                            if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Music) || lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Video)) {

                                if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                                    JsonMetaSelect = new JSONObject();

                                    try {
                                        // A field with no meta-sale entry keeps single = 0 and vip
                                        // = 0 and is treated as free below. getInt throws
                                        // JSONException if either flag is missing, which is caught
                                        // at the end and only logged.
                                        if (!post_option.GetMetaSale().isNull(lst_cf.get(position).meta_key)) {
                                            JsonMetaSelect = post_option.GetMetaSale().getJSONObject(lst_cf.get(position).meta_key);

                                            single = JsonMetaSelect.getInt(Post_Option.META_SALE_SINGLE);
                                            vip = JsonMetaSelect.getInt(Post_Option.META_SALE_VIP);

                                        }
                                        // These four keys are added to the sale object or to a
                                        // fresh one. Payment and download screens read them from
                                        // JsonMetaSelect.
                                        JsonMetaSelect.put("lable", lst_cf.get(position).Get_Label());
                                        JsonMetaSelect.put("postid", post.getPost_id());
                                        JsonMetaSelect.put("namepost", post.getPost_title());
                                        JsonMetaSelect.put("name", lst_cf.get(position).meta_key);

                                        // Logged-in users have their order info fetched first.
                                        // Logged-out users are judged only on the sale flags read
                                        // above.
                                        if (Pref.GetValue(context, "pref_islogin", false)) {
                                            GetData GDate = new GetData(context, LinkMaker.getSale_UinfoLink(), "POST");
                                            GDate.Set_DialogShow(true);
                                            GDate.Set_ParamPost(LinkMaker.ValuePair_POST_Sale_Uinfo(Pref.GetValue(context, "pref_userlogin", "")));
                                            GDate.myonDone = new GetData.onComplete() {
                                                @Override
                                                public void onDone(Object tag, String result, int token) {
                                                    if (token == 200) {
                                                        try {
                                                            JSONObject json = new JSONObject(result);
                                                            if (json.getBoolean("success")) {
                                                                // The order data returns the remaining VIP time and
                                                                // the list of single purchases, which are checked
                                                                // against this field's meta_key.
                                                                Obj_OrderInfo orderinfo = new Obj_OrderInfo(json.getJSONObject("data"));
                                                                // check date Vip

                                                                if ((orderinfo.Get_Vip_Time() > 0 && JsonMetaSelect.optInt(Post_Option.META_SALE_VIP) == 1) ||
                                                                        Obj_OrderInfo.Order.IsSingle(Obj_OrderInfo.Order.GetConvert(orderinfo.GetOrders()),
                                                                                lst_cf.get(position).meta_key)

                                                                        && JsonMetaSelect.optInt(Post_Option.META_SALE_SINGLE) == 1 ||

                                                                        (JsonMetaSelect.optInt(Post_Option.META_SALE_SINGLE) == 0 &&
                                                                                JsonMetaSelect.optInt(Post_Option.META_SALE_VIP) == 0)) {


                                                                    // Reached when any of these holds: the user has VIP
                                                                    // time and the field is VIP-sold, the user bought
                                                                    // this field singly and it is single-sold, or the
                                                                    // field has both flags 0. Because && binds before
                                                                    // ||, the single check is one unit. For example, VIP
                                                                    // time 0, a bought single and single flag 1 lead
                                                                    // here.
                                                                    Dlg_MSmeta(position);


                                                                } else {
                                                                    // Any other combination opens the payment choice
                                                                    // dialog with the same JsonMetaSelect.
                                                                    Dlg_SMPayment(JsonMetaSelect);
                                                                }
                                                            } else {

                                                                // On success false, the server's message is read
                                                                // from data.msg. A missing key falls into the catch
                                                                // and shows the server-error toast.
                                                                json = json.getJSONObject("data");
                                                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            Toast.makeText(ActViewPost.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else {
                                                        Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                                                                getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Object tag, Exception e, int token) {
                                                    Toast.makeText(ActViewPost.this, getResources().getString(R.string.noAccessNet), Toast.LENGTH_SHORT).show();
                                                }
                                            };
                                            GDate.execute();
                                        } else {
                                            // start single or vip
                                            if (single == 0 && vip == 0) {
                                                // A free field opens the play/download dialog
                                                // without login. A paid field shows the login prompt
                                                // instead.
                                                Dlg_MSmeta(position);
                                            } else {
                                                AleartDialog();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // With the custom-field module disabled there is no sale
                                    // check.
                                    Dlg_MSmeta(position);
                                }

                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Title)) {
                                // Title fields carry HTML in their value, shown with its label in
                                // Act_ShowContent.
                                Intent intent = new Intent(context, Act_ShowContent.class);
                                intent.putExtra(Act_ShowContent.Ext_Html, lst_cf.get(position).Get_Value());
                                intent.putExtra(Act_ShowContent.Ext_Title, lst_cf.get(position).Get_Label());
                                startActivity(intent);
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Link)) {
                                // Link and picture fields both open their value as a URL in
                                // Act_Webview.
                                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, lst_cf.get(position).Get_Value()));
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_File)) {
                                // File fields skip the sale check. The payload is built here and
                                // the download sheet opens at once with the field's value.
                                JsonMetaSelect = new JSONObject();
                                try {
                                    JsonMetaSelect.put("lable", lst_cf.get(position).Get_Label());
                                    JsonMetaSelect.put("postid", post.getPost_id());
                                    JsonMetaSelect.put("namepost", post.getPost_title());
                                    JsonMetaSelect.put("name", lst_cf.get(position).meta_key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Frg_DownFile frg = new Frg_DownFile(ActViewPost.this, lst_cf.get(position).value, JsonMetaSelect, post);
                                frg.show(getSupportFragmentManager(), null);
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Picture)) {
                                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, lst_cf.get(position).Get_Value()));
                            }
                        }
                    }));
        }
    }

    /**
     * Fills the screen from an ObjAppPost in the intent. It hides likes, skips visit counting and
     * custom fields, and sets the share text to "NO_LINK".
     */
    private void showAppost() {
        final ObjAppPost appPost = ObjAppPost.GetObjAppPost(getIntent().getExtras().getString(Ext_Json_Post));
        if (appPost != null) {
            // The app post is copied into an ObjPost with an empty final argument, so favourite
            // checks and the video handlers can use the shared post field.
            post = new ObjPost(appPost.getPost_id(), appPost.getPost_author(), appPost.getPost_date(), appPost.getPost_content(),
                    appPost.getPost_title(), appPost.getComment_count(), appPost.getComment_status(), appPost.getPost_pic(), "");
            if (IsFavPost(post)) {
                img_fav.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                img_fav.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                        .withColor(getSetting.getActionBarTextColor())
                        .withDrawable(R.drawable.ic_star_border_black_24dp)
                        .tint().get());
            }
            // Likes are always hidden for app posts, whatever the like setting is.
            ln_like.setVisibility(View.GONE);

            commentStatus = appPost.getComment_status();
            String Str_cat_date = getResources().getString(R.string.category)
                    + getCategory(appPost.getPost_id());
            if (getSetting.get_POST_Post_Date()) {
                Str_cat_date += "\n" + getResources().getString(R.string.date)
                        + getSetting.date(appPost.getPost_date());

            }
            PostCat.setText(Str_cat_date);
            PostAuthor.setText(getResources().getString(R.string.author) + appPost.getPost_author());
            if (appPost.getPost_author() == null || appPost.getPost_author().trim().equals("")
                    || appPost.getPost_author().trim().equals("null")) {
                PostAuthor.setVisibility(View.GONE);
            }
            String str = HTMLBuilder.SetFontHtml(getSetting.getNameFontApp(),
                    appPost.getPost_content().replaceAll("max-width", "width"), appPost.post_title, "15");
            webView.loadDataWithBaseURL("", str, "text/html", "utf-8", "");
            appPost.getPost_title();

            String Pic = appPost.getPost_pic();
            if (Pic.equals("")) {
                Pic = HTMLBuilder.getIndexImage(appPost);
            }

            try {
                Picasso.with(this).load(Pic).into(post_pic);
            } catch (Exception e) {
                post_pic.setImageResource(R.drawable.ic_launcher);
            }

            headerGallery(appPost.getPost_content(), appPost.getPost_title());
            if (appPost.getComment_status().equals("open") && getSetting.getIsShowComment()) {
                commentEnable = true;
            } else {
                commentEnable = false;
            }

            if (!commentEnable) {
                CoordinatorLayout.LayoutParams p =
                        (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
                p.setBehavior(null); //should disable default animations
                p.setAnchorId(View.NO_ID); //should let you set visibility
                sendComment.setLayoutParams(p);
                sendComment.setVisibility(View.GONE);
            }

            // The share button sends this literal text for app posts.
            post_link = "NO_LINK";
        }
    }

    /**
     * Same filling steps as showPost for a post received from the server, except the content is
     * not rewritten. A null post leaves the screen empty behind the loader.
     */
    private void showNotifPost(ObjPost nPost) {
        post = nPost;
        if (post != null) {
            if (IsFavPost(post)) {
                img_fav.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                img_fav.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                        .withColor(getSetting.getActionBarTextColor())
                        .withDrawable(R.drawable.ic_star_border_black_24dp)
                        .tint().get());
            }

            if (!getSetting.getPost_Meta_Visit().equals("")) {
                SetVisit(post);
            } else {
                PostBazdid.setVisibility(View.GONE);
            }

            if (getSetting.get_meta_like().equals("")) {
                ln_like.setVisibility(View.GONE);
            } else {
                ln_like.setVisibility(View.VISIBLE);
                if (IsLikePost(post)) {
                    ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);
                } else {
                    ico_like.setImageDrawable(DrawableHelper.withContext(ActViewPost.this)
                            .withColor(getSetting.getActionBarTextColor())
                            .withDrawable(R.drawable.ic_favorite_border_black_24dp)
                            .tint().get());
                }
                txt_like.setText(String.valueOf(post.getlike("post_like")));
            }

            commentStatus = post.getComment_status();
            String Str_cat_date = getResources().getString(R.string.category)
                    + getCategory(post.getPost_id());
            if (getSetting.get_POST_Post_Date()) {
                Str_cat_date += "\n" + getResources().getString(R.string.date)
                        + getSetting.date(post.getPost_date());

            }
            PostCat.setText(Str_cat_date);
            PostAuthor.setText(getResources().getString(R.string.author) + post.getPost_author());
            if (post.getPost_author() == null || post.getPost_author().trim().equals("")
                    || post.getPost_author().trim().equals("null")) {
                PostAuthor.setVisibility(View.GONE);
            }
            // Unlike the other two paths, "max-width" in the content is passed through unchanged.
            String str = HTMLBuilder.SetFontHtml(getSetting.getNameFontApp(),
                    post.getPost_content(), post.post_title, "15");
            webView.loadDataWithBaseURL("", str, "text/html", "utf-8", "");
            post.getPost_title();

            String Pic = post.getPost_pic();
            if (Pic.equals("")) {
                Pic = HTMLBuilder.getIndexImage(post);
            }

            try {
                Picasso.with(this).load(Pic).into(post_pic);
            } catch (Exception e) {
                post_pic.setImageResource(R.drawable.ic_launcher);
            }

            headerGallery(post.getPost_content(), post.getPost_title());
            if (post.getComment_status().equals("open") && getSetting.getIsShowComment()) {
                commentEnable = true;
            } else {
                commentEnable = false;
            }

            if (!commentEnable) {
                CoordinatorLayout.LayoutParams p =
                        (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
                p.setBehavior(null); //should disable default animations
                p.setAnchorId(View.NO_ID); //should let you set visibility
                sendComment.setLayoutParams(p);
                sendComment.setVisibility(View.GONE);
            }

            post_link = post.getPost_link();

            lst_cf = post.getCFList();

            for (Custom_fields obj : lst_cf) {
                if (obj.meta_key.equals(Meta_PreViewFilm)) {
                    obj_pv_view = obj;
                }
            }
            if (obj_pv_view != null) {
                btn_pv_vedio.setVisibility(View.VISIBLE);
                lst_cf.remove(obj_pv_view);
            } else {
                btn_pv_vedio.setVisibility(View.GONE);
            }

            final Post_Option post_option = new Post_Option(post.post_po);
            rcv_cf.setAdapter(new AdpCF(ActViewPost.this, lst_cf));
            // Same branching as the listener in showPost. It reads post_option from this call and
            // lst_cf after the preview field was removed.
            rcv_cf.addOnItemTouchListener(
                    new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            int single = 0;
                            int vip = 0;
                            if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Music) || lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Video)) {

                                if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                                    JsonMetaSelect = new JSONObject();

                                    try {
                                        if (!post_option.GetMetaSale().isNull(lst_cf.get(position).meta_key)) {
                                            JsonMetaSelect = post_option.GetMetaSale().getJSONObject(lst_cf.get(position).meta_key);

                                            single = JsonMetaSelect.getInt(Post_Option.META_SALE_SINGLE);
                                            vip = JsonMetaSelect.getInt(Post_Option.META_SALE_VIP);

                                        }
                                        JsonMetaSelect.put("lable", lst_cf.get(position).Get_Label());
                                        JsonMetaSelect.put("postid", post.getPost_id());
                                        JsonMetaSelect.put("namepost", post.getPost_title());
                                        JsonMetaSelect.put("name", lst_cf.get(position).meta_key);

                                        if (Pref.GetValue(context, "pref_islogin", false)) {
                                            GetData GDate = new GetData(context, LinkMaker.getSale_UinfoLink(), "POST");
                                            GDate.Set_DialogShow(true);
                                            GDate.Set_ParamPost(LinkMaker.ValuePair_POST_Sale_Uinfo(Pref.GetValue(context, "pref_userlogin", "")));
                                            GDate.myonDone = new GetData.onComplete() {
                                                @Override
                                                public void onDone(Object tag, String result, int token) {
                                                    if (token == 200) {
                                                        try {
                                                            JSONObject json = new JSONObject(result);
                                                            if (json.getBoolean("success")) {
                                                                Obj_OrderInfo orderinfo = new Obj_OrderInfo(json.getJSONObject("data"));
                                                                // check date Vip


                                                                if ((orderinfo.Get_Vip_Time() > 0 && JsonMetaSelect.optInt(Post_Option.META_SALE_VIP) == 1) ||
                                                                        Obj_OrderInfo.Order.IsSingle(Obj_OrderInfo.Order.GetConvert(orderinfo.GetOrders()),
                                                                                lst_cf.get(position).meta_key)

                                                                        && JsonMetaSelect.optInt(Post_Option.META_SALE_SINGLE) == 1 ||

                                                                        (JsonMetaSelect.optInt(Post_Option.META_SALE_SINGLE) == 0 &&
                                                                                JsonMetaSelect.optInt(Post_Option.META_SALE_VIP) == 0)) {


                                                                    Dlg_MSmeta(position);


                                                                } else {
                                                                    Dlg_SMPayment(JsonMetaSelect);
                                                                }

                                                            } else {

                                                                json = json.getJSONObject("data");
                                                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            Toast.makeText(ActViewPost.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else {
                                                        Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                                                                getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Object tag, Exception e, int token) {
                                                    Toast.makeText(ActViewPost.this, getResources().getString(R.string.noAccessNet), Toast.LENGTH_SHORT).show();
                                                }
                                            };
                                            GDate.execute();

                                        } else {
                                            // start single or vip
                                            if (single == 0 && vip == 0) {
                                                Dlg_MSmeta(position);
                                            } else {
                                                AleartDialog();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Dlg_MSmeta(position);
                                }

                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Title)) {
                                Intent intent = new Intent(context, Act_ShowContent.class);
                                intent.putExtra(Act_ShowContent.Ext_Html, lst_cf.get(position).Get_Value());
                                intent.putExtra(Act_ShowContent.Ext_Title, lst_cf.get(position).Get_Label());
                                startActivity(intent);
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Link)) {
                                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, lst_cf.get(position).Get_Value()));
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_File)) {
                                JsonMetaSelect = new JSONObject();
                                try {
                                    JsonMetaSelect.put("lable", lst_cf.get(position).Get_Label());
                                    JsonMetaSelect.put("postid", post.getPost_id());
                                    JsonMetaSelect.put("namepost", post.getPost_title());
                                    JsonMetaSelect.put("name", lst_cf.get(position).meta_key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Frg_DownFile frg = new Frg_DownFile(ActViewPost.this, lst_cf.get(position).value, JsonMetaSelect, post);
                                frg.show(getSupportFragmentManager(), null);
                            } else if (lst_cf.get(position).Get_Meta_Type().equals(Custom_fields.Action_MetaKey_Picture)) {
                                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, lst_cf.get(position).Get_Value()));
                            }
                        }
                    }));
        }
    }

    /**
     * Adds a share action to the Custom Tab. It sends Url as plain text and enables title display
     * and URL-bar hiding.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder, String Url) {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, Url);
        // Request code 0 and flags 0. Each call builds a fresh ACTION_SEND intent carrying the URL
        // as text.
        PendingIntent pi = PendingIntent.getActivity(ActViewPost.this, 0, actionIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_variant);
        builder.setActionButton(icon, getResources().getString(R.string.sharelink), pi, true);
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
    }

    /**
     * Opens url in a Custom Tab coloured with the action-bar colour and a back-arrow close icon.
     */
    private void BuildBrowser(String url) {
        Uri mUrl = Uri.parse(url);
        CustomTabsIntent.Builder b = new CustomTabsIntent.Builder();
        b.setToolbarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        b.setSecondaryToolbarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        prepareActionButton(b, mUrl.toString());
        b.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
        CustomTabsIntent customTabsIntent = b.build();

        // The fallback runs when CustomTabActivityHelper cannot open a tab, and hands the URI to
        // any app that handles ACTION_VIEW.
        CustomTabActivityHelper.openCustomTab(
                ActViewPost.this, customTabsIntent, mUrl,
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(intent);

                    }

                });
    }

    /**
     * Notification path. It fetches the post with id postId, shows it through the ObjPost
     * overload, and saves the fresh copy to the local database. The loader covers the screen until
     * a callback runs.
     */
    private void showNotifPost(int postId) {
        RlLoder.setVisibility(View.VISIBLE);
        GetData GDate = new GetData(context, com.mivanix.wp.api.LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        GDate.Set_DialogShow(false);

        JSONArray array_post = new JSONArray();
        // The request filters by a JSON array of ids that holds only postId.
        array_post.put(postId);

        GDate.Set_ParamPost(com.mivanix.wp.api.LinkMaker.ValuePair_Post(new JSONArray(), "", array_post, new JSONArray(), "newest", 0, 10));
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                try {
                    if (token == GetData.Succ_Requst) {
                        // get(0) throws on an empty result. The catch below then hides the loader
                        // and shows the error toast.
                        ObjPost notifPost = Parse.getPost(context, result).get(0);
                        showNotifPost(notifPost);
                        SqlSourceCnt db = new SqlSourceCnt(context);
                        db.open();
                        // The database is opened and closed around the single update, so no handle
                        // stays open.
                        db.UpdatePost(notifPost);
                        db.close();
                    } else {
                        Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                                getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                    }
                    RlLoder.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Any exception while parsing or showing is reported with the token in the
                    // toast, whatever its cause.
                    RlLoder.setVisibility(View.GONE);
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Object tag, Exception e, int token) {
                RlLoder.setVisibility(View.GONE);
                // A GetData.No_Internet token gets the offline snackbar. Other errors show the
                // numeric token in a toast.
                if (token == GetData.No_Internet) {
                    OfflineSnackBar();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        GDate.execute();
    }

    /**
     * Shows the new-comment dialog and sends the comment with a GET request. Logged-in users have
     * name and email filled from their stored profile and hidden.
     */
    private void NewComment(final int PostId) {

        final Dialog sendComment = new Dialog(context);
        sendComment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendComment.setContentView(R.layout.dlg_comment);
        // The dialog cannot be dismissed by back or outside touch, only by cancel, send or a send
        // error.
        sendComment.setCancelable(false);
        Button send = (Button) sendComment.findViewById(R.id.button_comment_send);
        Button cancel = (Button) sendComment.findViewById(R.id.button_comment_cancel);
        final EditText name = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_name);
        final TextInputLayout lName = (TextInputLayout) sendComment.findViewById(R.id.input_layout_name);
        final EditText email = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_email);
        final TextInputLayout lImail = (TextInputLayout) sendComment.findViewById(R.id.input_layout_email);
        final EditText message = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_commentContent);
        final TextInputLayout lMessage = (TextInputLayout) sendComment.findViewById(R.id.input_layout_textLongMessage);
        final TextView title = (TextView) sendComment.findViewById(R.id.textView_dlg_title);

        if (Pref.GetValue(this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {
            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(this, "pref_infologin", ""));
            // The name is sent as first and last name joined by a comma, for example "Ali,Rezaei".
            name.setText(Objcustomer.GetFirst_Name() + "," + Objcustomer.GetLast_Name());
            email.setText(Objcustomer.GetEmail());
            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }
        title.setText(getResources().getString(R.string.sendNewComment));

        title.setTypeface(fontApp);
        send.setTypeface(fontApp);
        cancel.setTypeface(fontApp);
        name.setTypeface(fontApp);
        email.setTypeface(fontApp);
        message.setTypeface(fontApp);
        lName.setTypeface(fontApp);
        lImail.setTypeface(fontApp);
        lMessage.setTypeface(fontApp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName = name.getText().toString();
                String mEmail = email.getText().toString();
                String mMessage = message.getText().toString();
                // Name length of at least 3 and the email check are enforced only for logged-out
                // users. The message must have at least 3 characters in every case.
                if ((mName.length() < 3) && (!pref.GetValue(context, "pref_islogin", false))) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectName),
                            Toast.LENGTH_SHORT).show();
                } else if (!checkEmail(mEmail) && !pref.GetValue(context, "pref_islogin", false)) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectEmail),
                            Toast.LENGTH_SHORT).show();
                } else if (mMessage.length() < 3) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectText),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // All comment fields go into the URL built by LinkMaker, with "url" and fixed
                    // zero and empty values for the remaining parameters.
                    String url = com.mivanix.wp.api.LinkMaker.sendCommentLINK(PostId, mName, mEmail, "url", mMessage, 0, 0, "", "");
                    GetData GDate = new GetData(context, url, GetData.REQUSET_GET);
                    GDate.myonDone = new GetData.onComplete() {
                        @Override
                        public void onDone(Object tag, String result, int token) {
                            if (token == GetData.Succ_Requst) {
                                int mResult = 0;
                                try {
                                    // Any parse exception leaves mResult at 0, which shows the
                                    // send-error toast. Only 1 counts as success.
                                    mResult = Parse.SendComment(result);
                                } catch (Exception e) {

                                }
                                if (mResult == 1) {
                                    Toast.makeText(context, getResources().getString(R.string.sendSuccessfully),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.sendError),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                                        getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Object tag, Exception e, int token) {
                            // Dismissing again is harmless. The dialog is normally already gone
                            // because it is closed right after execute.
                            sendComment.dismiss();
                            if (token == GetData.No_Internet) {
                                OfflineSnackBar();
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                                        getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    GDate.execute();
                    // The dialog closes as soon as the request starts, and the outcome arrives
                    // later as a toast.
                    sendComment.dismiss();
                }
            }
        });

        sendComment.show();

    }

    /**
     * Accepts a string of at least 4 characters that contains an '@' anywhere. For example, "ab@c"
     * passes, while "a@b" (length 3) and "abcd" fail.
     */
    private boolean checkEmail(String email) {
        boolean found = false;
        int length = email.length();
        if (length >= 4) {
            for (int i = 0; i < length; i++) {//checks each letter of email
                if (String.valueOf(email.charAt(i)).equals("@")) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Long snackbar on the root layout, with its text view switched to the app font.
     */
    private void OfflineSnackBar() {
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.act_view2_main_layout),
                getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG);
        TextView tv = (TextView) e_snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(fontApp);
        e_snackBar.show();
    }

    /**
     * Joins the post's category names from the local database with commas and no spaces. For
     * example, ["A","B","C"] gives "A,B,C", and no categories give "".
     */
    private String getCategory(final int PostId) {
        String category = "";
        SqlSourceCnt db = new SqlSourceCnt(context);
        db.open();
        List<String> mycat = db.GetCatName(PostId);
        db.close();
        for (int i = 0; i < mycat.size(); i++) {
            category += mycat.get(i);
            if (i < mycat.size() - 1) {
                category += ",";
            }

        }
        return category;
    }

    private void SetFontToCollapse(CollapsingToolbarLayout collapsingToolbarLayout) {
        collapsingToolbarLayout.setCollapsedTitleTypeface(fontApp);
        collapsingToolbarLayout.setExpandedTitleTypeface(fontApp);
    }

    /**
     * Exceptions thrown while dispatching a touch are swallowed, and the event is reported as not
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds the imported Banner ad view into its container when the post-ad setting is on.
     * Otherwise the container is hidden.
     */
    private void initADAD() {
        // لود کردن و نمایش تبلیغ
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.act_main_rl_banner_ad_view);
        if (!getSetting.getAdadPost()) {
            layout.setVisibility(View.GONE);
        } else {
            Banner banner = new Banner(this);
            AdListener mAdListener = new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                // The alert text is set through runOnUiThread so the view is touched on the UI
                // thread, whatever thread delivers this callback.
                @Override
                public void onAdFailedToLoad() {
                    // موقعی که هنگام نمایش تبلیغ مشکلی پیش آمده باشد
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView tv = (TextView) findViewById(R.id.act_main_txt_banner_alert);
                            tv.setText("مشکل در نمایش تبلیغ\nتبلیغات تعریف و یا تایید نشده است");
                        }
                    });
                }

                @Override
                public void onMessageReceive(JSONObject message) {
                    // موقعی که یک پیام از سمت سرور برای برنامه ارسال شود
                }

                @Override
                public void onRemoveAdsRequested() {
                    // موقعی که یک درخواست حذف تبلیغ از سمت برنامه به سرور ارسال شود
                }
            };
            banner.setAdListener(mAdListener);
            layout.addView(banner);
        }
    }

    /**
     * Keeps the WebView on the post HTML by routing every tapped link elsewhere: images to
     * Act_Webview, tel: links to the dialer, and anything else to a Custom Tab or an external
     * browser.
     */
    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.indexOf(".png") > 0 || url.indexOf(".jpg") > 0) {
                Intent browser = new Intent(context, Act_Webview.class);
                browser.putExtra(Act_Webview.Ext_Url, url);
                startActivity(browser);
            } else {
                // The tel: match is case-insensitive and can sit anywhere in the URL. ACTION_DIAL
                // opens the dialer without placing the call.
                if (url.toLowerCase().contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Custom Tabs are used from API 16. Older devices get a plain ACTION_VIEW
                    // intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        BuildBrowser(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }

            }

            // Returning true on every path means the WebView never loads a tapped URL itself.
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
     * The WebView is destroyed and the field cleared after super.onDestroy. The null check keeps a
     * second call from touching a destroyed view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Display width as a percentage of 400 px, truncated. For example, 1080 px gives 1080 / 400 ×
     * 100 = 270.
     */
    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width) / new Double(400);
        val = val * 100d;
        return val.intValue();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens Act_Video with the media URL, its label and the post title as extras.
     */
    public void IntentShowVideo(String value, String lable, String namepost) {
        Intent i = new Intent(this, Act_Video.class);
        i.putExtra("ext_url", value);
        i.putExtra("ext_lable", lable);
        i.putExtra("ext_namepost", namepost);
        startActivity(i);

    }

    /**
     * Opens the play-or-download dialog for lst_cf at pos. Both actions read JsonMetaSelect and
     * post when tapped, not when the dialog is created.
     */
    public void Dlg_MSmeta(final int pos) {
        Dialog_MSmeta dlg = new Dialog_MSmeta(this, new Dialog_MSmeta.ondo() {
            @Override
            public void Ondownload() {
                Frg_DownFile frg = new Frg_DownFile(ActViewPost.this,
                        lst_cf.get(pos).value, JsonMetaSelect, post);
                frg.show(getSupportFragmentManager(), null);
            }

            @Override
            public void OnPlay() {
                // A payload without "lable" (for example after the module-disabled branch) leaves
                // the label empty, and the video still opens.
                String Lable = "";
                try {
                    Lable = JsonMetaSelect.getString("lable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IntentShowVideo(lst_cf.get(pos).value, Lable, post.getPost_title());

            }
        }, lst_cf.get(pos));
        dlg.show();
    }

    /**
     * Payment choice dialog. VIP purchase opens Act_Payment in VIP mode, and single purchase also
     * passes the payload as a JSON string.
     */
    public void Dlg_SMPayment(JSONObject JsonMeta) {
        Dialog_SMpayment dlg = new Dialog_SMpayment(this, new Dialog_SMpayment.ondo() {
            @Override
            public void OnVip() {
                startActivity(new Intent(ActViewPost.this, Act_Payment.class)
                        .putExtra(Act_Payment.Activity, Act_Payment.Call_Acrivity_Vip));
            }

            @Override
            public void OnSingle() {
                // Reads the JsonMetaSelect field, not the JsonMeta parameter. Both are the same
                // object when called from the access check.
                startActivity(new Intent(ActViewPost.this, Act_Payment.class)
                        .putExtra(Act_Payment.Activity, Act_Payment.Call_Acrivity_Single)
                        .putExtra(Act_Payment.DATA, JsonMetaSelect.toString()));
            }
        }, JsonMeta);

        dlg.show();
    }

    /**
     * Login prompt for paid media when logged out. The positive button opens Act_LoginCustomer,
     * and the negative one only closes the dialog.
     */
    void AleartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        String btn_login = "ورود";
        String btn_CancelLogin = "انصراف";
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.alert_login));
        // set positive button: open login
        alertDialogBuilder.setPositiveButton(btn_login,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent i = new Intent(ActViewPost.this, Act_LoginCustomer.class);
                        startActivity(i);
                    }
                });
        // set negative button: cancel
        alertDialogBuilder.setNegativeButton(btn_CancelLogin,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // create alert dialog and Show it
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Records a visit for the post on the server and shows the count it returns. If the reply
     * cannot be parsed or the request fails, it falls back to the post's stored count.
     */
    public void SetVisit(final ObjPost post) {

        GetData sync = new GetData(ActViewPost.this, com.mivanix.wp.api.LinkMaker.getGetBazdidVisitLink(), GetData.REQUSET_POST);
        sync.Set_DialogShow(false);
        sync.Set_ParamPost(com.mivanix.wp.api.LinkMaker.ValuePair_SetVisit(post.post_id));
        sync.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                if (token == GetData.Succ_Requst) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result).getJSONObject("result");
                        if (json.getInt("status") == 1) {
                            PostBazdid.setText(getResources()
                                    .getString(R.string.bazdid) + json.getInt("visit"));
                            // The count is shown only when the server value is non-zero and the
                            // stored count is not -1. For example, server 25 with stored 10 shows
                            // 25, and stored -1 hides it. A status other than 1 leaves the line
                            // unchanged.
                            if ((json.getInt("visit") != 0) && (post.GetBazdidPost() != -1)) {
                                PostBazdid.setVisibility(View.VISIBLE);
                            } else {
                                PostBazdid.setVisibility(View.GONE);
                            }

                        }


                    } catch (JSONException e) {
                        // With a parse error the stored count is shown, hidden when it is 0 or -1.
                        e.printStackTrace();
                        PostBazdid.setText(getResources()
                                .getString(R.string.bazdid) + post.GetBazdidPost());
                        if ((post.GetBazdidPost() != 0) && (post.GetBazdidPost() != -1)) {
                            PostBazdid.setVisibility(View.VISIBLE);
                        } else {
                            PostBazdid.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request uses the same stored-count rule as the parse error, and shows no
            // toast.
            @Override
            public void onError(Object tag, Exception e, int token) {
                PostBazdid.setText(getResources()
                        .getString(R.string.bazdid) + post.GetBazdidPost());
                if ((post.GetBazdidPost() != 0) && (post.GetBazdidPost() != -1)) {
                    PostBazdid.setVisibility(View.VISIBLE);
                } else {
                    PostBazdid.setVisibility(View.GONE);
                }
            }
        };
        sync.execute();
    }

    /**
     * Removes the current post from lstfav by id. If the id appears more than once, only the last
     * match is removed. The caller saves the list to preferences afterwards.
     */
    private void DelFav() {
        int ind = -1;
        for (int i = 0; i < lstfav.size(); i++) {
            if (lstfav.get(i).getPost_id() == post.getPost_id()) {
                ind = i;
            }
        }
        if (ind != -1) {
            lstfav.remove(ind);
        }

    }

    /**
     * True when any entry in lstfav has the same post id. The whole list is scanned without
     * stopping early.
     */
    Boolean IsFavPost(ObjPost post) {
        boolean Fav = false;
        for (ObjPost obj : lstfav) {
            if (obj.getPost_id() == post.getPost_id()) {
                Fav = true;
            }
        }
        return Fav;
    }


    /**
     * Same id scan as IsFavPost over lstlike.
     */
    Boolean IsLikePost(ObjPost post) {
        boolean like = false;
        for (ObjPost obj : lstlike) {
            if (obj.getPost_id() == post.getPost_id()) {
                like = true;
            }
        }
        return like;
    }

    /**
     * Asks the server to remove the like with value 0. Only a reply with status 1 updates the
     * count, removes the post from lstlike, saves it and redraws the outline icon.
     */
    private void DelLike() {

        GetData sync = new GetData(ActViewPost.this, com.mivanix.wp.api.LinkMaker.Get_Link_SetLike(), GetData.REQUSET_POST);
        sync.Set_DialogShow(true);
        sync.Set_ParamPost(com.mivanix.wp.api.LinkMaker.ValuePair_SetLike(post.post_id, 0));
        sync.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                if (token == GetData.Succ_Requst) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result).getJSONObject("result");
                        if (json.getInt("status") == 1) {
                            txt_like.setText(String.valueOf(json.getInt("likes")));
                            int ind = -1;
                            for (int i = 0; i < lstlike.size(); i++) {
                                if (lstlike.get(i).getPost_id() == post.getPost_id()) {
                                    ind = i;
                                }
                            }
                            if (ind != -1) {
                                lstlike.remove(ind);
                            }

                            // Likes are saved with the same serializer as favourites, under their
                            // own key.
                            Pref.SetValue(context, "pref_jsonlike", ObjPost.GetJsonArrayFav(lstlike).toString());
                            ico_like.setImageDrawable(DrawableHelper.withContext(context)
                                    .withColor(getSetting.getActionBarTextColor())
                                    .withDrawable(R.drawable.ic_favorite_border_black_24dp)
                                    .tint().get());


                        } else {
                            Toast.makeText(context, String.format("%s",
                                    getResources().getString(R.string.server_error)), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, Exception e, int token) {
                if (token == GetData.No_Internet) {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.offline_mode)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        sync.execute();
    }

    /**
     * Asks the server to add a like with value 1. On status 1, the count shown is the server's
     * "likes" value, and the post is appended to lstlike and saved.
     */
    private void AddLike() {

        GetData sync = new GetData(ActViewPost.this, com.mivanix.wp.api.LinkMaker.Get_Link_SetLike(), GetData.REQUSET_POST);
        sync.Set_DialogShow(true);
        sync.Set_ParamPost(com.mivanix.wp.api.LinkMaker.ValuePair_SetLike(post.post_id, 1));
        sync.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                if (token == GetData.Succ_Requst) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result).getJSONObject("result");
                        if (json.getInt("status") == 1) {
                            txt_like.setText(String.valueOf(json.getInt("likes")));
                            // The post is appended without a duplicate check. The click handler
                            // calls this only when IsLikePost was false.
                            lstlike.add(post);
                            Pref.SetValue(context, "pref_jsonlike", ObjPost.GetJsonArrayFav(lstlike).toString());
                            ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);

                        } else {
                            Toast.makeText(context, String.format("%s",
                                    getResources().getString(R.string.server_error)), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, Exception e, int token) {
                if (token == GetData.No_Internet) {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.offline_mode)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token),
                            getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        sync.execute();
    }

}
