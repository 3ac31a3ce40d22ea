/*
 * Builds the app's home screen from stored settings: colors, fonts, the style of the post list,
 * two side drawers, a floating action menu, an image slider and a post list that grows page by
 * page. onCreate runs the setup steps in a fixed order: findView binds the views, initDrawerList
 * creates the drawer lists and adapters, ActionBar, LeftDrawer, RightDrawer and initFabList fill
 * them, SetupPost attaches the post adapter, and Listener wires the handlers and starts the first
 * GetPost. Downloaded posts are appended to listPost, which the active adapter displays, and are
 * also written to the local database; without a network the stored posts replace the list. Drawer
 * rows and menu buttons act through SetOptionApPost, which branches on a numeric post type and on
 * the login state kept in Pref.
 */
package com.mivanix.wp.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpApPost;
import com.mivanix.wp.adp.AdpCat;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.adp.AdpPost_five;
import com.mivanix.wp.adp.AdpPost_four;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.adp.AdpPost_seven;
import com.mivanix.wp.adp.AdpPost_six;
import com.mivanix.wp.adp.AdpPost_three;
import com.mivanix.wp.adp.AdpPost_two;
import com.mivanix.wp.adp.FragmentSlider;
import com.mivanix.wp.api.DrawableAwesome;
import com.mivanix.wp.api.DrawableMaterial;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.api.Obj_Module;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.appdb.Obj_Slider;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.SqlSourceCnt;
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
 * Keeps all state of the home screen in fields shared by the setup methods and the listeners. Of
 * the work started here, the database write in GetPost runs on its own thread, and the slider
 * Timer hands its page change back through runOnUiThread.
 */
public class ActMain2 extends AppCompatActivity {
    /**
     * Static, so each onCreate replaces it. Setup, the click handlers and the post-loading paths
     * all read colors, fonts, menu types and the list style from it.
     */
    static GetSetting getSetting;
    /**
     * Number of posts asked for in each GetPost request. It is passed to LinkMaker.ValuePair_Post
     * together with the page index Page.
     */
    private static int COUNT_POST = 30;
    /**
     * Gate for loading the next page when the user scrolls to the end. It starts true, so
     * scrolling cannot send a second request before the first GetPost answers. The success handler
     * clears it only when the page was not empty, and the No_Internet path sets it to true, so an
     * empty page or an offline error stops further paging. Because it is static, its value carries
     * over into a new instance of the activity.
     */
    private static boolean Loading = true;
    private Typeface FontApp;
    private Typeface Iconfont;
    //Layout
    LinearLayout Ln_Main;
    ProgressBar Pbar;
    //MenuRight
    RelativeLayout Rl_BarMenu;
    RelativeLayout Rl_Login;
    private NestedScrollView Scroll;


    CirclePageIndicator ViewPagerIndicator;
    TextView ico_login;
    TextView img_point;
    TextView txt_Login;

    List<Obj_Slider> images;
    ViewPager pager;

    PopupWindow popupwindows;
    /**
     * Used in findView to show the menu button again 400 ms after it was hidden, so the button
     * appears with its show animation.
     */
    private Handler mUiHandler = new Handler();

    private DrawerLayout drawerLayout;

    private TextView leftIcon;
    private TextView leftTitle;
    private TextView rightIcon;
    private TextView rightTitle;
    /**
     * The one list object that SetupPost hands to the post adapter it creates. GetPost appends to
     * it and the offline paths clear and refill it; it is never reassigned, and the item-click
     * handler reads it by adapter position.
     */
    private List<ObjPost> listPost = new ArrayList<ObjPost>();
    /**
     * Holds only the page parsed by the latest successful GetPost. That page is appended to
     * listPost, and the same list is then given to the background thread that writes it to the
     * database.
     */
    private List<ObjPost> listPost_tmp = new ArrayList<>();
    /**
     * Post-list style number from settings, read once in onCreate. SetupPost maps the values 1 to
     * 8 to a layout manager and an adapter.
     */
    private int Select_lay;
    private RecyclerView recyclerViewPost;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager layoutManager;
    private Snackbar snackBar;
    /**
     * Zero-based page index sent with each post request. It is incremented after every successful
     * response, including an empty one: after the first response with 30 posts it becomes 1.
     */
    private int Page = 0;

    private FloatingActionMenu search;

    /**
     * Corner setting for the floating menu, 1 to 5, read in findView. setSearchLocation uses it to
     * place the menu, and hideViews uses it to decide which way the menu slides out of view.
     */
    private int locationSearch;
    private DrawableAwesome awesome;
    private RelativeLayout leftLayout;
    private ListView listview_left;
    /**
     * The category level currently shown in the left drawer when that drawer is a category menu
     * (type 3). The drill-down and back handlers replace the list and create a new AdpCat, so the
     * parent of its first element tells which level is on screen.
     */
    private List<ObjCats> lst_cat_left;
    /**
     * Filled only when the floating menu type is 1 or 2, and null otherwise. The menu-button
     * handler reads it only for those two types.
     */
    private List<ObjAppPost> lst_app_fab;
    private AdpCat adp_cat_left;
    /**
     * App posts shown in the left drawer for drawer types 1 and 2. They are filled once in
     * LeftDrawer and read by index in SetOptionApPost.
     */
    private List<ObjAppPost> lst_ap_left;
    private AdpApPost adp_ap_left;
    private TextView back_btn_left;
    private TextView s_all_left;
    private RelativeLayout rightLayout;
    private ListView listview_right;
    private TextView back_btn_right;
    private TextView s_all_right;
    private Context context;
    /**
     * Root categories for floating menu type 3, and null for every other type.
     */
    private List<ObjCats> lst_cat_fab;
    private List<ObjCats> lst_cat_right;
    private AdpCat adp_cat_right;
    private List<ObjAppPost> lst_ap_right;
    private AdpApPost adp_ap_right;
    private AdpPost_one adpPost_one;
    private AdpPost_three adpPost_three;
    private AdpPost_two adpPost_two;
    private AdpPost_four adpPost_four;
    private AdpPost_five adpPost_five;
    private AdpPost_six adpPost_six;
    private AdpPost_seven adpPost_seven;
    private AdpPost_eight adpPost_eight;
    /**
     * A WebView that is built in findView but not added to any layout here. AlertLogOut uses it to
     * load the logout link.
     */
    AdvancedWebView web;
    TextView txt_abute;
    private Typeface materialIcon2;

    /**
     * Locks portrait orientation and sets the layout, then creates getSetting. Every helper called
     * afterwards reads colors, fonts or menu types from getSetting, so it must exist before them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_main2);
        context = this;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar background, then set the status bar color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // this setting and every other color setting read below must hold a valid color
            // string.
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }


        // Menu type codes are shared by the drawers and the floating menu. 1 and 2 list the app
        // posts stored with menu=1 or menu=2, and 3 lists categories. 4 opens search, 5 exits, 6
        // hides the control and 7 shares the app; the floating menu uses the same codes for 1 to 5
        // and 7, and does nothing for 6.
        int type_left_list = getSetting.getLeftMenuSubject();
        int type_right_list = getSetting.getRightMenuSubject();
        int type_fab = getSetting.getFabSubject();
        String title_fab = getSetting.getFabTitle();
        // Integer.parseInt throws NumberFormatException if the stored list style is not a number,
        // and onCreate would then fail.
        Select_lay = Integer.parseInt(getSetting.getTypeShowList());

        // The order of these calls matters. findView binds the views that every later step uses.
        // ActionBar must assign leftIcon and rightIcon before a type-6 drawer hides them.
        // initDrawerList must create the lists before LeftDrawer and RightDrawer add to them.
        // Listener reads the sizes of those lists, starts the first GetPost and builds the login
        // popup through ShowPopup.
        findView(title_fab, type_fab);
        // The two tokens are passed to the AdpApPost constructors unchanged: -1 for the left
        // drawer and 1 for the right. LeftDrawer and RightDrawer receive the same values.
        initDrawerList(-1, 1);
        ActionBar(type_left_list, type_right_list);
        LeftDrawer(type_left_list, -1);
        RightDrawer(type_right_list, 1);
        initFabList(type_fab);
        SetupPost();
        Listener(type_left_list, type_right_list, type_fab);
        initADAD();

        try {
            // headerGallery declares JSONException, but it catches every exception itself, so this
            // catch clause is reached only if that changes.
            headerGallery();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a logged-in start, reads the stored customer JSON. If the meta field
        // "_user_newmsg" holds a number greater than zero, it shows that count in a dialog. A
        // value that is not a number throws inside the try block and is only logged.
        if (Pref.GetValue(ActMain2.this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {

            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(ActMain2.this, "pref_infologin", ""));

            if (!Objcustomer.GetMeta().isNull("_user_newmsg")) {
                try {
                    if (Integer.parseInt(Objcustomer.GetMeta().getString("_user_newmsg")) > 0) {
                        DialogSmsUser(Objcustomer.GetMeta().getString("_user_newmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Scrolls the page to the top after a 100 ms delay. The delay lets the scroll run after
        // the views set up above have been laid out, rather than during onCreate.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Do something after 100ms
                Scroll.fullScroll(NestedScrollView.FOCUS_UP);
            }
        }, 100);
    }


    /**
     * Shows a message made of the count pm followed by a fixed text. Both buttons have empty
     * handlers, so the dialog only informs and closing it has no further effect.
     */
    private void DialogSmsUser(String pm) {
        Dialog_Alert dlg = new Dialog_Alert(ActMain2.this, new Dialog_Alert.OnClick() {
            @Override
            public void OnClick_Ok() {
            }

            @Override
            public void OnClick_Cancle() {
            }
        }, String.format("%s %s", pm, "\u067e\u06cc\u0627\u0645 \u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f\u0647 \u062f\u0627\u0631\u06cc\u062f."), "نمایش", "بستن");
        dlg.show();
    }

    /**
     * Fills the header slider from the slider entries stored in the app-settings preference,
     * chosen by the large-screen flag. If there are no entries, or any step throws, the whole
     * slider container rl_pager is hidden.
     */
    private void headerGallery() throws JSONException {
        // This local list shadows the images field. It collects only the picture addresses, and
        // every slide fragment receives the whole list along with its own title, picture, action
        // and value.
        List<String> images = new ArrayList<String>();
        try {
            // The images field is assigned here, and RemindTask later reads its size to wrap the
            // slide counter, so the field has to be set before pageSwitcher starts the timer.
            this.images = Obj_Slider.GetSlider(Pref.GetValue(context,Pref.Pref_AppSetting,""),Pref.GetValue(context,"pref_screen_large",false));
            if (this.images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
            } else {
                for (Obj_Slider obj : this.images) {
                    images.add(obj.getPic());
                }
                AdpGalleryPager adpPager = new AdpGalleryPager(getSupportFragmentManager());
                for (Obj_Slider i : this.images) {
                    adpPager.addFragment(FragmentSlider.newInstance(i.getTitle(), i.getPic(), i.getAction(), i.getValue(), images));
                }
                pager.setAdapter(adpPager);

                ViewPagerIndicator.setViewPager(pager);
                // With a single slide the indicator is hidden and no timer starts. With two or
                // more slides, pageSwitcher(4) advances the slides every 4 seconds.
                if (this.images.size() < 2)
                    ViewPagerIndicator.setVisibility(View.INVISIBLE);
                else
                    pageSwitcher(4);

                if (this.images.size() == 0)
                    this.pager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure in reading or building the slider, for example an unreadable settings
            // JSON, removes the slider from view instead of stopping the activity; the error is
            // only logged.
            rl_pager.setVisibility(View.GONE);
            Log.i("Place", "Error:" + e.toString());
        }

    }

    /**
     * Creates the four drawer lists and their adapters with no items. Both app-post adapters use
     * the list_appost_right row layout here; LeftDrawer replaces the left one with
     * list_appost_left only for type 2.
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
     * Fills the floating menu according to its type. Types 1 and 2 load the app posts stored for
     * menu 1 or menu 2 and add a button for each; type 3 adds a button for each root category
     * (parent=0). Each database handle is opened and closed around its query.
     */
    private void initFabList(int type_fab) {
        List<ObjAppPost> list_fab_a = new ArrayList<>();
        switch (type_fab) {
            case 1: {
                lst_app_fab = new ArrayList<>();
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                for(ObjAppPost obj: db1.GetAppPost("menu=" + 1,Pref.GetValue(context,"pref_screen_large",false))) {
                    // A post of type 12 is kept only when the custom-field module is enabled in
                    // ModuleJson.Json_Moudle; posts of every other type are always kept.
                    // LeftDrawer and RightDrawer apply the same filter.
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
                        lst_app_fab.add(obj);
                    }
                }
                db1.close();
                addApPostToFab(lst_app_fab);
                break;
            }
            case 2: {
                lst_app_fab = new ArrayList<>();
                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for(ObjAppPost obj: db2.GetAppPost("menu=" + 2,Pref.GetValue(context,"pref_screen_large",false))) {
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
                        lst_app_fab.add(obj);
                    }
                }
                db2.close();
                addApPostToFab(lst_app_fab);
                break;
            }
            case 3: {
                lst_cat_fab = new ArrayList<>();
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                lst_cat_fab.addAll(db3.GetCats("parent=0"));
                db3.close();
                addCatToFab(lst_cat_fab);
                break;
            }
        }

    }

    /**
     * Attaches the handlers for the about text, the slider, both drawers, the scroll view, the
     * post list, the floating menu and the login row. It also starts the first post load and
     * builds the login popup.
     */
    private void Listener(final int type_left_list, final int type_right_list, final int type_fab) {

        txt_abute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain2.this,Act_Webview.class).putExtra(Act_Webview.Ext_Url,"http://sitebuilder.example"));
            }
        });
        // A page change caused by a swipe or by the timer restarts the 4-second slide timer from
        // that page.
        pager.addOnPageChangeListener(Listener_ChengePage);

        // listPost is still empty in onCreate, so this starts the first page request.
        if (listPost.size() == 0) GetPost();

        // The "show all" footer of a category drawer appears only when the level on screen is not
        // the root level (parent != 0). Drawers that are not category menus never show the footer
        // or the back button.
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

        listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Category drawer: a category that has child categories opens one level deeper,
                // and a category without children opens ActFilter for its id, sorted by newest.
                // Without a network, OfflineError shows an error and also reloads the stored posts
                // into the main list.
                if (type_right_list == 3) {
                    boolean has;
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    has = db.HasChild(lst_cat_right.get(position).getTerm_taxonomy_id());
                    db.close();
                    // Drilling down replaces lst_cat_right with the children and builds a new
                    // adapter around it. The back button can then climb up again through the
                    // parent ids of those children.
                    if (has) {
                        db.open();
                        lst_cat_right = db.GetChildsCat(lst_cat_right.get(position).getTerm_taxonomy_id());
                        db.close();
                        adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);
                        listview_right.setAdapter(adp_cat_right);
                        back_btn_right.setVisibility(View.VISIBLE);
                    } else {
                        if (lst_cat_right.size() > 0) {
                            if (Net.Is(context)) {
                                Intent intent = new Intent(context, ActFilter.class);
                                intent.putExtra("cat_id", String.valueOf(lst_cat_right.get(position).getTerm_taxonomy_id()));
                                intent.putExtra("sort", "newest");
                                startActivity(intent);
                                drawerLayout.closeDrawer(rightLayout);
                            } else {
                                OfflineError();
                            }
                        } else {
                            OfflineError();
                        }

                    }
                    // After either branch, the footer visibility is recomputed from the parent of
                    // the first category in the level now shown.
                    if (lst_cat_right.get(0).getParent() == 0) {
                        s_all_right.setVisibility(View.GONE);
                    } else {
                        s_all_right.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Drawer types other than 3 list app posts; the tapped row is handled by type
                    // in SetOptionApPost.
                    SetOptionApPost(lst_ap_right, position);
                }
            }
        });

        // Same drill-down logic as the right drawer. This handler recomputes the footer only after
        // drilling down, not after opening ActFilter.
        listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type_left_list == 3) {
                    boolean has;
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    has = db.HasChild(lst_cat_left.get(position).getTerm_taxonomy_id());
                    db.close();
                    if (has) {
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
                                Intent intent = new Intent(context, ActFilter.class);
                                intent.putExtra("cat_id", String.valueOf(lst_cat_left.get(position).getTerm_taxonomy_id()));
                                intent.putExtra("sort", "newest");
                                startActivity(intent);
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

        back_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SqlSourceCnt db = new SqlSourceCnt(context);
                db.open();
                // Goes up one level in two queries. The first query loads the category whose
                // term_id equals the parent of the current level. The second loads every category
                // that shares that category's parent. Example: the current level holds the
                // children of category 12, and category 12 has parent 3; the first query returns
                // category 12, the second returns all children of 3, which is the level that
                // contains 12.
                lst_cat_left = db.GetCats("term_id=" + lst_cat_left.get(0).getParent());
                lst_cat_left = db.GetCats("parent=" + lst_cat_left.get(0).getParent());
                db.close();
                adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                // When the parent of the first category of the new level is 0, the root has been
                // reached, and both the back button and the footer are hidden.
                if (lst_cat_left.get(0).getParent() != 0) {
                    s_all_left.setVisibility(View.VISIBLE);
                    back_btn_left.setVisibility(View.VISIBLE);
                } else {
                    s_all_left.setVisibility(View.GONE);
                    back_btn_left.setVisibility(View.GONE);
                }
            }
        });

        back_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SqlSourceCnt db = new SqlSourceCnt(context);
                db.open();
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

        // Opens ActFilter for the first category of the level now shown, sorted by newest. An
        // empty level, like a missing network, shows the offline error.
        s_all_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_cat_right.size() > 0) {
                    if (Net.Is(context)) {
                        Intent intent = new Intent(context, ActFilter.class);
                        intent.putExtra("cat_id", String.valueOf(lst_cat_right.get(0).getTerm_taxonomy_id()));
                        intent.putExtra("sort", "newest");
                        startActivity(intent);
                        drawerLayout.closeDrawer(rightLayout);
                    } else {
                        OfflineError();
                    }
                } else {
                    OfflineError();
                }
            }
        });

        s_all_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_cat_left.size() > 0) {
                    if (Net.Is(context)) {
                        Intent intent = new Intent(context, ActFilter.class);
                        intent.putExtra("cat_id", String.valueOf(lst_cat_left.get(0).getTerm_taxonomy_id()));
                        intent.putExtra("sort", "newest");
                        startActivity(intent);
                        drawerLayout.closeDrawer(leftLayout);
                    } else {
                        OfflineError();
                    }
                } else {
                    OfflineError();
                }
            }
        });

        // Because nested scrolling is turned off on the post list, the outer NestedScrollView does
        // all the scrolling. This listener therefore handles both paging and hiding the floating
        // menu.
        Scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Lets the post list's parent intercept touch events again on every scroll step.
                findViewById(R.id.recyclerview_main_post).getParent().requestDisallowInterceptTouchEvent(false);
                // diff is the distance between the bottom of the last child and the bottom of the
                // visible area. Example: the child ends at 2400 px, the view is 800 px tall and
                // scrolled to 1600, so diff is 0, which means the end of the page is reached.
                View view = Scroll.getChildAt(Scroll.getChildCount() - 1);
                int diff = (view.getBottom() - (Scroll.getHeight() + Scroll
                        .getScrollY()));

                // Loading is set to true before the request, so further scroll events at the
                // bottom do not send duplicate requests while GetPost is waiting.
                if (diff == 0 && Loading == false) {
                    Loading = true;
                    GetPost();

                }

                // Scrolling down hides the floating menu and scrolling up shows it again. The
                // HONEYCOMB_MR1 check guards the ViewPropertyAnimator calls in hideViews and
                // showViews.
                if (scrollY > oldScrollY && scrollY > 0) {
                    Log.i("Place", "HIDE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                        hideViews();
                }
                if (scrollY < oldScrollY) {
                    Log.i("Place", "SHOW");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                        showViews();
                }

            }

        });

        // Opens the tapped post in ActViewPost with its id, its JSON, the source "mainPost" and
        // its comment count. The position indexes listPost directly, so listPost must stay in the
        // order the adapter shows.
        recyclerViewPost.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ActViewPost.class);
                intent.putExtra("id", listPost.get(position).getPost_id());
                intent.putExtra("ext_json_post", ObjPost.GetPost(listPost.get(position)).toString());
                intent.putExtra("parentList", "mainPost");
                intent.putExtra("commentCount", listPost.get(position).getComment_count());
                startActivity(intent);
            }
        }));

        // The main menu button acts by type. For types 1 to 3 it opens or closes the menu, but
        // only when the menu has entries. Type 4 opens search when online, 5 closes the app, 6
        // does nothing, and 7 shares the app.
        search.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (type_fab == 4) {
                    if (Net.Is(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (type_fab == 5) {
                    Exit();
                } else if (type_fab == 6) {

                } else if (type_fab == 7) {
                    shareApp();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // When logged out, the login row opens the login screen with a slide animation and closes
        // the right drawer. When logged in, it shows or hides the account popup below the row,
        // shifted by 100 px across and -30 px down.
        Rl_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Pref.GetValue(ActMain2.this, "pref_islogin", Pref.Pref_IsLogin_Defult) == false) {
                    startActivity(new Intent(ActMain2.this, Act_LoginCustomer.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    drawerLayout.closeDrawer(rightLayout);
                } else {
                    if (popupwindows.isShowing()) {
                        popupwindows.dismiss();
                    } else {
                        popupwindows.showAsDropDown(Rl_Login, 100, -30);
                    }
                }
            }
        });

        // Builds popupwindows, which the login-row handler above uses. It runs during onCreate,
        // before any tap can reach that handler.
        ShowPopup(Rl_Login);

    }

    /**
     * Carries out the action of an app post chosen from a drawer or the floating menu, branching
     * on its post type. Its metadata string holds the URL, phone number, SMS target or category id
     * that some types need.
     */
    private void SetOptionApPost(List<ObjAppPost> lst_ap, int position) {
        int type = lst_ap.get(position).getPostType();
        boolean net = Net.Is(context);
        String metaData = lst_ap.get(position).getPostMetadata();
        int req_login = lst_ap.get(position).getRequired_login();

        // Continues when the user is logged in or when the item does not require login
        // (getRequired_login() != 1). Otherwise it shows the login prompt.
        if (Pref.GetValue(ActMain2.this, "pref_islogin", Boolean.valueOf(false))||req_login!=1) {

            // Types 0 to 2 open the post in ActViewPost from its stored JSON, with the source
            // "appPost". This is the only branch that closes the left drawer.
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
                    Intent i = new Intent(getBaseContext(), Act_Webview.class);
                    i.putExtra(Act_Webview.Ext_Url, metaData);
                    startActivity(i);
                } else {
                    OfflineError();
                }
            } else if (type == 4) {
                // Type 4 opens the dialer with the metadata as the phone number, and type 5 opens
                // a messaging screen through an "sms" URI built from the metadata.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", metaData, null));
                startActivity(call);
            } else if (type == 5) {
                Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", metaData, null));
                startActivity(sms);
            } else if (type == 6) {
                if (net) {
                    startActivity(new Intent(context, ActSearch.class));
                } else {
                    OfflineError();
                }
            } else if (type == 7) {
                this.shareApp();
            } else if (type == 8) {
                Exit();
            } else if (type == 9) {
                // Type 9 opens the filtered post list for the category id in the metadata, with
                // surrounding spaces trimmed.
                if (Net.Is(context)) {
                    Intent intent = new Intent(context, ActFilter.class);
                    intent.putExtra("cat_id", metaData.trim());
                    intent.putExtra("sort", "newest");
                    startActivity(intent);
                } else {
                    OfflineError();
                }

            } else if (type == 10) {
                startActivity(new Intent(this, Act_ListDown.class));
            } else if (type == 11) {
                startActivity(new Intent(this, Act_ListPlayer.class));
            }
        else if (type == 12) {
                // Type 12 checks the login state again, even though the gate above already let it
                // through.
                if (Pref.GetValue(ActMain2.this, "pref_islogin", Boolean.valueOf(false))){
                    startActivity(new Intent(ActMain2.this, Act_InfoOrder.class));

                }
                else {
                AleartDialog();
                }
            } else if (type == 13) {
                startActivity(new Intent(this, ActFav.class));
            } else if (type == 14) {
                startActivity(new Intent(this, Act_Customers.class));
            } else if (type == 15) {
                // Type 15 only shows a short toast. Types above 15 do nothing.
                Toast.makeText(context, "صندوق پیام", Toast.LENGTH_SHORT).show();
            }


        }
        else {
            AleartDialog();
        }

    }

    /**
     * Slides the floating menu out of view by its own height: upward for the top corners (3 and
     * 4), downward for the bottom corners (1 and 2). For corner 5 it does nothing, since
     * setSearchLocation has already made the menu invisible.
     */
    private void hideViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            if (locationSearch == 3 || locationSearch == 4) {
                search.animate().translationY(-search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            } else if (locationSearch == 1 || locationSearch == 2) {
                search.animate().translationY(search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }
        }
    }

    /**
     * Moves the menu back to its laid-out position (translation 0). Both corner groups return the
     * same way.
     */
    private void showViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            if (locationSearch == 3 || locationSearch == 4) {
                search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            } else if (locationSearch == 1 || locationSearch == 2) {
                search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        }
    }

    /**
     * Places the menu in one corner through FrameLayout gravity. The left corners use label
     * position 1 and the right corners 0; the bottom corners use open direction 0 and the top
     * corners 1. Value 5 makes the menu invisible, and any other value keeps the layout position.
     */
    private void setSearchLocation(int locationSearch) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        switch (locationSearch) {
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
                search.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Returns the largest position in the array, as a StaggeredGridLayoutManager reports one
     * last-visible position per column. Example: {4, 7, 5} gives 7. An empty array gives 0.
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
     * Requests the next page of posts sorted by newest, with empty filter arrays. An indefinite
     * snackbar set in the app font stays up until either callback dismisses it.
     */
    private void GetPost() {
        snackBar = Snackbar.make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        Pbar.setVisibility(View.GONE);
        TextView tv = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        snackBar.show();
        // The request uses the page index Page and the page size COUNT_POST. Example: the first
        // call asks for page 0 with 30 posts, and after it succeeds Page becomes 1.
        GetData GDate = new GetData(context, LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        GDate.Set_ParamPost(LinkMaker.ValuePair_Post(new JSONArray(), "", new JSONArray(), new JSONArray(), "newest", Page, COUNT_POST));
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                // On success the parsed page is appended to listPost and Page moves on. Paging is
                // enabled again only if the page held posts, so an empty page ends infinite
                // scrolling.
                if (token == GetData.Succ_Requst) {
                    listPost_tmp.clear();
                    listPost_tmp.addAll(Parse.getPost(context, result));
                    listPost.addAll(listPost_tmp);
                    Page = Page + 1;
                    if (listPost_tmp.size() != 0)
                        Loading = false;
                    // Notifies the adapter for the list style re-read from settings. SetupPost
                    // created only the adapter for Select_lay, so the two values must agree.
                    SetNotifyPost(Integer.parseInt(getSetting.getTypeShowList()));

                    // Writes the newly loaded page to the local database on a separate thread. The
                    // offline paths later read those posts back with GetPost("").
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SqlSourceCnt db = new SqlSourceCnt(context);
                            db.open();
                            db.UpdatePost(listPost_tmp);
                            db.close();
                        }
                    });
                    thread.start();
                } else {
                    // A response that is not a success shows the token number followed by the
                    // internet-error text.
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
                snackBar.dismiss();
            }

            @Override
            public void onError(Object tag, Exception e, int token) {
                snackBar.dismiss();
                // Without a network the stored posts replace the list, and Loading stays true, so
                // scrolling does not retry.
                if (token == GetData.No_Internet) {
                    Offlinepost();
                    Loading = true;
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        GDate.execute();
    }


    /**
     * Shows the internet-error snackbar and also replaces listPost with every stored post. Any
     * drawer or menu action that fails for lack of a network therefore resets the main list to the
     * stored posts.
     */
    private void OfflineError() {
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.internet_error), Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) e_snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        e_snackBar.show();
        SqlSourceCnt db = new SqlSourceCnt(context);
        List<ObjPost> lsttmp = new ArrayList<>();
        db.open();
        lsttmp = db.GetPost("");
        db.close();
        listPost.clear();
        listPost.addAll(lsttmp);
        SetNotifyPost(Integer.parseInt(getSetting.getTypeShowList()));
    }

    /**
     * Handles offline mode for GetPost. It shows a toast and replaces the list with all posts
     * stored in the database, in the order GetPost("") returns them.
     */
    private void Offlinepost() {
        Toast.makeText(context, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
        SqlSourceCnt db = new SqlSourceCnt(context);
        List<ObjPost> lsttmp = new ArrayList<>();
        db.open();
        lsttmp = db.GetPost("");
        db.close();
        listPost.clear();
        listPost.addAll(lsttmp);
        SetNotifyPost(Integer.parseInt(getSetting.getTypeShowList()));
    }

    /**
     * Adds one button per app post to the floating menu. A post with an icon address gets its
     * remote image on a transparent button. A post without one gets a built-in icon chosen by type
     * and the menu's own colors.
     */
    private void addApPostToFab(final List<ObjAppPost> list_fab_a) {
        // The built-in icon set follows the menu's pressed color: the plain drawable when that
        // color is dark, the "_dark" variant otherwise.
        boolean isDark = isColorDark(search.getMenuButtonColorPressed());
        for (int i = 0; i < list_fab_a.size(); i++) {
            FloatingActionButton fab = new FloatingActionButton(context);
            final int type = list_fab_a.get(i).getPostType();
            final String indexImg = list_fab_a.get(i).getPostIcon();
            if (!indexImg.equals("")) {
                fab.setBackgroundColor(getResources().getColor(R.color.transparent));
                fab.setColorPressed(getResources().getColor(R.color.transparent));
                fab.setColorNormal(getResources().getColor(R.color.transparent));
                fab.setShowShadow(true);

                search.setButtonSpacing(10);
                // The pixels are sampled 17 px in from each corner. An image 17 px or smaller in
                // either side makes getPixel throw; the empty catch then keeps the shadow on.
                int offset=17;
                try {
                    // Picasso's get() loads the image synchronously on this thread. Any corner
                    // pixel other than fully transparent black turns the shadow off.
                    if (Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).get() != null) {
                        Bitmap bm = Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).get();
                        int pixel_rb = bm.getPixel(bm.getWidth()-offset, bm.getHeight()-offset);
                        int pixel_lb = bm.getPixel(offset, bm.getHeight()-offset);
                        int pixel_rt = bm.getPixel(bm.getWidth()-offset, offset);
                        int pixel_lt = bm.getPixel(offset, offset);

                        // an icon with opaque corners gets no shadow
                        if (pixel_rb!=0||pixel_lt!=0||pixel_lb!=0||pixel_rt!=0) {
                            fab.setShowShadow(false);
                        }

                    }
                } catch (Exception e) {

                }
                // Sets the icon again through an asynchronous load scaled to 100 × 100 px.
                Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).resize(100, 100).into(fab);

            } else {

                // Types 0 to 2 share the image icon. Types above 8 that have no icon address get
                // no image.
                if (type < 3) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_file_image);
                    else
                        fab.setImageResource(R.drawable.ic_file_image_dark);

                } else if (type == 3) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_link);
                    else
                        fab.setImageResource(R.drawable.ic_link_dark);

                } else if (type == 4) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_phone);
                    else
                        fab.setImageResource(R.drawable.ic_phone_dark);

                } else if (type == 5) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_comment_outline);
                    else
                        fab.setImageResource(R.drawable.ic_comment_outline_dark);

                } else if (type == 6) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_magnify);
                    else
                        fab.setImageResource(R.drawable.ic_magnify_dark);

                } else if (type == 7) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_share_variant);
                    else
                        fab.setImageResource(R.drawable.ic_share_variant_dark);

                } else if (type == 8) {
                    if (isDark)
                        fab.setImageResource(R.drawable.ic_power);
                    else
                        fab.setImageResource(R.drawable.ic_power_dark);
                }

            }
            if (indexImg.equals("")) {
                fab.setColorPressed(search.getMenuButtonColorPressed());
                fab.setColorNormal(search.getMenuButtonColorNormal());

            }
            fab.setButtonSize(1);
            fab.setLabelText(list_fab_a.get(i).getPost_title());
            search.addMenuButton(fab);
            // The loop index is copied into a final variable so the listener can pass it to
            // SetOptionApPost together with the same list.
            final int finalI = i;
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetOptionApPost(list_fab_a, finalI);
                }
            });
        }
        getSetting.overrideFonts(search);
    }

    /**
     * Adds one button per category. The category object is stored as the button's tag and read
     * back on click, so the handler needs no loop index.
     */
    private void addCatToFab(final List<ObjCats> list_fab_c) {
        for (int i = 0; i < list_fab_c.size(); i++) {
            FloatingActionButton newFab = new FloatingActionButton(context);
            newFab.setButtonSize(1);
            newFab.setImageResource(R.drawable.ic_buffer);
            newFab.setLabelText(list_fab_c.get(i).getName());
            search.addMenuButton(newFab);

            newFab.setTag(list_fab_c.get(i));
            newFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjCats Obj = (ObjCats) v.getTag();
                    if (Net.Is(context)) {
                        Intent intent = new Intent(context, ActFilter.class);
                        intent.putExtra("cat_id", String.valueOf(Obj.getTerm_taxonomy_id()));
                        intent.putExtra("sort", "newest");
                        startActivity(intent);
                    } else {
                        OfflineError();
                    }

                }
            });
        }
    }

    /**
     * Builds the animation that swaps the menu icon on toggle. It runs only for menu types below 4
     * (see findView).
     */
    private void createCustomAnimation() {

        final DrawableMaterial material_close = new DrawableMaterial
                .DrawableMaterialBuilder(context, getResources().getString(R.string.material_close), R.color.white)
                .build();

        AnimatorSet set = new AnimatorSet();

        // The icon shrinks to 20% in 50 ms and then grows back in 150 ms with an overshoot of 2.
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // The drawable is swapped when the grow phase starts, while the icon is at its smallest.
        // It shows the configured icon when isOpened() is true at that moment and the close icon
        // otherwise.
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                search.getMenuIconView().setImageDrawable(search.isOpened()
                        ? awesome : material_close);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        search.setIconToggleAnimatorSet(set);
    }

    /**
     * Binds the views, applies the configured colors and fonts, and configures the floating menu
     * and the slider container. Other setup steps depend on the fields it assigns.
     */
    private void findView(String fab_title, int type_fab) {

        // JavaScript, DOM storage and file access are turned on for this WebView. It is used only
        // for the logout request in AlertLogOut.
        web = new AdvancedWebView(this);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);

        recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_main_post);

        recyclerViewPost.setHasFixedSize(true);
        recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView. This
        // is why paging is driven by that scroll view's listener rather than by a RecyclerView
        // scroll listener.
        recyclerViewPost.setNestedScrollingEnabled(false);
        recyclerViewPost.setFocusable(false);

        Ln_Main = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        txt_abute= (TextView) findViewById(R.id.act_main_abute_txt);
        txt_abute.setTextColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        txt_abute.setTypeface(Typeface.createFromAsset(this.getAssets(),"font/fedservicebold.ttf"));
        txt_abute.setText("SITEBUILDER");


        // On large screens the about text is shown. Otherwise the main content only gets 5 px of
        // bottom padding.
        if (Pref.GetValue(context, "pref_screen_large", false)) {
            txt_abute.setVisibility(View.VISIBLE);
        }else {
            Ln_Main.setPadding(0,0,0,5);
        }

        Pbar = (ProgressBar) findViewById(R.id.pbar_post);
        Iconfont = Typeface.createFromAsset(this.getAssets(), "font/fontawesome-webfont.ttf");
        Typeface materialIcon = Typeface.createFromAsset(this.getAssets(), "font/material.ttf");
        materialIcon2 = Typeface.createFromAsset(this.getAssets(), "font/material2.ttf");

        Scroll= (NestedScrollView) findViewById(R.id.act_main_content_nestedScroll);

        rl_pager = (RelativeLayout) findViewById(R.id.act_main_content_rl_pager);
        // The slider is half as tall as the screen is wide. Example: a 1080 px wide screen gives a
        // 540 px slider.
        rl_pager.getLayoutParams().height=GetHeightPager();
        pager = (ViewPager) findViewById(R.id.act_main_content_pager);
        ViewPagerIndicator= (CirclePageIndicator) findViewById(R.id.indicator);


        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        search = (FloatingActionMenu) findViewById(R.id.fab_search);
        search.setMenuButtonColorNormal(Color.parseColor(getSetting.getIconFabColor()));
        search.setMenuButtonColorPressed(Color.parseColor(getSetting.getIconFabColor()));
        search.setClosedOnTouchOutside(true);
        // getIcon turns the configured icon code into the single character that DrawableAwesome
        // draws.
        awesome = new DrawableAwesome.DrawableAwesomeBuilder(context, getIcon(getSetting.getIconFab()), R.color.white)
                .build();

        search.getMenuIconView().setImageDrawable(awesome);
        // The icon-swap animation is set only for types 1 to 3, the types that open a menu of
        // buttons.
        if (type_fab < 4) {
            createCustomAnimation();
        }

        search.setMenuButtonLabelText(fab_title);
        // The menu button is hidden at once without animation and shown with animation 400 ms
        // later through mUiHandler.
        search.hideMenuButton(false);
        int delay = 400;

        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search.showMenuButton(true);
            }
        }, delay);
        locationSearch = getSetting.getFabLocation();
        setSearchLocation(locationSearch);

        leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
        listview_left = (ListView) findViewById(R.id.drawer_list_left);
        back_btn_left = (TextView) findViewById(R.id.textView_list_back_left);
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


        //Menu Right
        Rl_BarMenu= (RelativeLayout) findViewById(R.id.menu_rl_bar);
        Rl_BarMenu.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        // The account bar at the top of the right drawer is shown only when the register module is
        // enabled.
        if (new Obj_Module(ModuleJson.Json_Moudle).Is_Register()) {
            Rl_BarMenu.setVisibility(View.VISIBLE);
        }else {
            Rl_BarMenu.setVisibility(View.GONE);
        }
        Rl_Login= (RelativeLayout) findViewById(R.id.menu_rl_login);
        txt_Login= (TextView) findViewById(R.id.menu_txt_login);
        txt_Login.setTypeface(FontApp);
        ico_login= (TextView) findViewById(R.id.menu_img_login);
        ico_login.setTypeface(materialIcon2);
        img_point= (TextView) findViewById(R.id.menu_img_point);
        img_point.setTypeface(materialIcon2);

        back_btn_right.setTypeface(materialIcon);
        back_btn_right.setText(getString(R.string.material_right));
        back_btn_right.setVisibility(View.GONE);

        s_all_right = (TextView) findViewById(R.id.textView_list_footer_right);
        s_all_right.setTypeface(FontApp);
        s_all_right.setVisibility(View.GONE);
    }

    /**
     * Replaces the action bar content with a custom view that holds the title and the left and
     * right menu controls, all colored and styled from settings.
     */
    private void ActionBar(final int type_left_list, final int type_right_list) {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The custom view's parent is cast to Toolbar and its content insets are cleared, so the
        // custom view spans the full width.
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText(getSetting.getActionBarTitle());
        title.setTypeface(FontApp);
        title.setTextSize(15.0f);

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

        leftIcon.setText(getIcon(getSetting.getLeftMenuIcon()));
        rightIcon.setText(getIcon(getSetting.getRightMenuIcon()));

        LinearLayout leftIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_left_icon);
        LinearLayout rightIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
        drawerLayout.setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));


        leftIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty drawer list is only locked closed, so a tap never opens an empty
                // drawer. Type 6 does nothing. Types 1 to 3 toggle the left drawer and close the
                // right one first if it is open.
                if (lst_ap_left.size() == 0 && (type_left_list == 1 || type_left_list == 2)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                } else if (lst_cat_left.size() == 0 && type_left_list == 3) {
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

                } else if (type_left_list == 7) {
                    shareApp();
                } else if (type_left_list > 0 && type_left_list < 4) {
                    if (drawerLayout.isDrawerOpen(rightLayout)) {
                        drawerLayout.closeDrawer(rightLayout);
                        drawerLayout.openDrawer(leftLayout);
                    } else {
                        if (!drawerLayout.isDrawerOpen(leftLayout)) {
                            drawerLayout.openDrawer(leftLayout);
                        } else {
                            if (drawerLayout.isDrawerOpen(leftLayout)) {
                                drawerLayout.closeDrawer(leftLayout);
                            }
                        }
                    }
                }

            }
        });

        // Mirrors the left handler for the right drawer, with the drawers' roles swapped.
        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_ap_right.size() == 0 && (type_right_list == 1 || type_right_list == 2)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                } else if (lst_cat_right.size() == 0 && type_right_list == 3) {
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

                } else if(type_right_list == 7) {
                    shareApp();
                }else if (type_right_list > 0 && type_right_list < 4) {
                    if (drawerLayout.isDrawerOpen(leftLayout)) {
                        drawerLayout.closeDrawer(leftLayout);
                        drawerLayout.openDrawer(rightLayout);
                    } else {
                        if (!drawerLayout.isDrawerOpen(rightLayout)) {
                            drawerLayout.openDrawer(rightLayout);
                        } else {
                            if (drawerLayout.isDrawerOpen(rightLayout)) {
                                drawerLayout.closeDrawer(rightLayout);
                            }
                        }
                    }
                }

            }
        });

    }

    private void shareApp() {
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.by)));
    }

    private String getIcon(String ico) {
        String fin = "";
        if (ico.length() > 4) {
            ico = "\\u" + ico.substring(ico.length() - 4);
        }
        // Only the text before the first space is used. Each part after a "u" becomes one
        // character.
        String[] arr = ico.split(" ")[0].replace("\\", "").split("u");
        for (int i = 1; i < arr.length; i++) {
            int Value = Integer.parseInt(arr[i], 16);
            fin += Character.toString((char) Value);
        }
        return fin;
    }

    /**
     * Fills the left drawer for its type and locks it closed when it has nothing to show. Types 1
     * and 2 load app posts from the database with the type-12 filter, and type 3 loads the root
     * categories.
     */
    private void LeftDrawer(int TypeList, int token_left) {
        List<ObjAppPost> list_fab_a = new ArrayList<>();
        switch (TypeList) {
            case 1: {
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                for(ObjAppPost obj: db1.GetAppPost("menu=" + 1,Pref.GetValue(context,"pref_screen_large",false))) {
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
                        lst_ap_left.add(obj);
                    }
                }
                db1.close();
                // Type 1 keeps the adapter from initDrawerList, which uses the right-row layout.
                // Type 2 builds a new adapter with the left-row layout.
                listview_left.setAdapter(adp_ap_left);
                if (lst_ap_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            }
            case 2: {
                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for(ObjAppPost obj: db2.GetAppPost("menu=" + 2,Pref.GetValue(context,"pref_screen_large",false))) {
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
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
            }
            case 3: {
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                lst_cat_left.addAll(db3.GetCats("parent=0"));
                db3.close();
                adp_cat_left = new AdpCat(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                if (lst_cat_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            }
            // Types 4, 5 and 7 make the toolbar control perform an action, so the drawer itself is
            // locked closed.
            case 4: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            }
            case 5: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            }
            // Type 6 hides the toolbar icon, the title and the drawer panel. Locking the drawer
            // also prevents it from being swiped open.
            case 6: {
                leftIcon.setVisibility(View.INVISIBLE);
                leftTitle.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            }
            case 7: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            }
        }
    }


    /**
     * Mirrors LeftDrawer for the right drawer. Here both app-post types use the right-row layout
     * and the token passed in.
     */
    private void RightDrawer(int TypeList, int token_right) {
        List<ObjAppPost> list_fab_a = new ArrayList<>();
        switch (TypeList) {
            case 1: {
                SqlSourceCnt db1 = new SqlSourceCnt(context);
                db1.open();
                for(ObjAppPost obj: db1.GetAppPost("menu=" + 1,Pref.GetValue(context,"pref_screen_large",false))) {
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
                        lst_ap_right.add(obj);
                    }
                }
                db1.close();
                adp_ap_right = new AdpApPost(context, R.layout.list_appost_right, lst_ap_right, token_right);
                listview_right.setAdapter(adp_ap_right);

                if (lst_ap_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            }
            case 2: {
                SqlSourceCnt db2 = new SqlSourceCnt(context);
                db2.open();
                for(ObjAppPost obj: db2.GetAppPost("menu=" + 2,Pref.GetValue(context,"pref_screen_large",false))) {
                    if (obj.getPostType() != 12 || (new Obj_Module(ModuleJson.Json_Moudle).Is_CustomField())) {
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
            }
            case 3: {
                SqlSourceCnt db3 = new SqlSourceCnt(context);
                db3.open();
                lst_cat_right.addAll(db3.GetCats("parent=0"));
                db3.close();
                adp_cat_right = new AdpCat(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);

                if (lst_cat_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            }
            case 4: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            }
            case 5: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            }
            case 6: {
                rightIcon.setVisibility(View.INVISIBLE);
                rightTitle.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            }
            case 7: {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            }
        }
    }

    /**
     * Back closes an open left drawer first, then an open right drawer, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(leftLayout)) {
            drawerLayout.closeDrawer(leftLayout);
        } else {
            if (drawerLayout.isDrawerOpen(rightLayout)) {
                drawerLayout.closeDrawer(rightLayout);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Picks a layout manager and an adapter for the list style. Styles 1 to 5 and 8 use a vertical
     * list, 6 a two-column grid and 7 a two-column staggered grid. The adapter class numbers do
     * not follow the style numbers: style 2 uses AdpPost_three and style 3 uses AdpPost_two. Any
     * other value sets no adapter.
     */
    private void SetupPost() {
        switch (Select_lay) {
            case 1: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_one = new AdpPost_one(context, listPost);
                recyclerViewPost.setAdapter(adpPost_one);

                break;
            }
            case 2: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_three = new AdpPost_three(context, listPost);
                recyclerViewPost.setAdapter(adpPost_three);
                break;
            }
            case 3: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_two = new AdpPost_two(context, listPost);
                recyclerViewPost.setAdapter(adpPost_two);
                break;
            }
            case 4: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_six = new AdpPost_six(context, listPost);
                recyclerViewPost.setAdapter(adpPost_six);
                break;
            }
            case 5: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_four = new AdpPost_four(context, listPost);
                recyclerViewPost.setAdapter(adpPost_four);
                break;
            }
            case 6: {
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                adpPost_five = new AdpPost_five(context, listPost);
                recyclerViewPost.setAdapter(adpPost_five);
                break;
            }
            case 7: {
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(layoutManager);
                adpPost_seven = new AdpPost_seven(context, listPost);
                recyclerViewPost.setAdapter(adpPost_seven);
                break;
            }
            case 8: {
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_eight = new AdpPost_eight(context, listPost);
                recyclerViewPost.setAdapter(adpPost_eight);
                break;
            }

        }

    }

    /**
     * Only the adapter created in SetupPost exists; the others stay null. The argument must
     * therefore equal the value SetupPost used. Values outside 1 to 8 do nothing.
     */
    private void SetNotifyPost(int selectLay) {
        switch (selectLay) {
            case 1: {
                adpPost_one.notifyDataSetChanged();
                break;
            }
            case 2: {
                adpPost_three.notifyDataSetChanged();
                break;
            }
            case 3: {
                adpPost_two.notifyDataSetChanged();
                break;
            }
            case 4: {
                adpPost_six.notifyDataSetChanged();
                break;
            }
            case 5: {
                adpPost_four.notifyDataSetChanged();
                break;
            }
            case 6: {
                adpPost_five.notifyDataSetChanged();
                break;
            }
            case 7: {
                adpPost_seven.notifyDataSetChanged();
                break;
            }
            case 8: {
                adpPost_eight.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * On API 16 and later, finishAffinity closes every activity of this task with the same
     * affinity. On older versions only this screen is finished.
     */
    private void Exit() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Computes darkness as 1 minus the weighted brightness (0.299 R + 0.587 G + 0.114 B) / 255.
     * Pure red gives 0.701, which counts as dark. Gray 128,128,128 gives 0.498, which counts as
     * light. A darkness of exactly 0.5 counts as dark.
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
     * When the main-screen ad setting is off, the banner area is hidden. Otherwise a banner is
     * added to it; if loading fails, a fixed message is written into the alert text view of the
     * same layout.
     */
    private void initADAD() {
        final RelativeLayout layout= (RelativeLayout) findViewById(R.id.act_main_rl_banner_ad_view);
        if (!getSetting.getAdadMain()) {
            layout.setVisibility(View.GONE);
        }else {

            Banner  banner= new Banner (this);
            AdListener mAdListener = new AdListener() {
                @Override
                public void onAdLoaded() {


                }

                @Override
                public void onAdFailedToLoad() {

                    // The text change is posted with runOnUiThread, so it runs on the UI thread
                    // whichever thread calls onAdFailedToLoad.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView txt= (TextView) findViewById(R.id.act_main_txt_banner_alert);
                            txt.setText("مشکل در نمایش تبلیغ\nتبلیغات تعریف و یا تایید نشده است");
                        }
                    });

                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {

                }

                @Override
                public void onRemoveAdsRequested() {

                }
            };
            banner .setAdListener(mAdListener);
            layout.addView(banner );
        }

    }

    //Header Gallery

    RelativeLayout rl_pager;
    /**
     * Timer that drives the slider; pageSwitcher replaces it, and onDestroy cancels it.
     */
    Timer timer;
    /**
     * Index of the slide that RemindTask selects next. The page-change listener and RemindTask
     * both write it.
     */
    int page = 0;
    /**
     * After any page change, page is set to the new position and the timer restarts. Because the
     * restart has no initial delay, RemindTask runs at once, selects the current slide again and
     * raises page by one. The next tick, 4 seconds later, moves one slide on.
     */
    ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            page = position;
            pageSwitcher(4);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns half the screen width in pixels and is used as the slider height.
     */
    public int GetHeightPager() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / 2;
    }

    /**
     * Cancels any running timer first, so only one timer advances the slider. The period is
     * seconds × 1000 ms; example: 4 gives 4000 ms.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new RemindTask(), 0,
                seconds * 1000);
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
     * Runs on the Timer's own thread, so the slide change is posted to the UI thread, where the
     * ViewPager is updated.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wraps the counter back to the first slide once it reaches the slide count.
                    if (page >= images.size()) {
                        page = 0;
                    }
                    // Selects page and then raises it by one. With three slides the sequence is 0,
                    // 1, 2, and then page reaches 3 and wraps back to 0 on the next tick.
                    pager.setCurrentItem(page++);

                }
            });

        }

    }

    /**
     * Builds the account popup once, with a width of 240 dp converted to pixels by
     * ActMain.pxFromDp. Its three rows log out, edit the profile and change the password, and each
     * one dismisses the popup after starting its action.
     */
    private void ShowPopup(View v) {

        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View Popupview = layoutInflater.inflate(R.layout.dlg_menu_logout, null);
        popupwindows = new PopupWindow(Popupview, (int) ActMain.pxFromDp(ActMain2.this,240), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindows.setTouchable(true);
        // Because outside touches are accepted, tapping outside the popup dismisses it.
        popupwindows.setOutsideTouchable(true);
        popupwindows.setAnimationStyle(R.anim.fab_roll_from_right);

        RelativeLayout Dlg_Rl_Logout=  (RelativeLayout)Popupview.findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout Dlg_Rl_edit=  (RelativeLayout)Popupview.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout Dlg_Rl_chengepas=  (RelativeLayout)Popupview.findViewById(R.id.dlg_menu_logout_rl_chengepass);
        TextView Dlg_Txt_Logout=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_txt_logout);
        Dlg_Txt_Logout.setTypeface(FontApp);

        TextView Dlg_img_Logout=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_img_logout);
        Dlg_img_Logout.setTypeface(materialIcon2);

        TextView Dlg_Txt_chengepas=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        Dlg_Txt_chengepas.setTypeface(FontApp);

        TextView Dlg_img_chengepas=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_img_chengepass);
        Dlg_img_chengepas.setTypeface(materialIcon2);

        TextView Dlg_Txt_Edit=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_txt_edituser);
        Dlg_Txt_Edit.setTypeface(FontApp);

        TextView Dlg_img_Edit=  (TextView)Popupview.findViewById(R.id.dlg_menu_logout_img_edituser);
        Dlg_img_Edit.setTypeface(materialIcon2);

        Dlg_Rl_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertLogOut();
                popupwindows.dismiss();
            }
        });

        Dlg_Rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain2.this, Act_CoustomEdit.class));
                popupwindows.dismiss();
            }
        });

        Dlg_Rl_chengepas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain2.this, Act_ChengePass.class));
                popupwindows.dismiss();

            }
        });

    }

    /**
     * Refreshes the login label each time the screen comes back to the front. When logged out it
     * shows a fixed login/register text; when logged in it shows the stored customer's first and
     * last name.
     */
    @Override
    protected void onResume() {
        if (Pref.GetValue(ActMain2.this, "pref_islogin", Pref.Pref_IsLogin_Defult) == false) {
            txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
        } else {

            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(ActMain2.this, "pref_infologin", ""));
            txt_Login.setText(String.format("%s", Objcustomer.GetFirst_Name() + " " + Objcustomer.GetLast_Name()));

        }
        AnimImgPoint();
// Closing the right drawer here means that after returning from the login or profile screens the
// drawer is shut and the label above is up to date.
drawerLayout.closeDrawer(rightLayout);
        super.onResume();
    }

    /**
     * Rotates the arrow next to the login label to 270 degrees when logged in and to 0 degrees
     * when logged out.
     */
    void AnimImgPoint() {
        if (Pref.GetValue(ActMain2.this, "pref_islogin", false) == true) {

            img_point.setRotation(270);
        } else
            img_point.setRotation(0);
    }

    /**
     * Asks for confirmation before logging out; only the confirm button is defined. Confirming
     * clears the four stored login preferences and loads the logout link in the hidden WebView. It
     * then sets the label and the arrow back to the logged-out state.
     */
    private void AlertLogOut() {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("خروج از حساب کاربری");
        alertDialogBuilder.setPositiveButton("تائید",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        Pref.SetValue(ActMain2.this, "pref_islogin", false);
                        Pref.SetValue(ActMain2.this, "pref_infologin", "");
                        Pref.SetValue(ActMain2.this, "pref_userlogin", "");
                        Pref.SetValue(ActMain2.this, "pref_passlogin", "");

                        web.loadUrl(LinkMaker.Get_Link_LogutWebview());
                        txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
                        AnimImgPoint();
                    }
                });


        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
    /**
     * Prompt shown when an action needs a logged-in user. The positive button opens the login
     * screen and closes the right drawer.
     */
    void AleartDialog() {


        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.alert_login));
        alertDialogBuilder.setPositiveButton("ورود",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent i = new Intent(ActMain2.this, Act_LoginCustomer.class);
                        startActivity(i);
                        drawerLayout.closeDrawer(rightLayout);
                    }
                });

        // The negative button has an empty handler, so it only closes the dialog.
        alertDialogBuilder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

}
