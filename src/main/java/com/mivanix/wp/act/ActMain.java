/*
 * Builds the app's home screen from stored settings and JSON: two side drawers, a floating action
 * menu, a custom action bar, an image slider and a stack of content blocks inside a scroll view.
 * onCreate stores a GetSetting in the static getSetting field, then calls findView,
 * initDrawerList, ActionBar, LeftDrawer, initFabList, Listener, initADAD, PrePare and
 * headerGallery in that order, because each later step reads views, lists or adapters an earlier
 * one filled. Drawer and menu entries come from SqlSourceCnt and are chosen by numeric type codes;
 * SetOptionApPost, Acttion and the category handlers turn a tap into an Intent. Content lists are
 * fetched with GetData and, when there is no internet, rebuilt from posts already stored in the
 * local database. onResume rebuilds both drawers and the login label, so a login or logout made
 * elsewhere shows when the screen returns.
 */
package com.mivanix.wp.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
import com.mivanix.wp.CustomeViews.view.ScrollViewExt;
import com.mivanix.wp.Lestiner.ImageViewClickListener;
import com.mivanix.wp.Lestiner.RecyclerItemClickListener_Product;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpApPost;
import com.mivanix.wp.adp.AdpCat;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.Adp_Main_Post;
import com.mivanix.wp.adp.FragmentSlider;
import com.mivanix.wp.api.DrawableAwesome;
import com.mivanix.wp.api.DrawableMaterial;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.api.Obj_Module;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.appdb.ObjMainPage;
import com.mivanix.wp.appdb.Obj_Slider;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.ObjPostCat;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.custome.DrawableHelper;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.indicator.CirclePageIndicator;
import com.mivanix.wp.pref.Pref;
import com.valreria.download.Act_ListDown;
import com.valreria.player.Act_ListPlayer;
import com.valreria.register.Act.Act_ChengePass;
import com.valreria.register.Act.Act_CoustomEdit;
import com.valreria.register.Act.Act_Customers;
import com.valreria.register.Act.Act_InfoOrder;
import com.valreria.register.Act.Act_LoginCustomer;
import com.valreria.register.Object.Dialog_Alert;
import com.valreria.register.Object.ObjUser;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

import ir.adad.client.AdListener;
import ir.adad.client.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all home-screen state in fields that the anonymous listeners read directly. The drawer
 * lists and adapters are replaced with new objects when a drawer moves between category levels, so
 * every handler reads the field at click time rather than keeping its own reference.
 */
public class ActMain extends AppCompatActivity {
    /**
     * Marker looked for inside a menu post's metadata by LeftDrawer and RightDrawer; for a
     * logged-in user a matching post is re-typed to 15 and gets the unread-message count in its
     * title.
     */
    public static final String Str_Compaire_Title = "cprofile";
    /**
     * Static, so it holds the instance created by the most recent onCreate; every color, font,
     * title, icon and type code in this class is read through it.
     */
    static GetSetting getSetting;
    /**
     * Type codes for the left and right side, read from settings: 1 and 2 list app posts from menu
     * 1 or menu 2, 3 lists categories, 4 opens search, 5 exits, 6 hides that side, 7 shares the
     * app, as the drawer builders and the action bar click handlers use them.
     */
    int type_left_list, type_right_list;
    /**
     * Unread-message count as text; it stays "0" unless the stored user meta holds a positive
     * _user_newmsg. It is set after the first LeftDrawer call in onCreate, so the count first
     * reaches drawer titles when onResume rebuilds both drawers.
     */
    String number_sms = "0";
    /**
     * Login row in the top bar; its click either starts the login screen or toggles the account
     * popup, depending on pref_islogin.
     */
    RelativeLayout Rl_Login;
    LinearLayout Rl_Main;
    RelativeLayout rl_pager;
    ViewPager pager;
    CirclePageIndicator ViewPagerIndicator;
    private TextView txt_abute;
    TextView ico_login, img_point, txt_Login;
    /**
     * Top bar holding the login row; shown only when the module JSON enables registration.
     */
    RelativeLayout Rl_BarMenu;
    /**
     * Web view created in findView and used only by AlertLogOut to load the logout link; it is not
     * added to any layout in this class.
     */
    AdvancedWebView web;
    /**
     * Account popup built once by ShowPopup at the end of Listener and anchored under Rl_Login
     * when shown.
     */
    PopupWindow popupwindows;
    private Context context;
    private DrawerLayout drawerLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ListView listview_left;
    private ListView listview_right;
    private Typeface Iconfont;
    private Typeface materialIcon2;
    private Typeface FontApp;
    /**
     * Corner code for the floating menu from settings: 1 bottom-left, 2 bottom-right, 3 top-left,
     * 4 top-right, 5 hidden. hideViews and showViews use it to pick the direction the menu slides
     * out of view.
     */
    private int locationSearch;
    private TextView s_all_left;
    private TextView s_all_right;
    private TextView back_btn_left;
    private TextView back_btn_right;
    private DrawableAwesome awesome;
    /**
     * Created with the activity on the main thread; findView posts the delayed reveal of the menu
     * button through it.
     */
    private Handler mUiHandler = new Handler();
    /**
     * Content blocks parsed from the stored app settings in PrePare; each block adds views to
     * Rl_Main in list order.
     */
    List<ObjMainPage> lstmainpage = new ArrayList<ObjMainPage>();
    /**
     * Passed unchanged to every AdpApPost built for the right and left lists; how the value is
     * used is decided by that adapter.
     */
    int tokenRight = 1;
    int tokenLeft = -1;
    /**
     * Slider entries set by headerGallery; RemindTask reads their count to wrap the page index, so
     * this must be filled before any timer tick.
     */
    List<Obj_Slider> images;
    /**
     * The floating action menu. Its buttons depend on the menu type code: app posts for 1 and 2,
     * categories for 3, and for 4 to 7 the main button runs a single action instead of opening.
     */
    private FloatingActionMenu search;
    private TextView rightIcon;
    private TextView leftIcon;
    private TextView rightTitle;
    private TextView leftTitle;
    /**
     * On every page change, manual or timed, the new index is stored in page and the timer is
     * restarted. Example: swiping to page 2 sets page to 2; the restarted timer fires at once,
     * selects page 2 again (no change) and leaves page at 3, which is shown four seconds later.
     */
    ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            page = position;
            pageSwitcher(4);
        }

        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Slider timer; a new one replaces the old in each pageSwitcher call, and onDestroy cancels
     * the last one.
     */
    Timer timer;
    /**
     * Index the next RemindTask tick will show; it is wrapped to 0 once it reaches the number of
     * images.
     */
    int page = 0;
    /**
     * Outer scroll view; its scroll direction drives hideViews and showViews for the floating
     * menu.
     */
    ScrollViewExt scroll;
    /**
     * Current left-drawer category level. Drilling in replaces it with the children of the tapped
     * row and the back button replaces it with the parent's level; element 0's parent decides
     * whether the show-all footer and back button are visible.
     */
    private List<ObjCats> lst_cat_left;
    private AdpCat adp_cat_left;
    /**
     * Left-drawer app posts, recreated as a new list on each LeftDrawer call.
     */
    private List<ObjAppPost> lst_ap_left;
    private AdpApPost adp_ap_left;
    /**
     * Right-drawer category level, handled the same way as lst_cat_left.
     */
    private List<ObjCats> lst_cat_right;
    private AdpCat adp_cat_right;
    private List<ObjAppPost> lst_ap_right;
    private AdpApPost adp_ap_right;
    /**
     * Set only by initFabList for the matching menu type, so the menu click handler reads
     * lst_cat_fab for type 3 and lst_app_fab for types 1 and 2.
     */
    private List<ObjCats> lst_cat_fab;
    private List<ObjAppPost> lst_app_fab;

    /**
     * Order matters: orientation and layout first, then context and getSetting, because every
     * later step reads views or settings. findView must run before ActionBar, LeftDrawer and
     * Listener, which use the fields it assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_main);
        context = this;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();
        // Setting the status bar color needs API 21, hence the version check; Color.parseColor
        // throws IllegalArgumentException on a color string it cannot parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // Both side codes are kept in fields because onResume and AlertLogOut rebuild the drawers
        // from them later.
        type_left_list = getSetting.getLeftMenuSubject();
        type_right_list = getSetting.getRightMenuSubject();
        int type_fab = getSetting.getFabSubject();
        String title_fab = getSetting.getFabTitle();
        // findView receives the menu title and type so it can label the menu and decide whether to
        // attach the custom icon animation.
        findView(title_fab, type_fab);
        // Creates empty lists and adapters first so Listener and the action bar handlers never
        // meet a null drawer list, even on a side whose type fills nothing.
        initDrawerList(tokenLeft, tokenRight);
        ActionBar(type_left_list, type_right_list);
        // Only the left drawer is filled here; the right one is first filled in onResume, which
        // runs after onCreate. Listener therefore sees an empty right category list and hides the
        // right show-all footer.
        LeftDrawer(type_left_list, tokenLeft);
        initFabList(type_fab);
        // Must follow LeftDrawer: for type 3 it checks element 0 of the freshly loaded left
        // categories to set the footer's visibility.
        Listener(type_left_list, type_right_list, type_fab);
        initADAD();
        // A JSON failure in PrePare is only logged; the slider and login steps below still run.
        try {
            PrePare();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The slider is built after the content blocks; it lives in its own container, so this
        // order does not change where it appears.
        try {
            headerGallery();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only for a logged-in user: the stored login JSON is parsed into an ObjUser and its meta
        // is checked for _user_newmsg.
        if (Pref.GetValue(this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {
            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(this, "pref_infologin", ""));
            if (!Objcustomer.GetMeta().isNull("_user_newmsg")) {
                try {
                    // A positive count is copied into number_sms, but the dialog is shown whenever
                    // the key exists, so a count of 0 still shows it with "0". A non-numeric value
                    // throws NumberFormatException, which is caught and logged, and no dialog
                    // appears.
                    if (Integer.parseInt(Objcustomer.GetMeta().getString("_user_newmsg")) > 0) {
                        number_sms = Objcustomer.GetMeta().getString("_user_newmsg");
                    }
                    DialogSmsUser(number_sms);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Drawer panel colors are applied last, after findView has assigned both panels.
        Setting();
        // scroll back to the top once the layout has settled
        Handler handler = new Handler();
        // The runnable runs on the main thread after 100 ms, once the content added by PrePare has
        // been laid out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_UP);
            }
        }, 100); // 0.1 second delay

    }

    /**
     * Paints both drawer panels with their configured background colors; the first two getter
     * calls only read values that are not used. Color.parseColor throws on an unparseable string.
     */
    private void Setting() {
        getSetting.get_CLR_MNU_RIGHT_BG();
        getSetting.get_CLR_MNU_RIGHT_TXT();
        rightLayout.setBackgroundColor(Color.parseColor(getSetting.get_CLR_MNU_RIGHT_BG()));
        leftLayout.setBackgroundColor(Color.parseColor(getSetting.get_CLR_MNU_LEFT_BG()));
    }

    /**
     * Shows the unread-message alert. Its message is the count followed by a fixed Persian
     * sentence, with two fixed Persian button labels.
     */
    private void DialogSmsUser(String pm) {
        // The positive button opens Act_Webview at Act_Customers.Url with #USER_NAME# replaced by
        // the stored login name; the negative button does nothing beyond closing.
        Dialog_Alert dlg = new Dialog_Alert(this, new Dialog_Alert.OnClick() {

            @Override
            public void OnClick_Ok() {
                String ur;
                ur = Act_Customers.Url.replace("#USER_NAME#", Pref.GetValue(context, "pref_userlogin", ""));
                Intent browser = new Intent(context, Act_Webview.class);
                browser.putExtra(Act_Webview.Ext_Url, ur);
                context.startActivity(browser);
            }

            @Override
            public void OnClick_Cancle() {
            }
        }, String.format("%s %s", pm, "پیام خوانده نشده دارید."), "مشاهده", "بستن");
        dlg.show();
    }

    /**
     * Gives all four drawer lists an empty list and adapter. Both item adapters start with the
     * right-side row layout; LeftDrawer later swaps in the left layout when it fills that side.
     */
    private void initDrawerList(int token_left, int token_right) {
        lst_cat_left = new ArrayList<>();
        adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);

        lst_ap_left = new ArrayList<>();
        adp_ap_left = new AdpApPost(context, R.layout.list_appost_right, lst_ap_left, token_left);


        lst_cat_right = new ArrayList<>();
        adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);

        lst_ap_right = new ArrayList<>();
        adp_ap_right = new AdpApPost(context, R.layout.list_appost_right, lst_ap_right, token_right);

    }

    /**
     * Fills the floating menu once by its type: 1 and 2 load app posts of menu 1 or menu 2, 3
     * loads top-level categories (parent=0), and any other code adds no buttons. Posts of type 12
     * are kept only when the module JSON enables custom fields.
     */
    private void initFabList(int type_fab) {
        switch (type_fab) {
            case 1:
                lst_app_fab = new ArrayList<>();
                // Each case opens its own database connection and closes it after the query,
                // before any buttons are built.
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                // The pref_screen_large flag is passed through to GetAppPost, which decides how it
                // affects the rows returned.
                for (ObjAppPost obj : db1.GetAppPost("menu=1", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    if (obj.getPostType() == 12) {
                        // A new Obj_Module is parsed from ModuleJson.Json_Moudle for every type-12
                        // row; the input is the same each time, so every such row gets the same
                        // answer.
                        if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                            lst_app_fab.add(obj);
                        }
                    } else {
                        lst_app_fab.add(obj);
                    }
                }
                db1.close();
                addApPostToFab(lst_app_fab);
                break;
            case 2:
                lst_app_fab = new ArrayList<>();
                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for (ObjAppPost obj : db2.GetAppPost("menu=2", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    if (obj.getPostType() == 12) {
                        if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                            lst_app_fab.add(obj);
                        }
                    } else {
                        lst_app_fab.add(obj);
                    }
                }
                db2.close();
                addApPostToFab(lst_app_fab);
                break;
            case 3:
                lst_cat_fab = new ArrayList<>();
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                // Only top-level categories are offered in the menu; tapping one opens its
                // filtered post list, not its children.
                lst_cat_fab.addAll(db3.GetCats("parent=0"));
                db3.close();
                addCatToFab(lst_cat_fab);
                break;
            default:
                break;
        }

    }


    /**
     * Wires every click and scroll handler of the screen. It must run after findView,
     * initDrawerList and LeftDrawer because it reads their views and lists directly, and it ends
     * by building the account popup that the login row toggles.
     */
    private void Listener(final int type_left_list, final int type_right_list, final int type_fab) {
        pager.addOnPageChangeListener(Listener_ChengePage);
        // AbuteClick
        txt_abute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the about page in Act_Webview at a fixed address.
                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, "http://appmaker.example"));
            }
        });
        // SCROLL_CLICK
        scroll.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {

            public void onScrollChanged(ScrollViewExt scrollView,
                                        int x, int y, int oldx, int oldy) {
                // y is the new vertical offset. Moving down past the top hides the menu and moving
                // up shows it again. Example: oldy 120 to y 180 hides; oldy 180 to y 150 shows;
                // equal values do neither.
                if (y > oldy && y > 0) {
                    // Scroll down
                    Log.i("Place", "HIDE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        hideViews();
                    }
                }

                if (y < oldy) {
                    // Scroll up
                    Log.i("Place", "SHOW");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        showViews();
                    }
                }
            }
        });
        // For a category side the show-all footer appears only when the listed rows are children,
        // that is element 0 has a nonzero parent; an empty list or the top level (parent 0) hides
        // it. Other types hide both the footer and the back button for good.
        if (type_left_list == 3) {
            if (lst_cat_left.size() == 0) {
                s_all_left.setVisibility(View.GONE);
            } else {
                if (lst_cat_left.get(0).getParent() == 0) {
                    s_all_left.setVisibility(View.GONE);
                } else {
                    s_all_left.setVisibility(View.VISIBLE);
                }
            }

        } else {
            s_all_left.setVisibility(View.GONE);
            back_btn_left.setVisibility(View.GONE);
        }
        // Same footer rule for the right side; at this point the right list is still empty, so the
        // footer ends up hidden.
        if (type_right_list == 3) {
            if (lst_cat_right.size() == 0) {
                s_all_right.setVisibility(View.GONE);
            } else {
                if (lst_cat_right.get(0).getParent() == 0) {
                    s_all_right.setVisibility(View.GONE);
                } else {
                    s_all_right.setVisibility(View.VISIBLE);
                }
            }
        } else {
            s_all_right.setVisibility(View.GONE);
            back_btn_right.setVisibility(View.GONE);
        }

        // Categories: a row with children replaces the list with those children and shows the back
        // button; a leaf opens ActFilter for that category, newest first, and closes the drawer
        // when online. Other types hand the post to SetOptionApPost.
        listview_right.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type_right_list == 3) {
                    // The connection is opened and closed around each query; the same SqlSourceCnt
                    // is reopened for the child query below.
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    boolean hasChild = db.HasChild(lst_cat_right.get(position).getTerm_taxonomy_id());
                    db.close();
                    // The children are read before lst_cat_right is reassigned, so position still
                    // refers to the row that was tapped.
                    if (hasChild) {
                        db.open();
                        lst_cat_right = db.GetChildsCat(lst_cat_right.get(position).getTerm_taxonomy_id());
                        db.close();
                        adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);
                        listview_right.setAdapter(adp_cat_right);
                        back_btn_right.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list or no network both end in the same offline snackbar.
                        if (lst_cat_right.size() > 0) {
                            if (Net.Is(context)) {
                                Intent catFilter = new Intent(context, ActFilter.class);
                                catFilter.putExtra("cat_id", String.valueOf(lst_cat_right.get(position).getTerm_taxonomy_id()));
                                catFilter.putExtra("sort", "newest");
                                startActivity(catFilter);
                                drawerLayout.closeDrawer(rightLayout);
                            } else {
                                OfflineError();
                            }
                        } else {
                            OfflineError();
                        }
                    }
                    // Footer visibility is recomputed from element 0 of whichever list is now
                    // current, after a drill-down or after opening a leaf.
                    if (lst_cat_right.get(0).getParent() == 0) {
                        s_all_right.setVisibility(View.GONE);
                    } else {
                        s_all_right.setVisibility(View.VISIBLE);
                    }
                } else {
                    // App-post rows are dispatched by their post type.
                    SetOptionApPost(lst_ap_right, position);
                }

            }

        });

        // Mirrors the right handler, except that the footer visibility is updated only on the
        // drill-down branch.
        listview_left.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type_left_list == 3) {
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    boolean hasChild = db.HasChild(lst_cat_left.get(position).getTerm_taxonomy_id());
                    db.close();
                    // After a drill-down the back button shows, and the footer follows element 0's
                    // parent as in the initial rule.
                    if (hasChild) {
                        db.open();
                        lst_cat_left = db.GetChildsCat(lst_cat_left.get(position).getTerm_taxonomy_id());
                        db.close();
                        adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);
                        listview_left.setAdapter(adp_cat_left);
                        back_btn_left.setVisibility(View.VISIBLE);
                        if (lst_cat_left.get(0).getParent() == 0) {
                            s_all_left.setVisibility(View.GONE);
                        } else {
                            s_all_left.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (lst_cat_left.size() > 0) {
                            if (Net.Is(context)) {
                                Intent catFilter = new Intent(context, ActFilter.class);
                                catFilter.putExtra("cat_id", String.valueOf(lst_cat_left.get(position).getTerm_taxonomy_id()));
                                catFilter.putExtra("sort", "newest");
                                startActivity(catFilter);
                                drawerLayout.closeDrawer(leftLayout);
                            } else {
                                OfflineError();
                            }
                        } else {
                            OfflineError();
                        }
                    }
                } else {
                    SetOptionApPost(lst_ap_left, position);
                }
            }
        });

        // Moves up one level in two queries: first the category whose term_id equals element 0's
        // parent, then every category whose parent equals that category's parent. Example: viewing
        // the children of 7, where 7's parent is 2, the first query returns category 7 and the
        // second lists all children of 2, including 7.
        back_btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current list must be non-empty here, because both queries start from element
                // 0.
                SqlSourceCnt db = new SqlSourceCnt(context);
                db.open();
                lst_cat_left = db.GetCats("term_id=" + lst_cat_left.get(0).getParent());
                lst_cat_left = db.GetCats("parent=" + lst_cat_left.get(0).getParent());
                db.close();
                adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                // Back button and footer stay visible only while the new level is still below the
                // top; reaching parent 0 hides both.
                if (lst_cat_left.get(0).getParent() != 0) {
                    s_all_left.setVisibility(View.VISIBLE);
                    back_btn_left.setVisibility(View.VISIBLE);
                } else {
                    s_all_left.setVisibility(View.GONE);
                    back_btn_left.setVisibility(View.GONE);
                }
            }
        });
        // Same two-step climb as the left back button, applied to the right lists and controls.
        back_btn_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SqlSourceCnt db = new SqlSourceCnt(context);
                db.open();
                // lst_cat_right is overwritten by the first query, so the second query reads the
                // parent from the category just fetched, not from the original level.
                lst_cat_right = db.GetCats("term_id=" + lst_cat_right.get(0).getParent());
                lst_cat_right = db.GetCats("parent=" + lst_cat_right.get(0).getParent());
                db.close();
                adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);
                if (lst_cat_right.get(0).getParent() != 0) {
                    s_all_right.setVisibility(View.VISIBLE);
                    back_btn_right.setVisibility(View.VISIBLE);
                } else {
                    s_all_right.setVisibility(View.GONE);
                    back_btn_right.setVisibility(View.GONE);
                }
            }
        });
        // Opens ActFilter for the category in element 0 of the current level, newest first, and
        // closes the right drawer. An empty list or no network shows the offline snackbar instead.
        s_all_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checked before element 0 is read, so an empty level reaches OfflineError instead
                // of an IndexOutOfBoundsException.
                if (lst_cat_right.size() > 0) {
                    if (Net.Is(context)) {
                        Intent catFilter = new Intent(context, ActFilter.class);
                        catFilter.putExtra("cat_id", String.valueOf(lst_cat_right.get(0).getTerm_taxonomy_id()));
                        catFilter.putExtra("sort", "newest");
                        startActivity(catFilter);
                        drawerLayout.closeDrawer(rightLayout);
                    } else {
                        OfflineError();
                    }
                } else {
                    OfflineError();
                }
            }
        });
        // Left-side copy of the show-all action, closing the left drawer after starting ActFilter.
        s_all_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (lst_cat_left.size() > 0) {
                    if (Net.Is(context)) {
                        Intent catFilter = new Intent(context, ActFilter.class);
                        catFilter.putExtra("cat_id", String.valueOf(lst_cat_left.get(0).getTerm_taxonomy_id()));
                        catFilter.putExtra("sort", "newest");
                        startActivity(catFilter);
                        drawerLayout.closeDrawer(leftLayout);
                    } else {
                        OfflineError();
                    }
                } else {
                    OfflineError();
                }
            }
        });
        // FAB_MENU_CLICK
        search.setOnMenuButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 to 3 open the menu only when it has entries, so an empty menu never
                // opens. 4 opens search when online, 5 exits, 6 does nothing and 7 shares the APK;
                // these four act on the main button alone.
                if (type_fab == 1 || type_fab == 2) {
                    if (lst_app_fab.size() > 0) {
                        search.toggle(true);
                    }
                }
                if (type_fab == 3) {
                    if (lst_cat_fab.size() > 0) {
                        search.toggle(true);
                    }
                }
                // The chain below is separate from the two checks above, but codes 1 to 3 match
                // none of its branches, so each code runs exactly one action.
                if (type_fab == 4) {
                    if (Net.Is(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (type_fab == 5) {
                    Exit();
                } else if (type_fab == 6) {
                    // For_Nothing
                } else if (type_fab == 7) {
                    shareApp();
                }
            }
        });
        search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // Logged out: starts the login screen with a slide-in transition and closes the right
        // drawer. Logged in: toggles the account popup built by ShowPopup.
        Rl_Login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // pref_islogin is read at click time, so a login or logout made on another screen
                // changes this row's behavior at once.
                if (!Pref.GetValue(ActMain.this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {
                    startActivity(new Intent(ActMain.this, Act_LoginCustomer.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    drawerLayout.closeDrawer(rightLayout);
                } else {
                    if (popupwindows.isShowing()) {
                        popupwindows.dismiss();
                    } else {
                        // Shows the popup under the login row, shifted 100 px right and 30 px up
                        // from the row's lower-left corner.
                        popupwindows.showAsDropDown(Rl_Login, 100, -30);
                    }
                }
            }
        });
        ShowPopup(Rl_Login);
    }

    /**
     * Turns a tapped app post into an action by post type: up to 2 opens the post, 3 the metadata
     * URL (online only), 4 the dialer, 5 an SMS, 6 search, 7 share, 8 exit, 9 a category filter,
     * 10 downloads, 11 the player, 12 orders, 13 favourites, 14 customers, 15 a URL with
     * #USER_NAME# filled. A logged-out user tapping a post that requires login gets the login
     * dialog; otherwise both branches run the same dispatch.
     */
    private void SetOptionApPost(List<ObjAppPost> lst_ap, int position) {
        int type = lst_ap.get(position).getPostType();
        boolean net = Net.Is(context);
        String metaData = lst_ap.get(position).getPostMetadata();
        int req_login = lst_ap.get(position).getRequired_login();
        // Login is checked first, so a post with required_login 1 never runs its action for a
        // logged-out user.
        if (!Pref.GetValue(this, "pref_islogin", false)) {
            if (req_login == 1) {
                AleartDialog();
            } else {
                // Anything at or below 2, zero included, opens ActViewPost with the id, the post
                // serialized to JSON, the parentList tag appPost and the comment count; only this
                // case closes the left drawer.
                if (type <= 2) {
                    Intent intent = new Intent(context, ActViewPost.class);
                    intent.putExtra("id", lst_ap.get(position).getPost_id());
                    // The post travels as a JSON string built by ObjAppPost.GetObjAppPost, so
                    // ActViewPost receives the whole row along with its id.
                    intent.putExtra("ext_json_post", ObjAppPost.GetObjAppPost(lst_ap.get(position)).toString());
                    intent.putExtra("parentList", "appPost");
                    intent.putExtra("commentCount", lst_ap.get(position).getComment_count());
                    startActivity(intent);
                    drawerLayout.closeDrawer(leftLayout);
                } else if (type == 3) {
                    // Web links need the network; the metadata is passed as the URL without
                    // changes.
                    if (net) {
                        Intent browser = new Intent(getBaseContext(), Act_Webview.class);
                        browser.putExtra(Act_Webview.Ext_Url, metaData);
                        startActivity(browser);
                    } else {
                        OfflineError();
                    }
                } else if (type == 4) {
                    // ACTION_DIAL only fills the number from the metadata into the dialer; the
                    // call itself is left to the user.
                    Intent call = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.fromParts("tel",
                                    metaData, null));
                    startActivity(call);
                } else if (type == 5) {
                    // ACTION_VIEW on an sms: URI opens a messaging app addressed to the metadata
                    // number.
                    Intent sms = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.fromParts("sms",
                                    metaData, null));
                    startActivity(sms);
                } else if (type == 6) {
                    if (net) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (type == 7) {
                    shareApp();
                } else if (type == 8) {
                    Exit();
                } else if (type == 9) {
                    // The metadata holds the category id; it is trimmed and sent as text with sort
                    // newest.
                    if (Net.Is(context)) {
                        Intent catFilter = new Intent(context, ActFilter.class);
                        // Trimming drops surrounding spaces so the id sent to ActFilter is exactly
                        // the digits stored in the metadata.
                        catFilter.putExtra("cat_id", metaData.trim());
                        catFilter.putExtra("sort", "newest");
                        startActivity(catFilter);
                    } else {
                        OfflineError();
                    }
                } else if (type == 10) {
                    startActivity(new Intent(this, Act_ListDown.class));
                } else if (type == 11) {
                    startActivity(new Intent(this, Act_ListPlayer.class));

                } else if (type == 12) {
                    // Inside this logged-out branch the check always fails, so type 12 always
                    // shows the login dialog here.
                    if (Pref.GetValue(this, "pref_islogin", false)) {
                        startActivity(new Intent(this, Act_InfoOrder.class));
                    } else {
                        AleartDialog();
                    }
                } else if (type == 13) {
                    startActivity(new Intent(this, ActFav.class));
                } else if (type == 14) {
                    startActivity(new Intent(this, Act_Customers.class));
                } else if (type == 15) {
                    // #USER_NAME# in the metadata URL is replaced with the stored login name; with
                    // no stored name it becomes an empty string.
                    String ur = metaData.replace("#USER_NAME#", Pref.GetValue(context, "pref_userlogin", ""));
                    Intent browser = new Intent(context, Act_Webview.class);
                    browser.putExtra(Act_Webview.Ext_Url, ur);
                    context.startActivity(browser);
                }
            }
        } else {
            // Logged-in branch: the same dispatch as above, without the required_login gate.
            if (type <= 2) {
                Intent intent = new Intent(context, ActViewPost.class);
                intent.putExtra("id", lst_ap.get(position).getPost_id());
                intent.putExtra("ext_json_post", ObjAppPost.GetObjAppPost(lst_ap.get(position)).toString());
                intent.putExtra("parentList", "appPost");
                intent.putExtra("commentCount", lst_ap.get(position).getComment_count());
                startActivity(intent);
                drawerLayout.closeDrawer(leftLayout);
            } else if (type == 3) {
                if (net) {
                    Intent browser = new Intent(getBaseContext(), Act_Webview.class);
                    browser.putExtra(Act_Webview.Ext_Url, metaData);
                    startActivity(browser);
                } else {
                    OfflineError();
                }
            } else if (type == 4) {
                Intent call = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.fromParts("tel",
                                metaData, null));
                startActivity(call);
            } else if (type == 5) {
                Intent sms = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.fromParts("sms",
                                metaData, null));
                startActivity(sms);
            } else if (type == 6) {
                if (net) {
                    startActivity(new Intent(context, ActSearch.class));
                } else {
                    OfflineError();
                }
            } else if (type == 7) {
                shareApp();
            } else if (type == 8) {
                Exit();
            } else if (type == 9) {
                if (Net.Is(context)) {
                    Intent catFilter = new Intent(context, ActFilter.class);
                    catFilter.putExtra("cat_id", metaData.trim());
                    catFilter.putExtra("sort", "newest");
                    startActivity(catFilter);
                } else {
                    OfflineError();
                }
            } else if (type == 10) {
                startActivity(new Intent(this, Act_ListDown.class));
            } else if (type == 11) {
                startActivity(new Intent(this, Act_ListPlayer.class));


            } else if (type == 12) {
                if (Pref.GetValue(this, "pref_islogin", false)) {
                    startActivity(new Intent(this, Act_InfoOrder.class));
                } else {
                    AleartDialog();
                }
            } else if (type == 13) {
                startActivity(new Intent(this, ActFav.class));
            } else if (type == 14) {
                startActivity(new Intent(this, Act_Customers.class));
            } else if (type == 15) {
                String ur = metaData.replace("#USER_NAME#", Pref.GetValue(context, "pref_userlogin", ""));
                Intent browser = new Intent(context, Act_Webview.class);
                browser.putExtra(Act_Webview.Ext_Url, ur);
                context.startActivity(browser);
            }
        }
    }

    /**
     * Slides the menu out of view by its own height: upward for the top corners (3, 4), downward
     * for the bottom corners (1, 2). Code 5 matches neither branch, so a hidden menu is left
     * alone. AccelerateInterpolator(2) speeds the move up as it leaves.
     */
    private void hideViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // The animation is not started here; ViewPropertyAnimator starts it on the next frame,
            // and a new call cancels a running one on the same property.
            if (locationSearch == 3 || locationSearch == 4) {
                search.animate().translationY(-search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            } else {
                if (locationSearch == 1 || locationSearch == 2) {
                    search.animate().translationY(search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
                }
            }
        }
    }

    /**
     * Brings the menu back to translation 0 with a decelerating ease, using the same corner rule
     * as hideViews.
     */
    private void showViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            if (locationSearch == 3 || locationSearch == 4) {
                search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            } else {
                if (locationSearch == 1 || locationSearch == 2) {
                    search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                }
            }
        }
    }

    /**
     * Places the menu by corner code using gravity on match-parent FrameLayout params, so its
     * parent must be a FrameLayout. Left corners set label position 1 and right corners 0; bottom
     * corners use open direction 0 and top corners 1.
     */
    private void setSearchLocation(int loc) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        switch (loc) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                search.setLayoutParams(params);
                search.setLabelPosition(1);
                search.setOpenDirection(0);
                break;
            case 2:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                search.setLayoutParams(params);
                search.setLabelPosition(0);
                search.setOpenDirection(0);
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                search.setLayoutParams(params);
                search.setLabelPosition(1);
                search.setOpenDirection(1);
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                search.setLayoutParams(params);
                search.setLabelPosition(0);
                search.setOpenDirection(1);
                break;
            case 5:
                // Code 5 hides the menu without changing its params; codes outside 1 to 5 change
                // nothing.
                search.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Returns the largest value in the array, seeded with the first element so negative positions
     * still compare correctly; an empty array returns 0. Example: {3, 7, 5} gives 7.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * Shows a short snackbar with the internet error string on the drawer layout.
     */
    private void OfflineError() {
        Snackbar e_snackBar = Snackbar
                .make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.internet_error), Snackbar.LENGTH_SHORT);
        View view = e_snackBar.getView();
        // The text view is found by the support library's snackbar_text id so the app font can be
        // applied before showing.
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        e_snackBar.show();
    }

    /**
     * Adds one small menu button per post, in list order. A post with an icon URL gets that image
     * loaded by Picasso at 100×100 on the pressed color; otherwise a built-in icon is chosen by
     * post type, and types above 8 get no image. Each button sends its own index and this list to
     * SetOptionApPost.
     */
    private void addApPostToFab(final List<ObjAppPost> list_fab_a) {
        // Computed once from the pressed color: a dark button gets the plain drawables and a light
        // one the _dark drawables.
        boolean isDark = isColorDark(search.getMenuButtonColorPressed());
        for (int i = 0; i < list_fab_a.size(); i++) {
            FloatingActionButton fab = new FloatingActionButton(context);
            final int type = list_fab_a.get(i).getPostType();
            String indexImg = list_fab_a.get(i).getPostIcon();
            // An empty icon string selects the built-in icon; the string itself must not be null
            // because equals is called on it.
            if (!indexImg.equals("")) {
                fab.setBackgroundColor(search.getMenuButtonColorPressed());
                fab.setColorPressed(search.getMenuButtonColorPressed());
                fab.setColorNormal(search.getMenuButtonColorPressed());
                fab.setShowShadow(true);
                search.setButtonSpacing(10);
                // Picasso loads asynchronously into the button; the URL goes through
                // ObjPost.Encode_Url first.
                Picasso.with(this).load(ObjPost.Encode_Url(indexImg)).resize(100, 100).into(fab);
            } else if (type < 3) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_file_image);
                } else {
                    fab.setImageResource(R.drawable.ic_file_image_dark);
                }
            } else if (type == 3) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_link);
                } else {
                    fab.setImageResource(R.drawable.ic_link_dark);
                }
            } else if (type == 4) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_phone);
                } else {
                    fab.setImageResource(R.drawable.ic_phone_dark);
                }
            } else if (type == 5) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_comment_outline);
                } else {
                    fab.setImageResource(R.drawable.ic_comment_outline_dark);
                }
            } else if (type == 6) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_magnify);
                } else {
                    fab.setImageResource(R.drawable.ic_magnify_dark);
                }
            } else if (type == 7) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_share_variant);
                } else {
                    fab.setImageResource(R.drawable.ic_share_variant_dark);
                }
            } else if (type == 8) {
                if (isDark) {
                    fab.setImageResource(R.drawable.ic_power);
                } else {
                    fab.setImageResource(R.drawable.ic_power_dark);
                }
            }
            // Buttons without an image use the normal color at rest and the pressed color on
            // touch; image buttons keep the pressed color for both.
            if (indexImg.equals("")) {
                fab.setColorPressed(search.getMenuButtonColorPressed());
                fab.setColorNormal(search.getMenuButtonColorNormal());
            }
            fab.setButtonSize(1);
            fab.setLabelText(list_fab_a.get(i).getPost_title());
            search.addMenuButton(fab);
            // The loop index is copied into a final local so the click handler keeps the value for
            // its own button.
            final int finalI = i;
            fab.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SetOptionApPost(list_fab_a, finalI);
                }
            });
        }
        // Fonts are applied to the whole menu after all buttons are added, so the new labels get
        // the app font too.
        getSetting.overrideFonts(search);
    }

    /**
     * Adds one button per category with a fixed icon and the category name. Tapping one opens
     * ActFilter for that category, newest first, when online; offline it shows the snackbar.
     */
    private void addCatToFab(final List<ObjCats> list_fab_c) {
        for (int i = 0; i < list_fab_c.size(); i++) {
            FloatingActionButton newFab = new FloatingActionButton(context);
            newFab.setButtonSize(1);
            newFab.setImageResource(R.drawable.ic_buffer);
            newFab.setLabelText(list_fab_c.get(i).getName());
            search.addMenuButton(newFab);
            // The category rides on the button's tag, so the shared click handler reads it back
            // from the tapped view instead of capturing the loop index.
            newFab.setTag(list_fab_c.get(i));
            newFab.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cast relies on every button added here carrying an ObjCats tag.
                    ObjCats Obj = (ObjCats) v.getTag();
                    if (Net.Is(context)) {
                        Intent catFilter = new Intent(context, ActFilter.class);
                        catFilter.putExtra("cat_id", String.valueOf(Obj.getTerm_taxonomy_id()));
                        catFilter.putExtra("sort", "newest");
                        startActivity(catFilter);
                    } else {
                        OfflineError();
                    }
                }
            });

        }

    }

    /**
     * Builds the menu icon's toggle animation: shrink to 20% in 50 ms, then grow back over 150 ms
     * with an overshoot. As the grow starts the icon swaps, using isOpened at that moment: the
     * configured icon when opened, a white close glyph otherwise.
     */
    private void createCustomAnimation() {
        // The close glyph is built from a font string resource and a white color resource.
        final DrawableMaterial material_close = new DrawableMaterial.DrawableMaterialBuilder(context, getResources().getString(R.string.material_close), R.color.white).build();
        AnimatorSet set = new AnimatorSet();

        // Both axes scale together so the icon shrinks evenly.
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // The drawable is swapped while the icon is at its smallest, hiding the change between the
        // two halves.
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                search.getMenuIconView().setImageDrawable(search.isOpened()
                        ? awesome : material_close);
            }
        });

        // scaleOutX and scaleOutY start together at the beginning of the set.
        set.play(scaleOutX).with(scaleOutY);
        // The grow pair starts only when scaleOutX finishes, so the shrink and the grow never
        // overlap.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        search.setIconToggleAnimatorSet(set);
    }

    /**
     * Looks up and styles the screen's views and creates the logout web view; all later setup
     * relies on the fields assigned here. For the menu the order is colors and icon, then the
     * animation, then hide the button, reveal it 400 ms later, and finally place it in its corner.
     */
    private void findView(String fab_title, int type_fab) {
        // WEBVIEW
        web = new AdvancedWebView(this);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        // The casts require these ids to name views of exactly these types in act_main.
        scroll = (ScrollViewExt) findViewById(R.id.act_main_content_scroll);
        Rl_Main = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        rl_pager = (RelativeLayout) findViewById(R.id.act_main_content_rl_pager);
        // The slider box is half the screen width high, a 2:1 shape; a 1080 px wide screen gives
        // 540 px.
        rl_pager.getLayoutParams().height = GetHeightPager();

        pager = (ViewPager) findViewById(R.id.act_main_content_pager);
        ViewPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        txt_abute = (TextView) findViewById(R.id.act_main_abute_txt);
        txt_abute.setTextColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        txt_abute.setTypeface(Typeface.createFromAsset(getAssets(), "font/fedservicebold.ttf"));
        txt_abute.setText("APPMAKER");
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        Typeface materialIcon = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        materialIcon2 = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        search = (FloatingActionMenu) findViewById(R.id.fab_search);
        search.setMenuButtonColorNormal(Color.parseColor(getSetting.getIconFabColor()));
        search.setMenuButtonColorPressed(Color.parseColor(getSetting.getIconFabColor()));
        search.setClosedOnTouchOutside(true);
        // The menu icon is the configured icon code converted by getIcon and drawn in white.
        awesome = new DrawableAwesome.DrawableAwesomeBuilder(context, getIcon(getSetting.getIconFab()), R.color.white).build();
        search.getMenuIconView().setImageDrawable(awesome);
        // Only codes below 4 open a list of buttons, so only they get the shrink-and-swap icon
        // animation.
        if (type_fab < 4) {
            createCustomAnimation();
        }
        search.setMenuButtonLabelText(fab_title);
        // The button is hidden at once without animation, then the posted runnable shows it with
        // animation after the delay.
        search.hideMenuButton(false);
        int delay = 400;
        // The runnable runs on the main thread through mUiHandler, 400 ms after this call.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search.showMenuButton(true);
            }
        }, delay);
        // The corner is stored before placement because hideViews and showViews read it later.
        locationSearch = getSetting.getFabLocation();
        setSearchLocation(locationSearch);
        leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
        listview_left = (ListView) findViewById(R.id.drawer_list_left);
        back_btn_left = (TextView) findViewById(R.id.textView_list_back_left);
        // Back buttons show a material-font glyph at 35 sp and start hidden until a category
        // drill-down.
        back_btn_left.setTextSize(35);
        back_btn_left.setTypeface(materialIcon);
        back_btn_left.setText(getString(R.string.material_right));
        back_btn_left.setVisibility(View.GONE);
        s_all_left = (TextView) findViewById(R.id.textView_list_footer_left);
        s_all_left.setTypeface(FontApp);
        s_all_left.setVisibility(View.GONE);
        rightLayout = (RelativeLayout) findViewById(R.id.relativeLayout_right);
        listview_right = (ListView) findViewById(R.id.drawer_list_right);
        back_btn_right = (TextView) findViewById(R.id.textView_back_list_right);
        back_btn_right.setTextSize(35);
        // main menu
        Rl_BarMenu = (RelativeLayout) findViewById(R.id.menu_rl_bar);
        Rl_BarMenu.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        // A fresh Obj_Module is parsed from the module JSON; the login bar shows only when
        // registration is enabled.
        if (new Obj_Module(ModuleJson.Json_Moudle).Is_Register()) {
            Rl_BarMenu.setVisibility(View.VISIBLE);
        } else {
            Rl_BarMenu.setVisibility(View.GONE);
        }
        Rl_Login = (RelativeLayout) findViewById(R.id.menu_rl_login);
        txt_Login = (TextView) findViewById(R.id.menu_txt_login);
        txt_Login.setTypeface(FontApp);
        ico_login = (TextView) findViewById(R.id.menu_img_login);
        ico_login.setTypeface(materialIcon2);
        img_point = (TextView) findViewById(R.id.menu_img_point);
        img_point.setTypeface(materialIcon2);

        back_btn_right.setTypeface(materialIcon);
        back_btn_right.setText(getString(R.string.material_right));
        back_btn_right.setVisibility(View.GONE);
        s_all_right = (TextView) findViewById(R.id.textView_list_footer_right);
        s_all_right.setTypeface(FontApp);
        s_all_right.setVisibility(View.GONE);

        // On screens flagged as large the about label is shown; otherwise the main content loses
        // its padding.
        if (Pref.GetValue(context, "pref_screen_large", false)) {
            txt_abute.setVisibility(View.VISIBLE);
        } else {
            Rl_Main.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Replaces the action bar contents with the actionbar_main layout and fills titles, icon
     * glyphs and colors from settings. Each side's icon area acts by that side's type code;
     * opening one drawer first closes the other, so both are never open together.
     */
    private void ActionBar(final int type_left_list, final int type_right_list) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflated without a parent; setCustomView attaches it to the action bar.
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The cast requires the custom view's parent to be a Toolbar; any other parent throws
        // ClassCastException.
        Toolbar toolbar = (Toolbar) v.getParent();
        // Zero insets let the custom layout span the full bar width.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText(getSetting.getActionBarTitle());
        title.setTypeface(FontApp);
        title.setTextSize(15);
        rightIcon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        rightTitle = (TextView) v.findViewById(R.id.textView_menu_right_title);
        leftIcon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        leftTitle = (TextView) v.findViewById(R.id.textView_menu_left_title);

        title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        leftIcon.setTypeface(Iconfont);
        rightIcon.setTypeface(Iconfont);
        leftTitle.setTypeface(FontApp);
        rightTitle.setTypeface(FontApp);

        rightTitle.setText(getSetting.getRightMenuTitle());
        leftTitle.setText(getSetting.getLeftMenuTitle());

        // Side icons are font glyphs converted from the configured icon codes by getIcon.
        leftIcon.setText(getIcon(getSetting.getLeftMenuIcon()));
        rightIcon.setText(getIcon(getSetting.getRightMenuIcon()));
        LinearLayout leftIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_left_icon);
        LinearLayout rightIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        // Both the custom view and the bar get the same background so no default color shows
        // around the custom layout.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
        drawerLayout.setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));
        // The drawer lists are read at click time, so entries loaded later by onResume are seen
        // here.
        leftIconLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty post or category list locks the drawer closed instead of opening it, so
                // the tap has no visible effect. Codes 4, 5 and 7 run their action, 6 does
                // nothing.
                if (lst_ap_left.size() == 0 && (type_left_list == 1 || type_left_list == 2)) {
                    // Like hidden left
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                } else if (lst_cat_left.size() == 0 && type_left_list == 3) {
                    // Like hidden left
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                } else if (type_left_list == 4) {
                    if (Net.Is(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (type_left_list == 5) {
                    Exit();
                } else if (type_left_list == 6) {
                    // For_Nothing
                } else if (type_left_list == 7) {
                    shareApp();
                } else if (type_left_list > 0 && type_left_list < 4) {
                    // Codes 1 to 3 with entries toggle the left drawer; if the right one is open
                    // it is closed first and the left one opened.
                    if (drawerLayout.isDrawerOpen(rightLayout)) {
                        drawerLayout.closeDrawer(rightLayout);
                        drawerLayout.openDrawer(leftLayout);
                    } else if (!drawerLayout.isDrawerOpen(leftLayout)) {
                        drawerLayout.openDrawer(leftLayout);
                    } else if (drawerLayout.isDrawerOpen(leftLayout)) {
                        drawerLayout.closeDrawer(leftLayout);
                    }
                }
            }
        });

        // Mirror of the left handler for the right side.
        rightIconLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same empty-list lock as the left side, applied to the right panel.
                if (lst_ap_right.size() == 0 && (type_right_list == 1 || type_right_list == 2)) {
                    // Like hidden right
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                } else if (lst_cat_right.size() == 0 && type_right_list == 3) {
                    // Like hidden right
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                } else if (type_right_list == 4) {
                    if (Net.Is(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (type_right_list == 5) {
                    Exit();
                } else if (type_right_list == 6) {
                    // For_Nothing
                } else if (type_right_list == 7) {
                    shareApp();
                } else if (type_right_list > 0 && type_right_list < 4) {
                    // If the left drawer is open it is closed before the right one opens.
                    if (drawerLayout.isDrawerOpen(leftLayout)) {
                        drawerLayout.closeDrawer(leftLayout);
                        drawerLayout.openDrawer(rightLayout);
                    } else if (!drawerLayout.isDrawerOpen(rightLayout)) {
                        drawerLayout.openDrawer(rightLayout);
                    } else if (drawerLayout.isDrawerOpen(rightLayout)) {
                        drawerLayout.closeDrawer(rightLayout);
                    }
                }
            }
        });
    }

    /**
     * Shares the installed APK file from sourceDir through a chooser. Any ACTION_SEND target can
     * receive it.
     */
    private void shareApp() {
        // sourceDir is the path of the installed APK, which is what gets shared.
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets any app that accepts ACTION_SEND appear in the chooser.
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(filePath)));
        startActivity(Intent.createChooser(sharingIntent,
                getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.by)));
    }

    private String getIcon(String icon) {
        String HEX = "";
        // Example for a short code: "1234" has no 'u', so the split yields one part and the method
        // returns an empty string.
        if (icon.length() > 4) {
            HEX = "\\u" + icon.substring(icon.length() - 4);
        } else {
            HEX = icon;
        }
        // Splitting "u1234" on 'u' gives an empty first part and "1234", which is why the loop
        // starts at index 1.
        String[] arr = HEX.split(" ")[0].replace("\\", "").split("u");
        String text = "";
        // A part that is not valid hex throws NumberFormatException out of this method.
        for (int i = 1; i < arr.length; i++) {
            int hexVal = Integer.parseInt(arr[i], 16);
            text += (char) hexVal;
        }
        return text;
    }

    // DrawerView
    private void LeftDrawer(int TypeList, int token_left) {
        // Rebuilds the left drawer for its type each time it is called: from onCreate, onResume
        // and logout. Types 1 and 2 load menu posts, 3 top-level categories; empty lists and types
        // 4, 5 and 7 lock the drawer closed, and 6 also hides the side's icon, title and panel.
        lst_ap_left = new ArrayList<>();
        switch (TypeList) {
            case 1:
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                // The post list is recreated above, so posts from a previous call never linger.
                for (ObjAppPost obj : db1.GetAppPost("menu=1", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    // Type-12 posts are skipped unless the module JSON enables custom fields.
                    if (obj.getPostType() == 12 && !new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                        continue;
                    }
                    // For a logged-in user a post whose metadata contains the marker is re-typed
                    // and kept even when it requires login. Otherwise a post is kept only when it
                    // needs no login or the user is logged in.
                    if (obj.getPostMetadata().contains(Str_Compaire_Title) && Pref.GetValue(context, "pref_islogin", false)) {
                        // 15 is the code SetOptionApPost handles by opening the metadata URL with
                        // #USER_NAME# filled in.
                        obj.Type = 15;
                        // With a nonzero count every '#' becomes the count, so a title "Inbox (#)"
                        // with 3 becomes "Inbox (3)"; otherwise the literal "(#)" is removed.
                        if (!number_sms.equals("0") && !number_sms.equals("")) {
                            obj.post_title = obj.post_title.replace("#", number_sms);
                        } else {
                            obj.post_title = obj.post_title.replace("(#)", "");
                        }
                        lst_ap_left.add(obj);
                    } else if (obj.required_login == 0 || Pref.GetValue(context, "pref_islogin", false)) {
                        lst_ap_left.add(obj);
                    }

                }
                db1.close();
                // A new adapter with the left-side row layout replaces the one from
                // initDrawerList.
                adp_ap_left = new AdpApPost(context, R.layout.list_appost_left, lst_ap_left, token_left);
                listview_left.setAdapter(adp_ap_left);
                // Locks the drawer closed when nothing is left to show; a non-empty result does
                // not change the lock mode here.
                if (lst_ap_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 2:

                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for (ObjAppPost obj : db2.GetAppPost("menu=2", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    if (obj.getPostType() == 12) {
                        if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                            lst_ap_left.add(obj);
                        }
                    } else {
                        lst_ap_left.add(obj);
                    }
                }
                db2.close();
                adp_ap_left = new AdpApPost(context, R.layout.list_appost_left, lst_ap_left, token_left);
                listview_left.setAdapter(adp_ap_left);
                if (lst_ap_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 3:
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                // The current list is cleared and refilled in place, which discards any drill-down
                // level; back and show-all are hidden so every rebuild starts at the top level.
                lst_cat_left.clear();
                lst_cat_left.addAll(db3.GetCats("parent=0"));
                db3.close();
                adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                // Controls are hidden here because the refilled list is always the top level.
                back_btn_left.setVisibility(View.GONE);
                s_all_left.setVisibility(View.GONE);
                if (lst_cat_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 4:
                // Like hidden left
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 5:
                // Like hidden left
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 6:
                // Type 6 hides the side's action bar icon and title as well as the drawer panel,
                // and locks the drawer.
                leftIcon.setVisibility(View.INVISIBLE);
                leftTitle.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 7:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Same construction as LeftDrawer for the right side, using the right row layout; it is first
     * called from onResume.
     */
    private void RightDrawer(int TypeList, int token_right) {
        lst_ap_right = new ArrayList<>();
        switch (TypeList) {
            case 1:
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                for (ObjAppPost obj : db1.GetAppPost("menu=1", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    if (obj.getPostType() == 12 && !new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                        continue;
                    }
                    // Same marker rule as the left side: a logged-in user's matching post becomes
                    // type 15 and is kept.
                    if (obj.getPostMetadata().contains(Str_Compaire_Title) && Pref.GetValue(context, "pref_islogin", false)) {
                        obj.Type = 15;
                        // With a nonzero count each '#' in the title becomes the count; otherwise
                        // each '#' is deleted and the surrounding text stays.
                        if (!number_sms.equals("0") && !number_sms.equals("")) {
                            obj.post_title = obj.post_title.replace("#", number_sms);
                        } else {
                            obj.post_title = obj.post_title.replace("#", "");
                        }
                        lst_ap_right.add(obj);
                    } else if (obj.required_login == 0 || Pref.GetValue(context, "pref_islogin", false)) {
                        lst_ap_right.add(obj);
                    }

                }
                db1.close();
                for (ObjAppPost post : lst_ap_right) {
                }
                // A new right adapter replaces the empty one from initDrawerList.
                adp_ap_right = new AdpApPost(context, R.layout.list_appost_right, lst_ap_right, token_right);
                listview_right.setAdapter(adp_ap_right);
                if (lst_ap_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            case 2:

                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for (ObjAppPost obj : db2.GetAppPost("menu=2", (Pref.GetValue(context, "pref_screen_large", false)))) {
                    if (obj.getPostType() == 12) {
                        if (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField()) {
                            lst_ap_right.add(obj);
                        }
                    } else {
                        lst_ap_right.add(obj);
                    }
                }
                db2.close();
                adp_ap_right = new AdpApPost(context, R.layout.list_appost_right, lst_ap_right, token_right);
                listview_right.setAdapter(adp_ap_right);
                if (lst_ap_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            case 3:
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                // Clearing in place also drops any drill-down level the right drawer was showing.
                lst_cat_right.clear();
                lst_cat_right.addAll(db3.GetCats("parent=0"));
                db3.close();
                adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);
                back_btn_right.setVisibility(View.GONE);
                s_all_right.setVisibility(View.GONE);
                if (lst_cat_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            case 4:
                // Like hidden right
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            case 5:
                // Like hidden right
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            case 6:
                // Hides the right action bar icon, title and drawer panel for type 6.
                rightIcon.setVisibility(View.INVISIBLE);
                rightTitle.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            case 7:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Runs each time the screen returns, after onCreate on first start.
     */
    @Override
    protected void onResume() {
        // Both drawers are rebuilt so entries that depend on login state or the unread count match
        // the current preferences.
        RightDrawer(type_right_list, tokenRight);
        LeftDrawer(type_left_list, tokenLeft);
        // Logged in: the label shows the stored first and last name; logged out: a fixed Persian
        // login-or-register label.
        if (Pref.GetValue(this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {
            ObjUser Objcustomer;
            Objcustomer = ObjUser.GetCustomer(Pref.GetValue(this, "pref_infologin", ""));
            // The stored login JSON is parsed again on each resume, so profile edits made
            // elsewhere are shown.
            txt_Login.setText(String.format("%s", Objcustomer.GetFirst_Name() + " " + Objcustomer.GetLast_Name()));
        } else {
            txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
        }
        // Sets the login arrow's rotation for the current login state.
        AnimImgPoint();
        // Starts the screen with the right drawer closed, which also closes it after returning
        // from a screen opened from it.
        drawerLayout.closeDrawer(rightLayout);
        super.onResume();
    }

    /**
     * Back closes an open drawer, checking the left one first, and only leaves the screen when
     * neither is open.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(leftLayout)) {
            drawerLayout.closeDrawer(leftLayout);
        } else if (drawerLayout.isDrawerOpen(rightLayout)) {
            drawerLayout.closeDrawer(rightLayout);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * On API 16 and later finishAffinity closes this activity and those below it in the same task;
     * older versions finish only this one.
     */
    private void Exit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Weighs the 0–255 channels by 0.299, 0.587 and 0.114; darkness 0.5 or more counts as dark.
     * Example: blue (0,0,255) gives 1 − 0.114 = 0.886, dark; white gives 0, light; gray 128 gives
     * about 0.498, light.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    /**
     * Hides the banner area when ads are off for the main screen; otherwise adds an ad Banner to
     * it.
     */
    private void initADAD() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.act_main_rl_banner_ad_view);
        // Reads the ad switch from settings each time the screen is created.
        if (!getSetting.getAdadMain()) {
            layout.setVisibility(View.GONE);
        } else {
            // The banner is built with this activity and added to the layout after its listener is
            // attached.
            Banner banner = new Banner(this);
            AdListener mAdListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad() {
                    // The failure callback can arrive off the main thread, so the notice text is
                    // set through runOnUiThread; the other callbacks do nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.act_main_txt_banner_alert)).setText("مشکل در نمایش تبلیغ\n" +
                                    "تبلیغات تعریف و یا تایید نشده است");
                        }
                    });
                }

                @Override
                public void onMessageReceive(JSONObject message) {
                }

                @Override
                public void onRemoveAdsRequested() {
                }
            };
            banner.setAdListener(mAdListener);
            layout.addView(banner);

        }
    }


    /**
     * Builds the slider from the stored app settings JSON: one FragmentSlider per entry, each
     * given the full list of picture URLs. With no entries, or on any exception, the whole slider
     * box is hidden.
     */
    private void headerGallery() throws JSONException {
        List<String> picUrls = new ArrayList<String>();
        try {
            // The pref_screen_large flag is passed to Obj_Slider.GetSlider along with the settings
            // JSON.
            images = Obj_Slider.GetSlider(Pref.GetValue(context, Pref.Pref_AppSetting, ""), Pref.GetValue(context, "pref_screen_large", false));
            // Hiding the box removes both the pager and the indicator at once.
            if (images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
            } else {
                for (Obj_Slider obj : images) {
                    picUrls.add(obj.getPic());
                }
                // The adapter uses the support fragment manager, so the slides are fragments owned
                // by this activity.
                AdpGalleryPager adpPager = new AdpGalleryPager(getSupportFragmentManager());
                for (Obj_Slider i : images) {
                    // Each slide gets its own title, picture, action and value, plus all URLs so
                    // it can show the whole set.
                    adpPager.addFragment(FragmentSlider.newInstance(i.getTitle(), i.getPic(), i.getAction(), i.getValue(), picUrls));
                }
                pager.setAdapter(adpPager);
                ViewPagerIndicator.setViewPager(pager);
                // A single image hides the indicator and starts no timer; two or more start the
                // four-second rotation.
                if (images.size() < 2) {
                    ViewPagerIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageSwitcher(4);
                }
                if (images.size() == 0) {
                    pager.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any failure while reading or building hides the slider and logs the error instead of
            // stopping onCreate.
            rl_pager.setVisibility(View.GONE);
            Log.i("Place", "Error:" + e.toString());
        }
    }

    /**
     * Turns each stored main-page block into views in order, appending to Rl_Main: type "1" one
     * banner, "4" four banners from Parse.getBannerFure, "5" a horizontal post list, "6" a grid.
     * Types are compared as trimmed strings, and unknown ones are skipped.
     */
    private void PrePare() throws JSONException {
        // The result replaces the field's initial empty list.
        lstmainpage = ObjMainPage.GetMainPage(Pref.GetValue(context, Pref.Pref_AppSetting, ""), Pref.GetValue(context, "pref_screen_large", false));
        for (ObjMainPage obj : lstmainpage) {
            // A type with surrounding spaces such as " 5 " still matches, because it is trimmed
            // first.
            if (obj.GetType().trim().equals(String.valueOf(1))) {
                AddViewBannerOne(obj);
            } else if (obj.GetType().trim().equals(String.valueOf(5))) {
                AddListHorizontal(obj);
            } else if (obj.GetType().trim().equals(String.valueOf(6))) {
                AddListVertical(obj);
            } else if (obj.GetType().trim().equals(String.valueOf(4))) {
                // Parse.getBannerFure turns the block value into the list of entries the
                // four-banner view reads.
                AddViewBannerFure(Parse.getBannerFure(context, obj.GetValue()));
            }
        }
    }

    /**
     * Half the screen width in pixels, used as the slider height; 720 px gives 360.
     */
    public int GetHeightPager() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (dm.widthPixels / 2);
    }

    /**
     * Full screen width in pixels, used for the square four-banner block.
     */
    public int GetwidthScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (dm.widthPixels);
    }

    /**
     * Adds one full-width image with an optional caption. Tapping it runs Acttion when online and
     * shows the offline toast otherwise.
     */
    public void AddViewBannerOne(ObjMainPage obj) {
        // Inflated against Rl_Main without attaching, so its layout params are resolved; addView
        // at the end attaches it.
        View view = getLayoutInflater().inflate(R.layout.inflate_imageview, Rl_Main, false);
        RelativeLayout.LayoutParams lp_ln = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout Rl = (RelativeLayout) view.findViewById(R.id.inflate_imageview_ln);
        Rl.setLayoutParams(lp_ln);
        ImageView img = (ImageView) view.findViewById(R.id.inflate_imageview_img);
        TextView txt_img = (TextView) view.findViewById(R.id.inflate_imageview_txt);
        txt_img.setTypeface(FontApp);
        txt_img.setText(obj.GetTitle());
        // The caption is hidden when the title is blank after trimming.
        if (obj.GetTitle().trim().equals("")) {
            txt_img.setVisibility(View.GONE);
        } else {
            txt_img.setVisibility(View.VISIBLE);
        }
        // A load call that throws leaves the image invisible; asynchronous load failures do not
        // reach this catch.
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(obj.GetPic())).into(img);
        } catch (Exception e) {
            img.setVisibility(View.INVISIBLE);
        }
        // ImageViewClickListener hands the block back to the callback, so Acttion gets the entry
        // bound here.
        img.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                if (!Net.Is(context)) {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    ActMain.Acttion(context, obj);
                }
            }
        }, obj));
        // Blocks appear in the order PrePare calls these methods.
        Rl_Main.addView(view);
    }


    /**
     * Fills a four-image block from entries 0 to 3, each with a caption, an image and the same
     * online-gated Acttion click as AddViewBannerOne. The list needs at least four entries, or get
     * throws IndexOutOfBoundsException.
     */
    public void AddViewBannerFure(final List<ObjMainPage> lstobj) {
        View imgbanerview = getLayoutInflater().inflate(R.layout.inflate_baner_main, Rl_Main, false);
        LinearLayout.LayoutParams lp_ln = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height equals the screen width, so the block is square: 1080 px wide gives 1080 px high.
        lp_ln.height = GetwidthScreen();
        LinearLayout baner_lnmain = (LinearLayout) imgbanerview.findViewById(R.id.inflate_baner_main_lnmain);
        baner_lnmain.setLayoutParams(lp_ln);
        TextView banertxt1 = (TextView) imgbanerview.findViewById(R.id.inflate_baner_main_txt1);
        banertxt1.setTypeface(FontApp);
        // Captions 1 to 3 are hidden when blank after trimming; the fourth is hidden only when
        // exactly empty.
        banertxt1.setText(lstobj.get(0).GetTitle());
        if (lstobj.get(0).GetTitle().trim().equals("")) {
            banertxt1.setVisibility(View.GONE);
        } else {
            banertxt1.setVisibility(View.VISIBLE);
        }
        ImageView img1 = (ImageView) imgbanerview.findViewById(R.id.inflate_baner_main_img1);
        // A throwing load call hides that one image; the other three are unaffected.
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(lstobj.get(0).GetPic())).into(img1);
        } catch (Exception e) {
            img1.setVisibility(View.INVISIBLE);
        }

        img1.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                if (!Net.Is(context)) {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    ActMain.Acttion(context, obj);
                }

            }
        }, lstobj.get(0)));
        // Second cell: same caption, image and click handling, bound to entry 1.
        TextView banertxt2 = (TextView) imgbanerview.findViewById(R.id.inflate_baner_main_txt2);
        banertxt2.setTypeface(FontApp);
        banertxt2.setText(lstobj.get(1).GetTitle());
        if (lstobj.get(1).GetTitle().trim().equals("")) {
            banertxt2.setVisibility(View.GONE);
        } else {
            banertxt2.setVisibility(View.VISIBLE);
        }
        ImageView img2 = (ImageView) imgbanerview.findViewById(R.id.inflate_baner_main_img2);
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(lstobj.get(1).GetPic())).into(img2);
        } catch (Exception e) {
            img2.setVisibility(View.INVISIBLE);
        }

        img2.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                if (!Net.Is(context)) {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    ActMain.Acttion(context, obj);
                }

            }
        }, lstobj.get(1)));
        TextView banertxt3 = (TextView) imgbanerview.findViewById(R.id.inflate_baner_main_txt3);
        banertxt3.setTypeface(FontApp);
        banertxt3.setText(lstobj.get(2).GetTitle());
        if (lstobj.get(2).GetTitle().trim().equals("")) {
            banertxt3.setVisibility(View.GONE);
        } else {
            banertxt3.setVisibility(View.VISIBLE);
        }
        ImageView img3 = (ImageView) imgbanerview.findViewById(R.id.inflate_baner_main_img3);
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(lstobj.get(2).GetPic())).into(img3);
        } catch (Exception e) {
            img3.setVisibility(View.INVISIBLE);
        }

        img3.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                if (!Net.Is(context)) {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    ActMain.Acttion(context, obj);
                }
            }
        }, lstobj.get(2)));
        // Fourth cell, bound to entry 3.
        TextView banertxt4 = (TextView) imgbanerview.findViewById(R.id.inflate_baner_main_txt4);
        banertxt4.setTypeface(FontApp);
        banertxt4.setText(lstobj.get(3).GetTitle());
        if (lstobj.get(3).GetTitle().equals("")) {
            banertxt4.setVisibility(View.GONE);
        } else {
            banertxt4.setVisibility(View.VISIBLE);
        }
        ImageView img4 = (ImageView) imgbanerview.findViewById(R.id.inflate_baner_main_img4);
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(lstobj.get(3).GetPic())).into(img4);
        } catch (Exception e) {
            img4.setVisibility(View.INVISIBLE);
        }

        img4.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                if (!Net.Is(context)) {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    ActMain.Acttion(context, obj);
                }
            }
        }, lstobj.get(3)));
        // The whole four-cell block is added as one child of Rl_Main.
        Rl_Main.addView(imgbanerview);
    }

    /**
     * Adds a title row with a fixed-text button, then a horizontal list that starts empty with a
     * progress bar and is filled from the server. The block's JSON supplies filter.cat_id,
     * filter.tag, filter.post_id and a top-level sort for the request. On success the posts are
     * stored locally and shown; with no internet up to six stored posts of the category and its
     * children are shown instead.
     */
    public void AddListHorizontal(final ObjMainPage obj) {
        String Cat_Id = "";
        JSONArray tag = new JSONArray();
        JSONArray Ids_Post = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject jsonfilter;
        // A parse failure leaves the empty defaults; json then has no sort, so getString below
        // throws and the request goes out without its parameters.
        try {
            json = new JSONObject(obj.GetValue());
            jsonfilter = json.getJSONObject("filter");
            if (!jsonfilter.isNull("cat_id")) {
                Cat_Id = jsonfilter.getString("cat_id");
            }
            if (!jsonfilter.isNull("tag")) {
                tag = jsonfilter.getJSONArray("tag");
            }
            if (!jsonfilter.isNull("post_id")) {
                Ids_Post = jsonfilter.getJSONArray("post_id");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // AddTitleList
        View relview = getLayoutInflater().inflate(R.layout.inflate_liner, Rl_Main, false);
        // The btnmore button opens the full filtered list for this block.
        Button btn = (Button) relview.findViewById(R.id.inflate_liner_btnmore);
        // The raw JSON value rides on the button's tag; the click handler parses it again from
        // there.
        btn.setTag(obj.GetValue());
        btn.setText("بیشتر");
        btn.setTypeface(FontApp);
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // The chevron drawable is tinted with the action bar text color so it matches the button
        // text.
        btn.setCompoundDrawablesWithIntrinsicBounds (DrawableHelper.withContext(this)
                .withColor(getSetting.getActionBarTextColor()).withDrawable(R.drawable.ic_chevron_left_black_24dp).tint().get(), null, null, null);
        TextView txt = (TextView) relview.findViewById(R.id.inflate_liner_txt);
        txt.setText(String.valueOf(obj.GetTitle()));
        txt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt.setTypeface(FontApp);
        // The handler reads everything from the tapped view's tag, not from the captured block.
        btn.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                String value, sort, cat_id;
                JSONArray tag = new JSONArray();
                JSONArray Ids_Post = new JSONArray();
                JSONObject json = new JSONObject();
                JSONObject jsonfilter;
                sort = cat_id = "";
                // Sort is read from the top level of the JSON; cat_id, tag and post_id from its
                // filter object.
                value = (String) view.getTag();
                try {
                    json = new JSONObject(value);
                    jsonfilter = json.getJSONObject("filter");
                    // Missing keys keep their defaults: empty strings for sort and cat_id, empty
                    // arrays for tag and post ids.
                    if (!json.isNull("sort")) {
                        sort = json.getString("sort");
                    }
                    if (!jsonfilter.isNull("cat_id")) {
                        cat_id = jsonfilter.getString("cat_id");
                    }
                    if (!jsonfilter.isNull("tag")) {
                        tag = jsonfilter.getJSONArray("tag");
                    }
                    if (!jsonfilter.isNull("post_id")) {
                        Ids_Post = jsonfilter.getJSONArray("post_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Extras go to ActFilter as strings; tag and post ids travel as JSON array text
                // such as "[]".
                Intent catFilter = new Intent(context, ActFilter.class);
                catFilter.putExtra("cat_id", cat_id);
                catFilter.putExtra("sort", sort);
                catFilter.putExtra("tag", tag.toString());
                catFilter.putExtra("ids_post", Ids_Post.toString());
                startActivity(catFilter);
            }
        }, obj));
        // The title row is added before the list so it sits above it.
        Rl_Main.addView(relview);
        // Inflated with no parent; its params come from Rl_Main when it is added below.
        View resview = getLayoutInflater().inflate(R.layout.inflate_recyclerview, null);
        RecyclerView reclist = (RecyclerView) resview.findViewById(R.id.inflate_recyclerview_reclist);
        // Nested scrolling is off so the outer scroll view moves the page while the list scrolls
        // sideways.
        reclist.setNestedScrollingEnabled(false);
        reclist.addItemDecoration(new SpacesItemDecoration(5, 5, 0, 0));
        reclist.setFocusable(false);
        ProgressBar pview = (ProgressBar) resview.findViewById(R.id.inflate_recyclerview_pview);
        // A horizontal LinearLayoutManager lays the posts out in one row.
        LinearLayoutManager inearLayoutManager = new LinearLayoutManager(context);
        inearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reclist.setLayoutManager(inearLayoutManager);
        // Starts with an empty adapter so the list has one while the request runs.
        Adp_Main_Post adp = new Adp_Main_Post(context, R.layout.cell_adp_main_post, new ArrayList<ObjPost>());
        reclist.setAdapter(adp);
        Rl_Main.addView(resview);
        // POST request to the post link; the result comes back through myonDone.
        GetData GDate = new GetData(ActMain.this, LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        JSONArray array_cat;
        try {
            array_cat = new JSONArray();
            // An empty category id sends an empty category array rather than an empty string.
            if (!Cat_Id.trim().equals("")) {
                array_cat.put(Cat_Id);
            }
            // getString throws when the block JSON has no sort, which skips Set_ParamPost.
            GDate.Set_ParamPost(LinkMaker.ValuePair_Post(tag, "", Ids_Post, array_cat, json.getString("sort"), 0, 10));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The ViewHolder tag carries the progress bar, list and adapter to the callbacks so they
        // update this block's own views.
        GDate.Set_Tag(new GetData.ViewHolder(pview, reclist, adp));
        // The callback object is set before execute, so it is in place when the result arrives.
        GDate.myonDone = new GetData.onComplete() {

            @Override
            public void onDone(Object tag, String result, int token) {
                // Success token: hide the progress bar, reject a response that is not JSON or
                // whose status is not 1 with a toast, then parse and show the posts. Any other
                // token shows the token number followed by the internet error.
                if (token == GetData.Succ_Requst) {
                    GetData.ViewHolder view = (GetData.ViewHolder) tag;
                    view.pb.setVisibility(View.GONE);
                    try {
                        // Status is checked before parsing posts, so a failed response never
                        // replaces the empty list.
                        JSONObject response = new JSONObject(result);
                        if (response.getInt("status") != 1) {
                            Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The empty list is immediately replaced by the parser's result.
                    List<ObjPost> lst = new ArrayList<ObjPost>();
                    lst = Parse.getPost(context, result);
                    // Fetched posts are written to the local database, which the no-internet path
                    // reads from later.
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    db.UpdatePost(lst);
                    db.close();
                    // A new adapter replaces the empty one instead of adding items to it.
                    view.Adb = new Adp_Main_Post(context, R.layout.cell_adp_main_post, lst);
                    view.recyclerView.setAdapter(view.Adb);
                    // The touch listener receives this call's post list, so a tapped position maps
                    // to the post shown there; ActViewPost gets the id, the post as JSON, the tag
                    // mainPost and the comment count.
                    view.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }

                        @Override
                        public void onItemClick(View view, int position, List<ObjPost> lst) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", lst.get(position).getPost_id());
                            intent.putExtra("ext_json_post", ObjPost.GetPost(lst.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", lst.get(position).getComment_count());
                            startActivity(intent);
                        }
                    }, lst));
                } else {
                    // Message format: token number, a space, then the internet error text.
                    Toast.makeText(context,
                            String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // NewApi is suppressed for the multi-catch used below.
            @SuppressLint("NewApi")
            @Override
            public void onError(Object tag, Exception e, int token) {
                // No_Internet: the category and all its children from getChild are joined into an
                // IN clause, and posts for the first six matching post-category links are read
                // from the database. Example: category 5 with children 8 and 9 gives "8,9,5".
                // Other error tokens only show a toast.
                if (token == GetData.No_Internet) {
                    GetData.ViewHolder view = (GetData.ViewHolder) tag;
                    view.pb.setVisibility(View.GONE);
                    List<ObjPost> lstpost = new ArrayList<ObjPost>();
                    // Each child id is followed by a comma and the parent id comes last, so the
                    // list never ends with a stray comma.
                    String Where = "";
                    int cat_id = 0;
                    try {
                        JSONObject json = new JSONObject(obj.GetValue());
                        // cat_id comes from filter.cat_id. If the config has no filter, no
                        // cat_id or an empty one, the exception leaves cat_id at 0.
                        cat_id = Integer.parseInt(json.getJSONObject("filter").getString(("cat_id")));
                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // With cat_id left at 0 the lookup runs for category 0.
                    List<ObjCats> lst = SqlSourceCnt.getChild(cat_id, context);
                    for (ObjCats obj : lst) {
                        Where += String.valueOf(obj.getTerm_taxonomy_id()) + ",";
                    }
                    // The block's own category is appended after its children.
                    Where += String.valueOf(cat_id);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    // The clause selects post-category links whose term_taxonomy_id is any id in
                    // the list.
                    List<ObjPostCat> lstPostCat = db.GetPostCat("term_taxonomy_id in (" + Where + ")");
                    // At most six links are used; each adds the posts found for its post_id.
                    for (int i = 0; i < 6 && i < lstPostCat.size(); i++) {
                        lstpost.addAll(db.GetPost("post_id = " + lstPostCat.get(i).getPost_id()));
                    }
                    db.close();
                    // The offline result is shown with a new adapter, same as the success path.
                    view.Adb = new Adp_Main_Post(context, R.layout.cell_adp_main_post, lstpost);
                    view.recyclerView.setAdapter(view.Adb);
                    // The listener gets lstpost so positions match the offline list.
                    view.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                        }

                        @Override
                        public void onItemClick(View view, int position, List<ObjPost> lst) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", lst.get(position).getPost_id());
                            intent.putExtra("ext_json_post", ObjPost.GetPost(lst.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", lst.get(position).getComment_count());
                            startActivity(intent);

                        }
                    }, lstpost));
                } else {
                    // Other error tokens show the token number with the internet error text and
                    // leave the progress bar visible.
                    Toast.makeText(context,
                            String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Starts the request; the block's views are already in Rl_Main and fill in when a callback
        // runs.
        GDate.execute();
    }

    /**
     * Same flow as AddListHorizontal, but the posts are shown in a grid with GetWidthPager columns
     * and the second cell layout, and the grid's height is scaled to its row count once data
     * arrives.
     */
    public void AddListVertical(final ObjMainPage obj) {
        String Cat_Id = "";
        JSONArray tag = new JSONArray();
        JSONArray Ids_Post = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject jsonfilter;
        try {
            json = new JSONObject(obj.GetValue());
            jsonfilter = json.getJSONObject("filter");
            if (!jsonfilter.isNull("cat_id")) {
                Cat_Id = jsonfilter.getString("cat_id");
            }
            if (!jsonfilter.isNull("tag")) {
                tag = jsonfilter.getJSONArray("tag");
            }
            if (!jsonfilter.isNull("post_id")) {
                Ids_Post = jsonfilter.getJSONArray("post_id");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // AddTitleList
        View relview = getLayoutInflater().inflate(R.layout.inflate_liner, Rl_Main, false);
        Button btn = (Button) relview.findViewById(R.id.inflate_liner_btnmore);
        // As in the horizontal block, the button tag holds the raw JSON that the click handler
        // parses again.
        btn.setTag(obj.GetValue());
        btn.setText("بیشتر");
        btn.setTypeface(FontApp);
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        btn.setCompoundDrawablesWithIntrinsicBounds (DrawableHelper.withContext(this)
                .withColor(getSetting.getActionBarTextColor()).withDrawable(R.drawable.ic_chevron_left_black_24dp).tint().get(), null, null, null);
        TextView txt = (TextView) relview.findViewById(R.id.inflate_liner_txt);
        txt.setText(String.valueOf(obj.GetTitle()));
        txt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt.setTypeface(FontApp);
        // Builds the ActFilter extras from the tag exactly as the horizontal block does.
        btn.setOnClickListener(new ImageViewClickListener(context, new ImageViewClickListener.OnImageClickListener() {
            @Override
            public void onItemClick(View view, ObjMainPage obj) {
                String value, sort, cat_id;
                sort = cat_id = "";
                JSONArray tag = new JSONArray();
                JSONArray Ids_Post = new JSONArray();
                JSONObject json = new JSONObject();
                JSONObject jsonfilter;
                value = (String) view.getTag();
                try {
                    json = new JSONObject(value);
                    jsonfilter = json.getJSONObject("filter");
                    if (!json.isNull("sort")) {
                        sort = json.getString("sort");
                    }
                    if (!jsonfilter.isNull("cat_id")) {
                        cat_id = jsonfilter.getString("cat_id");
                    }
                    if (!jsonfilter.isNull("tag")) {
                        tag = jsonfilter.getJSONArray("tag");
                    }
                    if (!jsonfilter.isNull("post_id")) {
                        Ids_Post = jsonfilter.getJSONArray("post_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent catFilter = new Intent(context, ActFilter.class);
                catFilter.putExtra("cat_id", cat_id);
                catFilter.putExtra("sort", sort);
                catFilter.putExtra("tag", tag.toString());
                catFilter.putExtra("ids_post", Ids_Post.toString());
                startActivity(catFilter);
            }
        }, obj));
        Rl_Main.addView(relview);
        View resview = getLayoutInflater().inflate(R.layout.inflate_recyclerview, null);
        RecyclerView reclist = (RecyclerView) resview.findViewById(R.id.inflate_recyclerview_reclist);
        // Spacing is set on all four sides, unlike the horizontal list.
        reclist.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        reclist.setFocusable(false);
        reclist.setNestedScrollingEnabled(false);
        ProgressBar pview = (ProgressBar) resview.findViewById(R.id.inflate_recyclerview_pview);
        // The grid uses cell_adp_main_post2 as its row layout.
        Adp_Main_Post adp = new Adp_Main_Post(context, R.layout.cell_adp_main_post2, new ArrayList<ObjPost>());
        // GetWidthPager is used here as the column count: 2, or 3 on large screens.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(ActMain.this, GetWidthPager());
        reclist.setLayoutManager(gridlayoutmanager);
        reclist.setAdapter(adp);
        Rl_Main.addView(resview);

        // Request setup is the same as the horizontal block, with the same sort caveat.
        GetData GDate = new GetData(ActMain.this, LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        JSONArray array_cat;
        try {
            array_cat = new JSONArray();
            if (!Cat_Id.trim().equals("")) {
                array_cat.put(Cat_Id);
            }
            GDate.Set_ParamPost(LinkMaker.ValuePair_Post(tag, "", Ids_Post, array_cat, json.getString("sort"), 0, 10));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The tag hands this grid's progress bar, list and adapter to the callback.
        GDate.Set_Tag(new GetData.ViewHolder(pview, reclist, adp));
        GDate.myonDone = new GetData.onComplete() {

            @Override
            public void onDone(Object tag, String result, int token) {
                // Success handling matches the horizontal block, plus a new grid manager and a
                // height change.
                if (token == GetData.Succ_Requst) {
                    GetData.ViewHolder view = (GetData.ViewHolder) tag;
                    view.pb.setVisibility(View.GONE);
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.getInt("status") != 1) {
                            Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<ObjPost> lst = new ArrayList<ObjPost>();
                    lst = Parse.getPost(context, result);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    db.UpdatePost(lst);
                    db.close();
                    view.Adb = new Adp_Main_Post(ActMain.this, R.layout.cell_adp_main_post2, lst);
                    // The layout manager is replaced before the adapter so the new items are laid
                    // out in the grid.
                    GridLayoutManager gridlayoutmanager = new GridLayoutManager(ActMain.this, GetWidthPager());
                    view.recyclerView.setLayoutManager(gridlayoutmanager);
                    // resize reclist height
                    double d = Math.ceil((float) lst.size() / GetWidthPager());
                    // Height is the layout's starting height times ceil(posts / columns). Example:
                    // 5 posts in 2 columns gives 3 rows, so a 200 px starting height becomes 600;
                    // no posts gives 0.
                    view.recyclerView.getLayoutParams().height = (int) (view.recyclerView.getLayoutParams().height * d);
                    view.recyclerView.setAdapter(view.Adb);
                    view.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }

                        @Override
                        public void onItemClick(View view, int position, List<ObjPost> lst) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", lst.get(position).getPost_id());
                            intent.putExtra("ext_json_post", ObjPost.GetPost(lst.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", lst.get(position).getComment_count());
                            startActivity(intent);
                        }
                    }, lst));
                } else {
                    // Here the message puts the internet error text first and the token number
                    // after it.
                    Toast.makeText(context,
                            String.format("%s %s", getResources().getString(R.string.internet_error), String.valueOf(token)),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Object tag, Exception e, int token) {
                // Offline fallback matches the horizontal block, then sizes the grid by its row
                // count.
                if (token == GetData.No_Internet) {
                    GetData.ViewHolder view = (GetData.ViewHolder) tag;
                    view.pb.setVisibility(View.GONE);
                    List<ObjPost> lstpost = new ArrayList<ObjPost>();
                    String Where = "";
                    int cat_id = 0;
                    try {
                        // The filter object is read first, then its cat_id; a missing key or
                        // non-numeric id leaves cat_id at 0.
                        JSONObject json = new JSONObject(obj.GetValue());
                        json = json.getJSONObject("filter");
                        cat_id = Integer.parseInt(json.getString("cat_id"));
                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // Children of the category are gathered so their posts count as the block's
                    // posts too.
                    List<ObjCats> lst = SqlSourceCnt.getChild(cat_id, context);
                    // add sub Cat_Id
                    for (ObjCats obj : lst) {
                        Where += String.valueOf(obj.getTerm_taxonomy_id()) + ",";
                    }
                    // add first Cat_ID
                    Where += String.valueOf(cat_id);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    // Same IN clause as the horizontal block, for example "8,9,5".
                    List<ObjPostCat> lstPostCat = db.GetPostCat("term_taxonomy_id in (" + Where + ")");
                    for (int i = 0; i < 6 && i < lstPostCat.size(); i++) {
                        lstpost.addAll(db.GetPost("post_id = " + lstPostCat.get(i).getPost_id()));
                    }
                    db.close();
                    view.Adb = new Adp_Main_Post(ActMain.this, R.layout.cell_adp_main_post2, lstpost);
                    // The grid manager is rebuilt with the current column count before the adapter
                    // is set.
                    GridLayoutManager gridlayoutmanager = new GridLayoutManager(ActMain.this, GetWidthPager());
                    view.recyclerView.setLayoutManager(gridlayoutmanager);
                    // resize reclist height
                    double d = Math.ceil((float) lstpost.size() / GetWidthPager());
                    // Same row-based height scaling as the success path, using the offline list's
                    // size.
                    view.recyclerView.getLayoutParams().height = (int) (view.recyclerView.getLayoutParams().height * d);
                    view.recyclerView.setAdapter(view.Adb);
                    view.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                        }

                        @Override
                        public void onItemClick(View view, int position, List<ObjPost> lst) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", lst.get(position).getPost_id());
                            intent.putExtra("ext_json_post", ObjPost.GetPost(lst.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", lst.get(position).getComment_count());
                            startActivity(intent);
                        }
                    }, lstpost));
                } else {
                    Toast.makeText(context,
                            String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        GDate.execute();
    }

    /**
     * Column count from the screen size class: 3 for large; 2 for small, normal and any other
     * class, extra large included.
     */
    public int GetWidthPager() {
        int width = 2;
        // The mask keeps only the size bits of screenLayout.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Sizes not listed keep the starting value of 2.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                width = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                width = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                width = 3;
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * Cancels any running timer and starts a new one whose first tick is immediate, then every
     * seconds × 1000 ms; 4 gives 4000 ms. Each call therefore restarts the rotation from the
     * current page.
     */
    public void pageSwitcher(int seconds) {
        // The old timer is cancelled first so two timers never move the pager at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Each new Timer runs its task on its own background thread; RemindTask moves the UI work
        // to the main thread.
        timer.schedule(new RemindTask(), 0, seconds * 1000);
    }

    /**
     * Stops the slider timer with the screen; left running, it would tick on and keep the
     * destroyed screen alive.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * One tick of the slider rotation, scheduled by pageSwitcher.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The wrap check runs before the increment, so three images are shown in the
                    // order 0, 1, 2, 0. images must be set before the first tick.
                    if (page >= images.size()) {

                        page = 0;
                    }
                    // Shows the current page and then increments; the page change listener stores
                    // the index and restarts the timer.
                    pager.setCurrentItem(page++);
                }

            });

        }
    }

    /**
     * Asks a logged-out user to log in. The positive button, with a fixed Persian label, opens
     * Act_LoginCustomer and closes the right drawer; the negative one only dismisses the dialog.
     */
    void AleartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.alert_login));
        // The right drawer is closed after the login screen starts, so it is shut when the user
        // returns.
        alertDialogBuilder.setPositiveButton("ورود",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(ActMain.this,
                                Act_LoginCustomer.class);
                        startActivity(i);
                        drawerLayout.closeDrawer(rightLayout);
                    }
                });
        alertDialogBuilder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirms logout. On confirm it clears the four stored login values, loads the logout link in
     * the hidden web view, rebuilds both drawers, resets the login label and turns the arrow back.
     */
    private void AlertLogOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setMessage("خروج از حساب کاربری");
        alertDialogBuilder.setPositiveButton("تائید", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The preferences are cleared before the drawers are rebuilt, because LeftDrawer
                // and RightDrawer read pref_islogin to drop login-only entries.
                Pref.SetValue(ActMain.this, "pref_islogin", false);
                Pref.SetValue(ActMain.this, "pref_infologin", "");
                Pref.SetValue(ActMain.this, "pref_userlogin", "");
                Pref.SetValue(ActMain.this, "pref_passlogin", "");
                // The logout link goes to the web view created in findView; it is loaded, not
                // shown.
                web.loadUrl(LinkMaker.Get_Link_LogutWebview());
                // Rebuilding now removes the re-typed profile entry and any post that requires
                // login.
                RightDrawer(type_right_list, tokenRight);
                LeftDrawer(type_left_list, tokenLeft);
                txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
                // With pref_islogin now false, the arrow returns to 0 degrees.
                AnimImgPoint();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Turns the arrow glyph to 270 degrees when logged in and back to 0 when not; the rotation is
     * set at once, not animated.
     */
    void AnimImgPoint() {
        if (Pref.GetValue(this, "pref_islogin", false)) {
            img_point.setRotation(270);
        } else {
            img_point.setRotation(0);

        }
    }

    /**
     * Builds the account popup once, 240 dp wide and as tall as its content. Its rows are logout,
     * edit profile and change password; each closes the popup after acting, and logout goes
     * through the AlertLogOut confirmation.
     */
    private void ShowPopup(View v) {
        View Popupview = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dlg_menu_logout, null);
        // The width is converted from dp to pixels; 240 dp at density 2.0 gives 480 px.
        popupwindows = new PopupWindow(Popupview, (int) pxFromDp(ActMain.this, 240), LayoutParams.WRAP_CONTENT);
        popupwindows.setTouchable(true);
        popupwindows.setOutsideTouchable(true);
        // The popup's animation style is set from an animation resource id.
        popupwindows.setAnimationStyle(R.anim.fab_roll_from_right);
        RelativeLayout Dlg_Rl_Logout = (RelativeLayout) Popupview
                .findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout Dlg_Rl_edit = (RelativeLayout) Popupview.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout Dlg_Rl_chengepas = (RelativeLayout) Popupview.findViewById(R.id.dlg_menu_logout_rl_chengepass);
        TextView Dlg_Txt_Logout = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_txt_logout);
        Dlg_Txt_Logout.setTypeface(FontApp);
        TextView Dlg_img_Logout = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_img_logout);
        Dlg_img_Logout.setTypeface(materialIcon2);
        TextView Dlg_Txt_chengepas = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        Dlg_Txt_chengepas.setTypeface(FontApp);
        TextView Dlg_img_chengepas = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_img_chengepass);
        Dlg_img_chengepas.setTypeface(materialIcon2);
        TextView Dlg_Txt_Edit = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_txt_edituser);
        Dlg_Txt_Edit.setTypeface(FontApp);
        TextView Dlg_img_Edit = (TextView) Popupview.findViewById(R.id.dlg_menu_logout_img_edituser);
        Dlg_img_Edit.setTypeface(materialIcon2);
        // The confirmation is shown first, then the popup is dismissed; the dialog stays up on its
        // own.
        Dlg_Rl_Logout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertLogOut();
                // Dismissing here keeps the popup from staying open behind the confirmation
                // dialog.
                popupwindows.dismiss();
            }
        });
        Dlg_Rl_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain.this,
                        Act_CoustomEdit.class));
                popupwindows.dismiss();
            }
        });
        Dlg_Rl_chengepas.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain.this,
                        Act_ChengePass.class));
                popupwindows.dismiss();
            }
        });
    }

    /**
     * Multiplies dp by the display density; 240 dp at density 3.0 gives 720 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Runs a banner's action with any Context, using only its arguments. Action 1 opens
     * ActViewPost for the value as a post id, 2 opens ActFilter for the value as a category id, 3
     * opens the value as a URL in Act_Webview; other codes do nothing.
     */
    public static void Acttion(Context context, ObjMainPage obj) {
        if (obj.GetAction() == 1) {
            Intent intent = new Intent(context, ActViewPost.class);
            // The value must be an integer string here; anything else throws
            // NumberFormatException.
            intent.putExtra("id", Integer.parseInt(obj.GetValue()));
            intent.putExtra("parentList", "notification");
            context.startActivity(intent);

        } else if (obj.GetAction() == 2) {
            String cat_id, sort;
            JSONArray tag = new JSONArray();
            JSONArray Ids_Post = new JSONArray();
            // The value is passed as the category id with sort newest and empty tag and post-id
            // arrays.
            cat_id = obj.GetValue();
            sort = "newest";
            Intent catFilter = new Intent(context, ActFilter.class);
            catFilter.putExtra("cat_id", cat_id);
            catFilter.putExtra("sort", sort);
            catFilter.putExtra("tag", tag.toString());
            catFilter.putExtra("ids_post", Ids_Post.toString());
            context.startActivity(catFilter);
        } else if (obj.GetAction() == 3) {
            Intent browser = new Intent(context, Act_Webview.class);
            // The value is handed to Act_Webview as is; no network check happens in this method.
            browser.putExtra(Act_Webview.Ext_Url, obj.GetValue());
            context.startActivity(browser);
        }
    }

}
