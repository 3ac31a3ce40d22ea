/*
 * Inflates each layout listed in LAYOUTS inside a set-up AppCompatActivity and checks every listed
 * id against the type the app's code expects for it. Each row is read word by word. The first word
 * names the layout, a word ending in a colon sets the expected type through type() and PACKAGES,
 * and every other word is an id. An id is looked up as a view in the inflated tree, or as a
 * fragment in the host's fragment manager when its type is a support Fragment. Inflation failures
 * and mismatches are gathered into one list, so a single run reports all of them, and the row
 * count must match the number of files in the layout directory.
 */
package com.mivanix.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each layout inflates under its screen's theme and holds the views the code finds in it, of the types it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * "layout Type: id id Type: id ..": the ids the code finds in each layout (findViewById, findFragmentById),
     * by the type it casts them to (View: no cast). Simple names are looked up in PACKAGES, in order.
     */
    static final String[] LAYOUTS = {
            "act_chengepass TextInputLayout: chengepas_input_layout_mail chengepas_input_layout_pasold chengepas_input_layout_pasnew chengepas_input_layout_pasnew2 EditText: chengepas_edt_mail chengepas_edt_pasold chengepas_edt_pasnew chengepas_edt_pasnew2 CheckBox: chengepas_ch_showpas Button: chengepas_btn_chengepas",
            "act_comment View: act_comment_main_layout Toolbar: toolbar_act_comment ImageView: toolbar_add_comment_act_comment TextView: toolbar_title_act_comment RecyclerView: recyclerview_comment ProgressBar: progressBar_load_comments",
            "act_coustomregister Button: coustomregister_btn ScrollView: scroll LinearLayout: coustomregister_lnmain ProgressBar: coustomregister_pview",
            "act_customers CardView: act_customers_card_filter TextView: act_customer_txt_filter act_customer_txtalarm SwipeRefreshLayout: act_customer_sw RecyclerView: act_customer_lstview",
            "act_filter RelativeLayout: actFilter_drawer_layout empty_rl Toolbar: toolbar_act_f TextView: toolbar_title_act_f empty_txt RecyclerView: recyclerview_act_filter",
            "act_gallery RelativeLayout: actgallery_background LinearLayout: linearlayout_ActGallery TextView: textview_ActGallery_close textview_ActGallery_Title Gallery: actgallery_gallery HamiViewPager: actgallery_view_pager",
            "act_gateway ProgressBar: progress_loader actWebview_pbar SwipeRefreshLayout: swipe_container HamiWebView: actWebview LinearLayout: actWebview_rlpbar TextView: actWebview_txtpbar",
            "act_infoorder TextView: act_infoorder_txt_fname act_infoorder_txt_lname act_infoorder_txt_vip act_infoorder_txt_buyvip act_infoorder_txt_buy RecyclerView: act_infoorder_rcv RelativeLayout: act_infoorder_rlloader ProgressBar: act_infoorder_pview",
            "act_listdown RecyclerView: list_rcv",
            "act_logincustomer RelativeLayout: act_logincustomer TextInputLayout: login_input_layout_mail login_input_layout_pas EditText: login_edt_mail login_edt_pas CheckBox: login_ch_showpas Button: login_btn_login TextView: login_txt_forgetpas login_txt_txtregister",
            "act_main DrawerLayout: main_drawer_layout RelativeLayout: menu_rl_bar menu_rl_login act_main_content_rl_pager act_main_rl_banner_ad_view relativeLayout_left relativeLayout_right TextView: menu_img_login menu_txt_login menu_img_point act_main_abute_txt act_main_txt_banner_alert textView_list_back_left textView_list_footer_left textView_back_list_right textView_list_footer_right ScrollViewExt: act_main_content_scroll ViewPager: act_main_content_pager CirclePageIndicator: indicator LinearLayout: act_main_content_lnmain FloatingActionMenu: fab_search ListView: drawer_list_left drawer_list_right",
            "act_main2 DrawerLayout: main_drawer_layout RelativeLayout: menu_rl_bar menu_rl_login act_main_content_rl_pager act_main_rl_banner_ad_view relativeLayout_left relativeLayout_right TextView: menu_img_login menu_txt_login menu_img_point act_main_abute_txt act_main_txt_banner_alert textView_list_back_left textView_list_footer_left textView_back_list_right textView_list_footer_right NestedScrollView: act_main_content_nestedScroll LinearLayout: act_main_content_lnmain ViewPager: act_main_content_pager CirclePageIndicator: indicator RecyclerView: recyclerview_main_post ProgressBar: pbar_post FloatingActionMenu: fab_search ListView: drawer_list_left drawer_list_right",
            "act_map Button: act_map_btn SupportMapFragment: act_map_map",
            "act_payment RelativeLayout: act_pay_rlsingle TextView: act_pay_txtpost act_pay_txtmeta act_pay_txtprice act_pay_txtdes act_pay_txtvip act_pay_txt LinearLayout: act_pay_lnvip RecyclerView: act_pay_recy_vip act_pay_recy Button: act_pay_btn",
            "act_search RelativeLayout: act_search_rl Toolbar: toolbar_act_search TextView: toolbar_title_act_search act_search_btn act_search_txt_empty AutoCompleteTextView: act_search_edt RecyclerView: act_search_rcv ProgressBar: act_search_progress",
            "act_show_content Toolbar: toolbar_act_show_content TextView: toolbar_title_act_show_content WebView: act_show_content_web",
            "act_splash View: rlmain_splash ImageView: splashscreen ProgressBar: progressBar_splash TextView: textview_splash act_main_abute_txt LinearLayout: liner_offline_app",
            "act_video RelativeLayout: act_video_rl VideoView: act_video_view ProgressBar: act_video_progress",
            "act_view View: act_view2_main_layout nonVideoLayout AppBarLayout: app_bar_actview2 CollapsingToolbarLayout: _CollapsingToolbarLayout_act_view2 ImageView: img_post_pic_actview2 img_post_plymeta_actview2 textview_post_ico_like textview_post_fav Toolbar: toolbar RelativeLayout: Liner_bar content_scrolling_rlmain act_main_rl_banner_ad_view act_view_rlloader TextView: textview_post_ico textview_post_title textview_post_txtlike textview_post_likeword textview_post_favword cat_act_view_2 textView_post_author textView_post_bazdid act_main_txt_banner_alert LinearLayout: liner_post_like NestedScrollView: act_view_nsscroll Button: preview_vedio_btn ViewPager: view_pager_actview ExtensiblePageIndicator: flexibleIndicator VideoEnabledWebView: webView_post_content2 RecyclerView: act_view_rcv_cf ProgressBar: act_view_pview FloatingActionButton: fab_sendcomment_actview2 act_view_floatbtn_share ViewGroup: videoLayout",
            "act_webview RelativeLayout: bar LinearLayout: bar_rl_back bar_rl_share TextView: bar_txt_back bar_txt_share ProgressBar: progress_loader SwipeRefreshLayout: swipe_container AdvancedWebView: actWebview",
            "actionbar_main LinearLayout: linearLayout_left_icon linearLayout_right_icon TextView: textview_menu_left_icon textView_menu_left_title textView_menu_right_title textview_menu_right_icon textView_title_actionbar",
            "cell_adp_lstdown2 TextView: cell_adp_title cell_adp_TextView_down cell_adp_TextView_speed cell_adp_open ImageView: cell_adp_img_del ProgressBar: cell_adp_progress LinearLayout: cell_adp_ln1 Button: cell_adp_btn_start cell_adp_btn_pause",
            "cell_adp_lstply TextView: cell_adp_lstply_txt",
            "cell_adp_main_post RelativeLayout: background_cell_adp_main_post2 LinearLayout: cell_adp_main_post2_header cell_adp_main_post2_footer TextView: cell_adp_main_post2_title cell_adp_main_post2_date ImageView: cell_adp_main_post2_img",
            "cell_adp_main_post2 RelativeLayout: background_cell_adp_main_post2 LinearLayout: cell_adp_main_post2_header cell_adp_main_post2_footer TextView: cell_adp_main_post2_title cell_adp_main_post2_date ImageView: cell_adp_main_post2_img",
            "cell_adp_orders TextView: cell_adp_orders_product cell_adp_orders_des cell_adp_orders_state",
            "cell_adp_payment RadioButton: cell_adp_pay_ch ImageView: cell_adp_pay_img",
            "cell_adp_users CircleImageView: img TextView: textView button2",
            "cell_dropdown RelativeLayout: cell_dropdown_rl CheckBox: cell_dropdown_ch RadioButton: cell_dropdown_rd",
            "custom_dialog_async ProgressBar: custom_dialog_async_pview TextView: custom_dialog_async_txt",
            "dlg_alert TextView: dlg_title dlg_ok dlg_cancle",
            "dlg_comment TextView: textView_dlg_title TextInputLayout: input_layout_name input_layout_email input_layout_textLongMessage EditText: editText_comment_dialog_name editText_comment_dialog_email editText_comment_dialog_commentContent Button: button_comment_cancel button_comment_send",
            "dlg_forget_password EditText: dlg_forget_edt_mail Button: dlg_forget_btnforget",
            "dlg_fragment_dialog TextView: txt",
            "dlg_lst_add_pic TextView: dlg_lst_add_pic_txttitle dlg_lst_add_pic_txtcamera dlg_lst_add_pic_txtgallery",
            "dlg_menu_logout RelativeLayout: dlg_menu_logout_rl_edituser dlg_menu_logout_rl_chengepass dlg_menu_logout_rl_logout TextView: dlg_menu_logout_img_edituser dlg_menu_logout_txt_edituser dlg_menu_logout_img_chengepass dlg_menu_logout_txt_chengepass dlg_menu_logout_img_logout dlg_menu_logout_txt_logout",
            "dlg_msmeta TextView: dlg_msmeta_txt_title dlg_msmeta_txt_down dlg_msmeta_txt_play",
            "dlg_verfiy EditText: dlg_verfiy_code Button: dlg_verfiy_btn TextView: dlg_verfiy_txt_send",
            "fragment_main ImageView: iv_icon TextView: iv_txt",
            "fragment_main_zoom HamiTouchImageView: imageView_zoomable",
            "frg_downfile TextView: frg_downfile_txt_title frg_downfile_txt_info frg_downfile_txt_cancel frg_downfile_txt_down",
            "frg_dropdown TextView: frg_dropdown_title frg_dropdown_txt_select frg_dropdown_txt_cancle RecyclerView: frg_dropdown_recy",
            "inflate_baner_main LinearLayout: inflate_baner_main_lnmain ImageView: inflate_baner_main_img1 inflate_baner_main_img2 inflate_baner_main_img3 inflate_baner_main_img4 TextView: inflate_baner_main_txt1 inflate_baner_main_txt2 inflate_baner_main_txt3 inflate_baner_main_txt4",
            "inflate_imageview RelativeLayout: inflate_imageview_ln ImageView: inflate_imageview_img TextView: inflate_imageview_txt",
            "inflate_liner Button: inflate_liner_btnmore TextView: inflate_liner_txt",
            "inflate_recyclerview RecyclerView: inflate_recyclerview_reclist ProgressBar: inflate_recyclerview_pview",
            "lay_edittext_multiline TextView: txtreq TextInputLayout: inp EditText: edt",
            "lay_edittext_singleline TextView: txtreq TextInputLayout: inp EditText: edt",
            "lay_location TextView: txtreq_map TextInputLayout: lay_location_inp_map EditText: lay_location_edt_map Button: lay_location_btn_map",
            "lay_textview TextView: txtreq txt_value ImageView: imgclear",
            "lay_upload TextView: txtreq btn ImageView: img_cheake CircleImageView: img",
            "list_appost_left TextView: textView_title_appost_left ImageView: imageView_icon_appost_left",
            "list_appost_right TextView: textView_title_appost_right ImageView: imageView_icon_appost_right",
            "list_cat TextView: textView_indicator textView_cat_title",
            "list_cf LinearLayout: list_cf_ln_lable TextView: list_cf_txt_label",
            "list_comment ImageView: show_letter_author TextView: textView_comment_author textView_comment_date textView_ReplayCommentContent textView_CommentContent FloatingActionButton: fab_replayIcon RelativeLayout: replay_layout_comment",
            "list_post_eight LinearLayout: list_post_eight TextView: list_post_eight_title ImageView: list_post_eight_img",
            "list_post_five LinearLayout: list_post_five ImageView: list_post_five_img TextView: list_post_five_title list_post_five_date list_post_five_comment_logo list_post_five_comment",
            "list_post_four LinearLayout: list_post_four_background ImageView: list_post_four_img TextView: list_post_four_title list_post_four_cat list_post_four_date list_post_four_content",
            "list_post_one LinearLayout: background_list_post_one list_post_one_header list_post_one_footer TextView: list_post_one_title lst_post_one_txt_content list_post_one_date list_post_one_comment ImageView: list_post_one_img",
            "list_post_seven RelativeLayout: list_seven_background ImageView: list_post_seven_img TextView: list_post_seven_title",
            "list_post_six ImageView: list_post_six_img TextView: list_post_six_title list_post_six_date_logo list_post_six_date list_post_six_comment_logo list_post_six_comment",
            "list_post_three LinearLayout: background_list_post_three ImageView: list_post_three_img TextView: list_post_three_title list_post_three_date list_post_three_comment",
            "list_post_two LinearLayout: background_list_post_two ImageView: list_post_two_img TextView: list_post_two_title list_post_two_date",
            "view_loading_video"
    };
    /**
     * Each prefix ends with a dot, so prefix plus simple name is a full class name. Order matters
     * because type() takes the first package where the name exists: a name found in several
     * packages, such as Toolbar in android.support.v7.widget and android.widget, resolves to the
     * earlier one. The app's own and library view packages therefore come before the platform
     * ones.
     */
    static final String[] PACKAGES = {"com.mivanix.fab_pro.", "com.mivanix.wp.indicator.", "com.mivanix.wp.custome.",
            "com.mivanix.wp.CustomeViews.view.", "com.mivanix.wp.CustomeViews.view.TouchView.",
            "com.mivanix.wp.CustomeViews.view.HamiViewPager.", "de.hdodenhof.circleimageview.", "im.delight.android.webview.",
            "com.google.android.gms.maps.", "android.support.v7.widget.", "android.support.v4.widget.",
            "android.support.v4.view.", "android.support.design.widget.", "android.widget.", "android.view.", "android.webkit."};
    /** Layouts of the screens the manifest gives AppTheme.NoActionBar (or the splash theme). */
    static final List<String> NO_ACTION_BAR = Arrays.asList("act_view", "act_filter", "act_comment", "act_gallery",
            "act_webview", "act_search", "act_show_content", "act_splash");

    /**
     * Turns a simple name into a class by trying each PACKAGES prefix in turn with Class.forName.
     * A ClassNotFoundException just moves on to the next prefix, and the first class that loads
     * wins.
     */
    static Class<?> type(String name) {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // No prefix matched. The exception leaves the test at once rather than going into the
        // wrong list, so a misspelt type word aborts the whole run.
        throw new IllegalArgumentException(name);
    }

    @Test
    public void layoutsInflateWithTheViewsTheCodeFinds() throws Exception {
        // AppCompatActivity is the host so that support-library views can inflate under it, and
        // its support fragment manager serves the fragment lookups below.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only the counts are compared here: adding or removing a layout file without changing
        // LAYOUTS fails at this line, and names are checked later when the R.layout fields are
        // looked up. The path is relative, so the test must run from the module root. If the
        // directory is missing, list() returns null and this line throws.
        assertEquals(new File("src/main/res/layout").list().length, LAYOUTS.length);
        // Collects one line per failure, either a layout that would not inflate or an id whose
        // view has the wrong type.
        List<String> wrong = new ArrayList<>();
        for (String row : LAYOUTS) {
            // Splits on single spaces, so rows must not contain double spaces. A row with only a
            // layout name, such as view_loading_video, is inflated but has no ids to check.
            String[] words = row.split(" ");
            // A fresh inflater is made for each row, wrapping the host in the theme that screen
            // gets, so theme attributes in the layout resolve as they would in the app. For
            // example, act_view inflates under AppTheme_NoActionBar and cell_adp_orders under
            // AppTheme.
            LayoutInflater inflater = host.getLayoutInflater().cloneInContext(new ContextThemeWrapper(host,
                    NO_ACTION_BAR.contains(words[0]) ? R.style.AppTheme_NoActionBar : R.style.AppTheme));
            View root;
            try {
                // The layout id comes from R.layout by reflection. A name with no such field
                // throws NoSuchFieldException, a checked exception that this catch does not take,
                // so it fails the test outright. Inflation errors are RuntimeExceptions: they are
                // recorded and the row's ids are skipped. With a null parent, the layout's own
                // root view is returned.
                root = inflater.inflate(R.layout.class.getField(words[0]).getInt(null), null);
            } catch (RuntimeException e) {
                wrong.add(words[0] + ": " + e);
                continue;
            }
            // Ids that come before any type word only need to be some View. Each type word then
            // sets the type for every id after it, up to the next type word.
            Class<?> type = View.class;
            for (int i = 1; i < words.length; i++) {
                if (words[i].endsWith(":")) {
                    // Strips the trailing colon, so "RecyclerView:" becomes "RecyclerView", and
                    // type() resolves it through PACKAGES.
                    type = type(words[i].substring(0, words[i].length() - 1));
                    continue;
                }
                // An id missing from R.id throws NoSuchFieldException out of the test, as an
                // unknown layout name does.
                int id = R.id.class.getField(words[i]).getInt(null);
                // A fragment is not a view in the tree, so types assignable to the support
                // Fragment, as SupportMapFragment in act_map is expected to be, are looked up
                // through the host's fragment manager by id instead of in the inflated tree.
                Object found = Fragment.class.isAssignableFrom(type)
                        ? host.getSupportFragmentManager().findFragmentById(id) : root.findViewById(id);
                // isInstance is false for null, so an id missing from the layout is reported as
                // "null is no X". A view of another type is reported through its own toString.
                if (!type.isInstance(found)) {
                    wrong.add(words[0] + "/" + words[i] + ": " + found + " is no " + type.getSimpleName());
                }
            }
        }
        // Passes only when no row failed. The message lists every failure, one per line.
        assertTrue(String.join("\n", wrong), wrong.isEmpty());
    }
}
