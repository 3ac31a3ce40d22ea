/*
 * Robolectric tests of the two home screens, ActMain with its blocks and ActMain2 as a feed,
 * together with their drawers, search and account menu. Each test calls AppHost.site(), launches
 * through an AppHost and adds every home it gets to StartTest.homes; after each test, stopSliders
 * is called on a new StartTest. Home type, list style and drawer types come from site.* system
 * properties and from reflective writes to the static COUNT_POST, and each test clears or restores
 * them in finally. Started intents are read back from the shadow activity and turned into short
 * strings, so one assertion checks the names, extras and order of everything a run of taps opened.
 */
package com.mivanix.wp.act;

import static com.mivanix.wp.act.StartTest.opened;
import static com.mivanix.wp.act.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.adp.AdpPost_five;
import com.mivanix.wp.adp.AdpPost_four;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.adp.AdpPost_seven;
import com.mivanix.wp.adp.AdpPost_six;
import com.mivanix.wp.adp.AdpPost_three;
import com.mivanix.wp.adp.AdpPost_two;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.appdb.ObjSetting;
import com.mivanix.wp.appdb.SqlSourceApp;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.pref.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Drawers and search, from the block home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void stopSliders() {
        // A new StartTest instance exists only to run its stopSliders after each test of this
        // class.
        new StartTest().stopSliders();
    }

    /** Every item of both drawers does its action, a login item asks for the login; the drawer's search finds posts on the site and opens one. */
    @Test
    public void drawerItemsAndSearch() throws Exception {
        AppHost.site();
        AppHost host = new AppHost();
        host.launch();
        ActMain home = host.waitFor(ActMain.class, 30000);
        StartTest.homes.add(home);
        ListView left = home.findViewById(R.id.drawer_list_left);
        ListView right = home.findViewById(R.id.drawer_list_right);
        // Logged out, the left drawer has 8 items and the right drawer has 7.
        assertEquals(8, left.getAdapter().getCount());
        assertEquals(7, right.getAdapter().getCount());
        // Items 0 to 6 of the left drawer and 0, 1, 2 and 4 of the right drawer are clicked with a
        // null view. Right item 3 and left item 7 are tried separately below, as one asks for a
        // login and the other finishes the home.
        for (int i = 0; i < 7; i++) left.performItemClick(null, i, 0);
        for (int i : new int[]{0, 1, 2, 4}) right.performItemClick(null, i, 0);
        List<String> kinds = new ArrayList<>();
        // Each started intent becomes a short string: the class's simple name plus cat_id or id,
        // or, for an implicit intent, the last part of its action plus its data or "chooser".
        // add(0, ...) prepends, and the expected list below follows the click order, seven left
        // items and then four right.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; )
            kinds.add(0, i.getComponent() != null ? i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (i.hasExtra("cat_id") ? ":" + i.getStringExtra("cat_id") : i.hasExtra("id") ? ":" + i.getIntExtra("id", 0) : "")
                    : i.getAction().replaceAll(".*\\.", "") + ":" + (i.getData() != null ? i.getData() : i.getParcelableExtra(Intent.EXTRA_INTENT) != null ? "chooser" : ""));
        assertEquals("[ActViewPost:101, Act_Webview, DIAL:tel:02100000000, VIEW:sms:09120000000, ActSearch, CHOOSER:chooser, ActFilter:3,"
                + " ActViewPost:102, Act_ListDown, Act_ListPlayer, ActFav]", kinds.toString());
        // logged out, the orders item asks for the login, which opens the login screen
        right.performItemClick(null, 3, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive click queued before opened(home) is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Act_LoginCustomer:null]", opened(home).toString());
        // Left item 7 finishes the home while logged out.
        left.performItemClick(null, 7, 0);
        assertTrue(home.isFinishing());

        // the search screen as the drawer opens it
        ActSearch search = (ActSearch) host.start(new Intent(home, ActSearch.class));
        ((EditText) search.findViewById(R.id.act_search_edt)).setText("اندروید");
        // ActSearch is started directly and given a typed query.
        search.findViewById(R.id.act_search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.act_search_rcv);
        // The search result comes from the site, so up to 10 s are allowed.
        assertTrue(host.run(10000, () -> results.getAdapter().getItemCount() > 0));
        assertTrue(host.texts(), host.texts().contains("معرفی اندروید ۱۵"));
        tap(results, 0);
        // StartTest.tap on the first result must open ActViewPost with id 2.
        assertEquals("[ActViewPost:2]", opened(search).toString());
    }

    /** A stored user is logged in again at start; unread notice, name on the bar, login items, account popup, logout. */
    @Test
    public void accountOfStoredUser() throws Exception {
        AppHost.site();
        Context app = RuntimeEnvironment.getApplication();
        // The login flag, user and password are stored before launch, so the start logs that user
        // in again from prefs.
        Pref.SetValue(app, "pref_islogin", true);
        Pref.SetValue(app, "pref_userlogin", "09120000001");
        Pref.SetValue(app, "pref_passlogin", "ali12345");
        AppHost host = new AppHost();
        host.launch();
        ActMain home = host.waitFor(ActMain.class, 30000);
        StartTest.homes.add(home);
        String texts = host.texts();
        // Both the unread notice with count 2 and the user's name must appear; texts is the
        // failure message.
        assertTrue(texts, texts.contains("2 پیام خوانده نشده دارید.") && texts.contains("علی رضایی"));
        // The latest dialog is dismissed before the drawers are used; which dialog it is is not
        // checked.
        ShadowDialog.getLatestDialog().dismiss();
        // the right drawer now lists the items that need a login; the left one the messages item with the unread count, which opens the user's page
        ListView right = home.findViewById(R.id.drawer_list_right);
        ListView left = home.findViewById(R.id.drawer_list_left);
        assertEquals(7, right.getAdapter().getCount());
        List<TextView> row = new ArrayList<>();
        // StartTest.find gathers the TextViews of left row 7; the first must read the messages
        // label with the count in brackets.
        StartTest.find(left.getAdapter().getView(7, null, left), TextView.class, row);
        assertEquals("پیام ها (2)", row.get(0).getText().toString());
        // Logged in, right items 3, 4 and 5 open their screens with no login dialog.
        for (int i = 3; i < 6; i++) right.performItemClick(null, i, 0);
        left.performItemClick(null, 7, 0);
        List<String> kinds = new ArrayList<>();
        // Intents are collected as above. Act_Webview's Ext_Url is cut to what follows /cprofile/,
        // which must be the stored user.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; )
            kinds.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (i.hasExtra(Act_Webview.Ext_Url) ? ":" + i.getStringExtra(Act_Webview.Ext_Url).replaceAll(".*/cprofile/", "") : ""));
        assertEquals("[Act_InfoOrder, ActFav, Act_Customers, Act_Webview:09120000001]", kinds.toString());
        // the account popup: edit profile, change password, logout
        home.findViewById(R.id.menu_rl_login).performClick();
        // popupwindows is ActMain's account popup, shown by the click on menu_rl_login.
        View popup = home.popupwindows.getContentView();
        popup.findViewById(R.id.dlg_menu_logout_rl_edituser).performClick();
        popup.findViewById(R.id.dlg_menu_logout_rl_chengepass).performClick();
        assertEquals("[Act_CoustomEdit:null, Act_ChengePass:null]", opened(home).toString());
        popup.findViewById(R.id.dlg_menu_logout_rl_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the logout that the confirm button queued before prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The defaults differ from the expected values, so each key must really be written: true
        // must read back false, and "x" + "x" + "x" must become "".
        assertEquals(false, Pref.GetValue(app, "pref_islogin", true));
        assertEquals("", Pref.GetValue(app, "pref_userlogin", "x") + Pref.GetValue(app, "pref_passlogin", "x") + Pref.GetValue(app, "pref_infologin", "x"));
        // The bar shows the login/register label again.
        assertTrue(host.texts().contains("ورود/ثبت نام"));
    }

    /** After a return from a category's list, the block home's category drawers show the top level, without back and "see all". */
    @Test
    public void categoryDrawersAfterReturn() throws Exception {
        AppHost.site();
        // Both drawer types are set to 3 for this launch; the finally block clears the properties.
        System.setProperty("site.set.NUM_MNLTYPE", "3");
        System.setProperty("site.set.NUM_MNRTYPE", "3");
        try {
            AppHost host = new AppHost();
            host.launch();
            ActMain home = host.waitFor(ActMain.class, 30000);
            StartTest.homes.add(home);
            // In each drawer the item named "فناوری" is found by scanning, with no bound, and
            // clicked to enter that category.
            for (int id : new int[]{R.id.drawer_list_left, R.id.drawer_list_right}) {
                ListView list = home.findViewById(id);
                int tech = 0;
                while (!((ObjCats) list.getAdapter().getItem(tech)).getName().equals("فناوری")) tech++;
                list.performItemClick(null, tech, 0);
            }
            // The left footer opens the category's ActFilter, which is finished to return to the
            // home.
            home.findViewById(R.id.textView_list_footer_left).performClick();
            host.waitFor(ActFilter.class, 5000).finish();
            host.waitFor(ActMain.class, 5000);
            // All four back and footer views must be GONE after the return, so both drawers are
            // back at the top level.
            for (int id : new int[]{R.id.textView_list_back_left, R.id.textView_list_footer_left, R.id.textView_back_list_right, R.id.textView_list_footer_right})
                assertEquals(View.GONE, home.findViewById(id).getVisibility());
        } finally {
            System.clearProperty("site.set.NUM_MNLTYPE");
            System.clearProperty("site.set.NUM_MNRTYPE");
        }
    }

    /** The feed home in the list style the settings name, a further page on scroll, a post opens; category drawer and search icon; FAB icon. */
    @Test
    public void feedHome() throws Exception {
        AppHost.site();
        // site.home=feed gives ActMain2. NUM_LVT 6 must give AdpPost_five, matching styles[5] in
        // feedListStyles.
        System.setProperty("site.home", "feed");
        System.setProperty("site.set.NUM_LVT", "6");
        System.setProperty("site.set.NUM_MNLTYPE", "3");
        System.setProperty("site.set.NUM_MNRTYPE", "4");
        System.setProperty("site.set.NUM_MNFTYPE", "1");
        // ActMain2's COUNT_POST is set to 5 so a page is 5 posts; the finally block sets it back
        // to 30.
        Field count = ActMain2.class.getDeclaredField("COUNT_POST");
        count.setAccessible(true);
        count.set(null, 5);
        try {
            AppHost host = new AppHost();
            host.launch();
            ActMain2 home = host.waitFor(ActMain2.class, 30000);
            StartTest.homes.add(home);
            RecyclerView feed = home.findViewById(R.id.recyclerview_main_post);
            assertTrue(host.run(10000, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 5));
            assertTrue(feed.getAdapter() instanceof AdpPost_five);
            NestedScrollView scroll = home.findViewById(R.id.act_main_content_nestedScroll);
            // Scrolling the nested scroll view to its child's bottom must load a further page,
            // taking 5 rows to 10.
            scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
            assertTrue(host.run(10000, () -> feed.getAdapter().getItemCount() == 10));
            tap(feed, 0);
            // Row 0 of the feed must open post 12.
            assertEquals("[ActViewPost:12]", opened(home).toString());
            // category drawer: drill-down into a category with children, "see all", a leaf; the search icon
            ListView left = home.findViewById(R.id.drawer_list_left);
            int tech = 0;
            while (!((ObjCats) left.getAdapter().getItem(tech)).getName().equals("فناوری")) tech++;
            // Clicking a category with children replaces the drawer list with them, first
            // "موبایل", and shows the back view.
            left.performItemClick(null, tech, 0);
            assertEquals("موبایل", ((ObjCats) left.getAdapter().getItem(0)).getName());
            assertEquals(View.VISIBLE, home.findViewById(R.id.textView_list_back_left).getVisibility());
            home.findViewById(R.id.textView_list_footer_left).performClick();
            // The footer ("see all") and the leaf at index 0 each start ActFilter with cat_id 3,
            // and the action bar's right icon starts ActSearch.
            left.performItemClick(null, 0, 0);
            home.getSupportActionBar().getCustomView().findViewById(R.id.linearLayout_right_icon).performClick();
            assertEquals("[ActFilter:3, ActFilter:3, ActSearch:null]", opened(home).toString());
            // the floating menu's button of an app page with its own icon shows it
            List<FloatingActionButton> fabs = new ArrayList<>();
            StartTest.find(home.findViewById(R.id.fab_search), FloatingActionButton.class, fabs);
            // The floating menu button labelled "موبایل" must get a drawable within 5 s; get()
            // fails if no such button exists.
            FloatingActionButton mobile = fabs.stream().filter(f -> "موبایل".equals(f.getLabelText())).findFirst().get();
            assertTrue(host.run(5000, () -> mobile.getDrawable() != null));
        } finally {
            count.set(null, 30);
            System.clearProperty("site.home");
            System.clearProperty("site.set.NUM_LVT");
            System.clearProperty("site.set.NUM_MNLTYPE");
            System.clearProperty("site.set.NUM_MNRTYPE");
            System.clearProperty("site.set.NUM_MNFTYPE");
        }
    }

    /** List styles: the feed home with each of the eight NUM_LVT values gets its adapter and fills it. */
    @Test
    public void feedListStyles() throws Exception {
        AppHost.site();
        System.setProperty("site.home", "feed");
        try {
            AppHost host = new AppHost();
            host.launch();
            ActMain2 first = host.waitFor(ActMain2.class, 30000);
            StartTest.homes.add(first);
            first.finish(); // left: the next start destroys it
            // styles[i - 1] is the adapter expected for NUM_LVT i, e.g. 2 gives AdpPost_three and
            // 3 gives AdpPost_two, so the order does not follow the adapters' names.
            Class<?>[] styles = {AdpPost_one.class, AdpPost_three.class, AdpPost_two.class, AdpPost_six.class,
                    AdpPost_four.class, AdpPost_five.class, AdpPost_seven.class, AdpPost_eight.class};
            // Each round writes NUM_LVT into the app's settings database, opening and closing it,
            // before a new ActMain2 is started to read it.
            SqlSourceApp db = new SqlSourceApp(host.current());
            for (int i = 1; i <= 8; i++) {
                db.open();
                db.UpdateAppSettings(Collections.singletonList(new ObjSetting("NUM_LVT", String.valueOf(i), 0)));
                db.close();
                ActMain2 home = (ActMain2) host.start(new Intent(host.current(), ActMain2.class));
                StartTest.homes.add(home);
                RecyclerView feed = home.findViewById(R.id.recyclerview_main_post);
                // Each new home must fill its feed within 10 s, and its adapter class must match
                // exactly.
                assertTrue(host.run(10000, () -> feed.getAdapter().getItemCount() > 0));
                assertEquals(styles[i - 1], feed.getAdapter().getClass());
            }
            // the left home's slider stands still
            ViewPager pager = first.findViewById(R.id.act_main_content_pager);
            // run returning false means the condition never held, so the finished home's pager
            // stayed on page at for the whole 5 s.
            int at = pager.getCurrentItem();
            assertFalse(host.run(5000, () -> pager.getCurrentItem() != at));
        } finally {
            System.clearProperty("site.home");
        }
    }

    /** Offline: post blocks whose filter has an empty cat_id show the stored posts. */
    @Test
    public void offlineBlocksWithEmptyCategory() throws Exception {
        AppHost.site();
        String site = ModuleJson.bl;
        // Binding port 0 and then closing the socket gives a local port that was just free, so
        // connections to it are refused.
        ServerSocket free = new ServerSocket(0);
        free.close();
        try {
            AppHost host = new AppHost();
            host.launch();
            ActMain home = host.waitFor(ActMain.class, 30000);
            StartTest.homes.add(home);
            List<RecyclerView> lists = new ArrayList<>();
            StartTest.find(home.findViewById(R.id.act_main_content_lnmain), RecyclerView.class, lists);
            // The first two RecyclerViews of the block home must get rows while online before the
            // settings are changed.
            assertTrue(host.run(8000, () -> lists.get(0).getAdapter().getItemCount() > 0 && lists.get(1).getAdapter().getItemCount() > 0));
            String set = Pref.GetValue(home, Pref.Pref_AppSetting, "");
            // The stored settings hold the block JSON as an escaped string, hence the
            // backslash-quoted keys. A cat_id of "2" becomes empty, and a filter that starts with
            // tag gains an empty cat_id.
            String empty = set.replace("\\\"cat_id\\\":\\\"2\\\"", "\\\"cat_id\\\":\\\"\\\"")
                    .replace("\\\"filter\\\":{\\\"tag", "\\\"filter\\\":{\\\"cat_id\\\":\\\"\\\",\\\"tag");
            // At least one replacement must have happened, or the offline start would repeat the
            // online one.
            assertNotEquals(set, empty);
            Pref.SetValue(home, Pref.Pref_AppSetting, empty);
            ModuleJson.bl = "http://127.0.0.1:" + free.getLocalPort();
            // A new ActMain starts with the edited settings while bl points at the closed port;
            // the finally block restores bl.
            ActMain offline = (ActMain) host.start(new Intent(home, ActMain.class));
            StartTest.homes.add(offline);
            lists.clear();
            StartTest.find(offline.findViewById(R.id.act_main_content_lnmain), RecyclerView.class, lists);
            // Offline, both blocks must still show stored posts despite the empty cat_id.
            assertTrue(host.run(10000, () -> lists.get(0).getAdapter().getItemCount() > 0 && lists.get(1).getAdapter().getItemCount() > 0));
        } finally {
            ModuleJson.bl = site;
        }
    }
}
