/*
 * Robolectric tests of the rules behind the content screens, each driving the app through an
 * AppHost after AppHost.site() has run once for the class. Intents from comments and filter start
 * ActComments and ActFilter directly, and the helpers fill, row, tap and posts from ContentTest
 * reach the comment dialog, list rows and ActFilter's private post list. refuses feeds five bad
 * name, e-mail and text triples into whichever comment form a view opens, and checks that the form
 * stays up with the matching toast. The offline test clears network state and changes
 * ModuleJson.bl, restoring bl in a finally block. saleDialog sets login prefs and resets
 * ShadowDialog before each tap, so the dialog it returns belongs to that tap.
 */
package com.mivanix.wp.act;

import static com.mivanix.wp.act.ContentTest.fill;
import static com.mivanix.wp.act.ContentTest.posts;
import static com.mivanix.wp.act.ContentTest.row;
import static com.mivanix.wp.act.ContentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.pref.Pref;
import com.valreria.player.Act_Video;
import com.valreria.register.Act.Dialog_MSmeta;
import com.valreria.register.Act.Dialog_SMpayment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The rules the content screens rest on: the comment form's checks, the offline fallback, custom fields by type and sale. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    /**
     * The Robolectric application, used as the context of every intent and to look up the toast
     * strings the tests expect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test of this class, so every test finds AppHost.site() already done.
     */
    @BeforeClass
    public static void site() throws Exception {
        AppHost.site();
    }

    /**
     * Intent for ActComments on post id with commentStatus "open". Tests start it fresh and then
     * again after finish, to see what the list reloads.
     */
    private Intent comments(int id) {
        return new Intent(app, ActComments.class).putExtra("id", id).putExtra("commentStatus", "open");
    }

    /**
     * Intent for ActFilter on category cat, newest first, with empty JSON arrays for tag and
     * ids_post, so only the category narrows the list.
     */
    private Intent filter(String cat) {
        return new Intent(app, ActFilter.class).putExtra("cat_id", cat).putExtra("sort", "newest").putExtra("tag", "[]").putExtra("ids_post", "[]");
    }

    /**
     * Tries the form rules from three entry points: the toolbar's add button, the reply button of
     * the first comment, and the send button of post 9's screen.
     */
    @Test
    public void commentFormsRefuseShortNameBadEmailAndEmptyText() {
        AppHost host = new AppHost();
        ActComments screen = (ActComments) host.start(comments(1));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_comment);
        // Post 1 must list its two comments before row 0 exists to give its reply button.
        assertTrue(host.run(5000, () -> list.getAdapter().getItemCount() == 2));
        refuses(screen.findViewById(R.id.toolbar_add_comment_act_comment));
        refuses(row(list, 0).findViewById(R.id.fab_replayIcon));
        // The condition never holds, so the call only lets queued work run for a second before the
        // screen is finished.
        host.run(1000, () -> false);
        screen.finish();
        // Reopening post 1 still lists exactly two comments, so none of the ten refused
        // submissions was stored.
        RecyclerView again = (RecyclerView) host.start(comments(1)).findViewById(R.id.recyclerview_comment);
        assertTrue(host.run(5000, () -> again.getAdapter().getItemCount() == 2));
        // Post 9 is opened as from a notification. The wait on its post field lets the screen load
        // before its send button is tried, and the wait's result is not checked.
        ActViewPost uncommented = (ActViewPost) host.start(new Intent(app, ActViewPost.class).putExtra("id", 9).putExtra("parentList", "notification"));
        host.run(3000, () -> uncommented.post != null);
        refuses(uncommented.findViewById(R.id.fab_sendcomment_actview2));
    }

    /** A post's stored 24-hour date keeps its hour: noon stays 12, an afternoon hour stays past 12. */
    @Test
    public void postDatesKeepTheirHour() {
        // getLongDate is static on ObjPost and an instance method on ObjAppPost. The prefixes show
        // that minute and second are not zero-padded, e.g. 15:30:00 gives "15:30:0".
        assertTrue(ObjPost.getLongDate("2024-03-01 12:00:00").startsWith("12:0:0 - "));
        assertTrue(new ObjAppPost().getLongDate("2024-03-01 15:30:00").startsWith("15:30:0 - "));
    }

    /** The form the view opens refuses an empty or short name, an e-mail without '@' or under 4 letters, an empty text. */
    private void refuses(View open) {
        // Each row is name, e-mail and text with exactly one bad field: an empty name, a
        // two-letter name, "abc", an address without '@', or an empty text.
        String[][] bad = {{"", "ali@site.test", "متن نظر"}, {"ab", "ali@site.test", "متن نظر"}, {"علی رضا", "abc", "متن نظر"},
                {"علی رضا", "alisite.test", "متن نظر"}, {"علی رضا", "ali@site.test", ""}};
        // notice[i] is the string resource expected in the toast for bad[i]; the two arrays are
        // paired by index.
        int[] notice = {R.string.incorrectName, R.string.incorrectName, R.string.incorrectEmail, R.string.incorrectEmail, R.string.incorrectText};
        for (int i = 0; i < bad.length; i++) {
            // The opening view is clicked again each round, so the form under test is the newest
            // dialog, which fill picks up.
            open.performClick();
            Dialog form = fill(bad[i][0], bad[i][1], bad[i][2]);
            assertTrue(form.isShowing());
            assertEquals(app.getString(notice[i]), ShadowToast.getTextOfLatestToast());
            // A refused form is still showing, so it is dismissed here to keep the next round's
            // latest dialog a new one.
            form.dismiss();
        }
    }

    @Test
    public void offlineListsComeFromStoredPostsAndComments() {
        AppHost host = ContentTest.home();
        // Post 1's comments are opened once while online, so the offline open at the end can still
        // list them.
        RecyclerView seen = (RecyclerView) host.start(comments(1)).findViewById(R.id.recyclerview_comment);
        assertTrue(host.run(5000, () -> seen.getAdapter().getItemCount() == 2));
        // Category 99 is expected to match no post, so the list shows its empty view instead of
        // rows.
        ActFilter empty = (ActFilter) host.start(filter("99"));
        assertTrue(host.run(5000, () -> empty.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE));

        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both Wi-Fi and mobile info set to null, the shadow manager reports no network.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // bl is saved and replaced with a loopback port-1 address, and the finally block puts it
        // back even if start or run throws, so later tests see the original value.
        String site = ModuleJson.bl;
        ModuleJson.bl = "http://127.0.0.1:1"; // the site out of reach too (a POST does not look at the network state)
        ActFilter offline;
        try {
            offline = (ActFilter) host.start(filter("1"));
            // Waits for any toast; the assertion after the finally checks that it is the
            // offline-mode message.
            host.run(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ModuleJson.bl = site;
        }
        assertEquals(app.getString(R.string.offline_mode), ShadowToast.getTextOfLatestToast());
        // posts reads ActFilter's private listPost by reflection. The list must not be empty, and
        // every post in it must have id 1, 9 or 11.
        List<ObjPost> stored = posts(offline);
        assertTrue(stored.size() > 0);
        for (ObjPost p : stored) assertTrue(Arrays.asList(1, 9, 11).contains(p.getPost_id()));
        // There is no run call before this count, so the two comments must be there as soon as the
        // screen starts, without the site.
        RecyclerView kept = (RecyclerView) host.start(comments(1)).findViewById(R.id.recyclerview_comment);
        assertEquals(2, kept.getAdapter().getItemCount());
    }

    /**
     * Logs user in through prefs, opens post as from a notification, waits until its custom-field
     * list has more than field rows, taps row field and returns the latest dialog.
     */
    private Dialog saleDialog(AppHost host, String user, int post, int field) {
        Pref.SetValue(app, "pref_islogin", true);
        Pref.SetValue(app, "pref_userlogin", user);
        // The reset drops dialogs from earlier calls, so a stale Dialog_MSmeta cannot satisfy the
        // wait below.
        ShadowDialog.reset();
        ActViewPost view = (ActViewPost) host.start(new Intent(app, ActViewPost.class).putExtra("id", post).putExtra("parentList", "notification"));
        RecyclerView fields = (RecyclerView) view.findViewById(R.id.act_view_rcv_cf);
        // The adapter can still be unset while the post loads, hence the null check before
        // counting rows.
        assertTrue(host.run(5000, () -> fields.getAdapter() != null && fields.getAdapter().getItemCount() > field));
        tap(fields, field);
        // The wait's result is not checked; if neither dialog appears, the caller's instanceof
        // assertion fails instead.
        host.run(5000, () -> ShadowDialog.getLatestDialog() instanceof Dialog_MSmeta || ShadowDialog.getLatestDialog() instanceof Dialog_SMpayment);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Field 0 of post 8 gives every user Dialog_MSmeta. Field 5 of post 7 depends on who is logged
     * in: the first two users get Dialog_MSmeta and the third gets Dialog_SMpayment.
     */
    @Test
    public void mediaFieldsPlayWhenFreeOrBoughtAndAskToPayOtherwise() throws Exception {
        AppHost host = ContentTest.home();
        Dialog free = saleDialog(host, "09120000003", 8, 0);
        assertTrue(free instanceof Dialog_MSmeta);
        // Play in Dialog_MSmeta must start Act_Video with ext_url set to the site's base plus
        // /media/clip.mp4.
        free.findViewById(R.id.dlg_msmeta_txt_play).performClick();
        assertEquals(AppHost.site().base() + "/media/clip.mp4", host.waitFor(Act_Video.class, 5000).getIntent().getStringExtra("ext_url"));
        assertTrue(saleDialog(host, "09120000001", 7, 5) instanceof Dialog_MSmeta); // VIP
        assertTrue(saleDialog(host, "09120000002", 7, 5) instanceof Dialog_MSmeta); // paid single
        assertTrue(saleDialog(host, "09120000003", 7, 5) instanceof Dialog_SMpayment); // unpaid order
    }
}
