/*
 * Robolectric tests that drive the app from its launcher through AppHost and check what the post,
 * comments, filter, favourites and gallery screens show and start. Most tests begin with home(),
 * which launches and waits for ActMain, and reach a post through openPost. openPost clicks the
 * second "more" button, finds the post's row in ActFilter's listPost (read by reflection in posts)
 * and taps it. tap and row force a 1080-wide layout before asking for a view holder, because a
 * RecyclerView has no holder for a position until it has been laid out. home, fill, row, tap and
 * posts are package-level, so ContentRulesTest reuses them.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.valreria.download.Frg_DownFile;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Gallery;
import com.mivanix.wp.CustomeViews.view.HamiViewPager.HamiViewPager;
import android.widget.TextView;
import com.valreria.player.Act_Video;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.cntdb.ObjPost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Reading a post and what the post screen leads to, from the launcher, against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Runs once before any test of this class, so every test finds AppHost.site() already done.
     */
    @BeforeClass
    public static void site() throws Exception {
        AppHost.site();
    }

    /**
     * Starts from the launcher rather than a direct intent and allows up to 30 s for ActMain,
     * whose blocks and drawers the callers then use.
     */
    static AppHost home() {
        AppHost host = new AppHost();
        host.launch();
        host.waitFor(ActMain.class, 30000);
        return host;
    }

    /**
     * Depth-first walk that adds every view with this id, the root included, in child order. Ids
     * repeat across the home's inflated blocks, and findViewById would return only the first.
     */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /**
     * Starts from the current activity's decor view, so a list index picks among repeated blocks,
     * e.g. get(1) is the second "more" button.
     */
    static List<View> all(AppHost host, int id) {
        List<View> out = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), id, out);
        return out;
    }

    /** Taps row pos of a list watched by a touch listener (as a finger does). */
    static void tap(RecyclerView list, int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // not a double tap
        // Lays the list out 1080 wide and at most 4000 high so that holders exist. pos must fall
        // within the laid-out rows, which is why openPost scrolls to it first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        // The touch lands on the row's centre, e.g. a row with top 200 and height 300 gets y =
        // 350.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share the same point and are 50 ms apart, so a touch listener sees a short
        // tap rather than a move or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** From home: "more" of the most-visited block (all posts) → ActFilter → tap the post with this id. */
    static ActViewPost openPost(AppHost host, int id) {
        // Index 1 picks the second "more" block, which lists all posts; categoryList uses index 0.
        all(host, R.id.inflate_liner_btnmore).get(1).performClick();
        ActFilter filter = host.waitFor(ActFilter.class, 5000);
        RecyclerView list = (RecyclerView) filter.findViewById(R.id.recyclerview_act_filter);
        // The result is not checked; if the list never fills, the search below fails instead.
        host.run(5000, () -> list.getAdapter().getItemCount() > 0);
        List<ObjPost> posts = posts(filter);
        int pos = 0;
        while (posts.get(pos).getPost_id() != id) pos++;
        // Scrolling first brings the row into the laid-out holders that tap looks up.
        list.scrollToPosition(pos);
        tap(list, pos);
        return host.waitFor(ActViewPost.class, 5000);
    }

    @SuppressWarnings("unchecked")
    static List<ObjPost> posts(ActFilter filter) {
        try {
            java.lang.reflect.Field f = ActFilter.class.getDeclaredField("listPost");
            f.setAccessible(true);
            return (List<ObjPost>) f.get(filter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the first row of the first home block and expects the post screen to show its category
     * and author labels.
     */
    @Test
    public void readPostFromList() {
        AppHost host = home();
        RecyclerView section = (RecyclerView) all(host, R.id.inflate_recyclerview_reclist).get(0);
        host.run(5000, () -> section.getAdapter().getItemCount() > 0);
        tap(section, 0);
        host.waitFor(ActViewPost.class, 5000);
        // The condition never holds, so the post screen runs for a further second before its texts
        // are read.
        host.run(1000, () -> false);
        String texts = host.texts();
        assertTrue(texts, texts.contains("دسته‌بندی: فناوری") && texts.contains("نویسنده: مدیر سایت"));
    }

    /** A comment with quotes, '&', '#' and '+' reaches the site as written. */
    @Test
    public void commentKeepsItsSigns() {
        // Starts ActComments for post 3 directly, without the home.
        AppHost host = new AppHost();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActComments.class).putExtra("id", 3).putExtra("commentStatus", "open");
        ActComments comments = (ActComments) host.start(open);
        // Two seconds for the list to load. had is whatever count is there then, so the test does
        // not depend on how many comments post 3 has.
        host.run(2000, () -> false);
        int had = ((RecyclerView) comments.findViewById(R.id.recyclerview_comment)).getAdapter().getItemCount();
        comments.findViewById(R.id.toolbar_add_comment_act_comment).performClick();
        String text = "نقل \"قول\" & #برچسب 1+1";
        fill("کاربر", "user@site.test", text);
        // Only the sendSuccessfully toast passes here, not just any toast.
        assertTrue(host.run(3000, () -> RuntimeEnvironment.getApplication().getString(R.string.sendSuccessfully).equals(ShadowToast.getTextOfLatestToast())));
        comments.finish();
        // Reopening with the same intent reloads the list. The new comment is expected last, at
        // index had, e.g. with had = 2 the count becomes 3 and the text is read from row 2.
        RecyclerView again = (RecyclerView) host.start(open).findViewById(R.id.recyclerview_comment);
        assertTrue(host.run(5000, () -> again.getAdapter().getItemCount() == had + 1));
        assertEquals(text, ((TextView) row(again, had).findViewById(R.id.textView_CommentContent)).getText().toString());
    }

    /**
     * Item 0 of the left drawer opens an app page whose title is checked; the first home image
     * then opens a post by id.
     */
    @Test
    public void readAppPageAndById() {
        AppHost host = home();
        ListView menu = (ListView) host.current().findViewById(R.id.drawer_list_left);
        // performItemClick is given a real row view, built from the adapter for position 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ActViewPost page = host.waitFor(ActViewPost.class, 5000);
        assertEquals("درباره ما", page.post.getPost_title());
        page.finish();
        host.waitFor(ActMain.class, 5000);
        // The first image view on the home, once back on ActMain, opens a post whose text must
        // show both video labels.
        all(host, R.id.inflate_imageview_img).get(0).performClick();
        host.waitFor(ActViewPost.class, 5000);
        assertTrue(host.run(5000, () -> host.texts().contains("پیش‌نمایش ویدیو") && host.texts().contains("فیلم کامل")));
    }

    /**
     * The first "more" button lists a category: exactly 7 posts with the category name shown, and
     * row 0 must open the post at listPost index 0.
     */
    @Test
    public void categoryList() {
        AppHost host = home();
        all(host, R.id.inflate_liner_btnmore).get(0).performClick();
        ActFilter filter = host.waitFor(ActFilter.class, 5000);
        assertTrue(host.run(5000, () -> posts(filter).size() == 7));
        assertTrue(host.texts().contains("فناوری"));
        tap((RecyclerView) filter.findViewById(R.id.recyclerview_act_filter), 0);
        assertEquals(posts(filter).get(0).getPost_id(), host.waitFor(ActViewPost.class, 5000).post.getPost_id());
    }

    /**
     * Marks post 4 as a favourite, backs out to ActMain, opens favourites from item 4 of the right
     * drawer, and then unmarks the post from there.
     */
    @Test
    public void favourites() {
        AppHost host = home();
        ActViewPost view = openPost(host, 4);
        view.findViewById(R.id.textview_post_fav).performClick();
        view.finish();
        host.waitFor(ActFilter.class, 5000).finish();
        host.waitFor(ActMain.class, 5000);
        ListView menu = (ListView) host.current().findViewById(R.id.drawer_list_right);
        // A row view for position 4 is built from the adapter, as performItemClick takes one.
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        ActFav fav = host.waitFor(ActFav.class, 5000);
        RecyclerView list = (RecyclerView) fav.findViewById(R.id.recyclerview_act_filter);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        ActViewPost again = host.waitFor(ActViewPost.class, 5000);
        assertEquals(4, again.post.getPost_id());
        again.findViewById(R.id.textview_post_fav).performClick();
        again.finish();
        host.waitFor(ActFav.class, 5000);
        // list is the view read before the post was opened, so ActFav must refresh that same
        // adapter on return for the count to drop from 1 to 0.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Post 5 shows 61 visits. The first like tap raises the count to 2 and the second brings it
     * back to 1, so the button toggles.
     */
    @Test
    public void likeAndVisits() {
        AppHost host = home();
        ActViewPost view = openPost(host, 5);
        // host.texts() is the failure message, so a miss prints what the screen showed.
        assertTrue(host.texts(), host.run(5000, () -> host.texts().contains("بازدید: 61")));
        view.findViewById(R.id.textview_post_ico_like).performClick();
        TextView likes = (TextView) view.findViewById(R.id.textview_post_txtlike);
        assertTrue(host.run(5000, () -> likes.getText().toString().equals("2")));
        view.findViewById(R.id.textview_post_ico_like).performClick();
        assertTrue(host.run(5000, () -> likes.getText().toString().equals("1")));
    }

    /**
     * Works on ShadowDialog's latest dialog, so the caller must have just opened the comment form.
     * It sets the three fields, presses send and returns the dialog so callers can check whether
     * it stayed open.
     */
    static Dialog fill(String name, String email, String text) {
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.editText_comment_dialog_name)).setText(name);
        ((EditText) dlg.findViewById(R.id.editText_comment_dialog_email)).setText(email);
        ((EditText) dlg.findViewById(R.id.editText_comment_dialog_commentContent)).setText(text);
        dlg.findViewById(R.id.button_comment_send).performClick();
        return dlg;
    }

    /**
     * Same forced layout as tap, but it returns the row's view without touching it; the holder is
     * null if pos is not among the laid-out rows.
     */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Adds a comment and a reply on post 1, then reopens the comments from the post screen to
     * check both were stored in order.
     */
    @Test
    public void comments() {
        AppHost host = home();
        ActViewPost view = openPost(host, 1);
        view.findViewById(R.id.fab_sendcomment_actview2).performClick();
        ActComments comments = host.waitFor(ActComments.class, 5000);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recyclerview_comment);
        // Post 1 starts with two comments, one of which is a reply showing the replied-to name.
        assertTrue(host.run(5000, () -> list.getAdapter().getItemCount() == 2));
        assertTrue(host.texts().contains("پاسخ به : مریم"));
        comments.findViewById(R.id.toolbar_add_comment_act_comment).performClick();
        fill("کاربر", "user@site.test", "نظر تازه من");
        // The first send's toast is awaited before the reply is sent; any toast will do here.
        host.run(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        row(list, 0).findViewById(R.id.fab_replayIcon).performClick();
        fill("کاربر", "user@site.test", "پاسخ من");
        host.run(3000, () -> false);
        comments.finish();
        host.waitFor(ActViewPost.class, 5000).findViewById(R.id.fab_sendcomment_actview2).performClick();
        RecyclerView again = (RecyclerView) host.waitFor(ActComments.class, 5000).findViewById(R.id.recyclerview_comment);
        // After reopening there are 4 rows: the two old comments, then the new comment at index 2
        // and the reply at index 3, in the order they were sent.
        assertTrue(host.run(5000, () -> again.getAdapter().getItemCount() == 4));
        assertEquals("نظر تازه من", ((TextView) row(again, 2).findViewById(R.id.textView_CommentContent)).getText().toString());
        assertEquals("پاسخ من", ((TextView) row(again, 3).findViewById(R.id.textView_CommentContent)).getText().toString());
        assertTrue(((TextView) row(again, 3).findViewById(R.id.textView_ReplayCommentContent)).getText().toString().contains("مریم"));
    }

    /**
     * Shares post 7 and checks the link that reaches the chooser.
     */
    @Test
    public void share() throws Exception {
        AppHost host = home();
        ActViewPost view = openPost(host, 7);
        view.findViewById(R.id.act_view_floatbtn_share).performClick();
        // outside collects the intents the app sends out. The wait result is unchecked, and get(0)
        // below fails if nothing came.
        host.run(500, () -> !host.outside.isEmpty());
        // The chooser wraps the real intent in EXTRA_INTENT, which must be a SEND whose text is
        // the base plus /?p=7.
        Intent send = host.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppHost.site().base() + "/?p=7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gallery() {
        AppHost host = home();
        ActViewPost view = openPost(host, 3);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_actview);
        // The first iv_icon view in the current window opens ActGallery.
        all(host, R.id.iv_icon).get(0).performClick();
        ActGallery gallery = host.waitFor(ActGallery.class, 5000);
        HamiViewPager pages = (HamiViewPager) gallery.findViewById(R.id.actgallery_view_pager);
        // Post 3 has four images, both in the post screen's pager and in the gallery's pager.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, pages.getAdapter().getCount());
        ((Gallery) gallery.findViewById(R.id.actgallery_gallery)).setSelection(1);
        // Selecting item 1 of the Gallery strip must move the gallery pager to page 1.
        assertTrue(host.run(2000, () -> pages.getCurrentItem() == 1));
    }

    /**
     * Feeds URLs straight to the post WebView's client: a link to another post, a tel: link, then
     * an image link on the site.
     */
    @Test
    public void browser() throws Exception {
        AppHost host = home();
        ActViewPost view = openPost(host, 2);
        WebView web = (WebView) view.findViewById(R.id.webView_post_content2);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String base = AppHost.site().base();
        client.shouldOverrideUrlLoading(web, base + "/?p=11");
        client.shouldOverrideUrlLoading(web, "tel:02100000000");
        host.run(2000, () -> host.outside.size() == 2);
        // The two actions are joined so one assertion checks both: DIAL is expected at index 0 of
        // outside and VIEW at index 1.
        assertEquals(Intent.ACTION_VIEW + Intent.ACTION_DIAL, host.outside.get(1).getAction() + host.outside.get(0).getAction());
        // A site image link is expected to open the in-app Act_Webview rather than go outside.
        client.shouldOverrideUrlLoading(web, base + "/media/post-2-in.png");
        Act_Webview browser = host.waitFor(Act_Webview.class, 5000);
        WebView page = (WebView) browser.findViewById(R.id.actWebview);
        // onPageFinished is called by hand with the image URL before share is pressed, and that
        // URL is what the share must carry.
        shadowOf(page).getWebViewClient().onPageFinished(page, base + "/media/post-2-in.png");
        browser.findViewById(R.id.bar_rl_share).performClick();
        host.run(500, () -> host.outside.size() == 3);
        // The third outside intent is the share chooser, whose wrapped text must be the image URL.
        Intent send = host.outside.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "/media/post-2-in.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customFields() {
        AppHost host = home();
        ActViewPost view = openPost(host, 7);
        RecyclerView fields = (RecyclerView) view.findViewById(R.id.act_view_rcv_cf);
        // What each of post 7's first six custom fields is expected to open: an activity's simple
        // name, Frg_DownFile when that fragment is added, or a dialog's class name.
        String[] opens = {"Act_ShowContent", "Act_Webview", "Act_Webview", "Frg_DownFile", "Dialog_MSmeta", "AlertDialog"};
        for (int i = 0; i < opens.length; i++) {
            tap(fields, i);
            // Waits until another activity is current or a dialog is showing. A field that adds a
            // fragment does neither, so that wait just runs out.
            host.run(3000, () -> host.current() != view || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog d = ShadowDialog.getLatestDialog();
            boolean down = false;
            for (Fragment f : view.getSupportFragmentManager().getFragments()) down |= f instanceof Frg_DownFile;
            // Checked in order: a new activity wins, then an added Frg_DownFile, and otherwise the
            // latest dialog's class.
            assertEquals(opens[i], host.current() != view ? host.current().getClass().getSimpleName()
                    : down ? "Frg_DownFile" : d.getClass().getSimpleName());
            if (d != null) d.dismiss();
            // The reset keeps this row's dialog from being seen as the next row's.
            ShadowDialog.reset();
            // Finishing a started screen returns to the post screen before the next field is
            // tapped.
            if (host.current() != view) host.current().finish();
            host.waitFor(ActViewPost.class, 3000);
        }
    }

    @Test
    public void previewVideo() throws Exception {
        AppHost host = home();
        ActViewPost view = openPost(host, 7);
        view.findViewById(R.id.preview_vedio_btn).performClick();
        Act_Video video = host.waitFor(Act_Video.class, 5000);
        // The preview button must start Act_Video with the course preview's URL under the site
        // base.
        assertEquals(AppHost.site().base() + "/media/course-preview.mp4", video.getIntent().getStringExtra("ext_url"));
    }

    /** A further page that fails (site gone) leaves paging open: the next scroll to the end loads it. */
    @Test
    public void filterPageAfterFailure() throws Exception {
        AppHost host = home();
        // COUNT_POST is a private static field, set to 3 so each page holds three posts; the
        // finally block sets it back to 30.
        java.lang.reflect.Field count = ActFilter.class.getDeclaredField("COUNT_POST");
        count.setAccessible(true);
        count.set(null, 3);
        String site = ModuleJson.bl;
        // Binding port 0 and then closing the socket gives a local port that was just free, so
        // connections to it are refused.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        free.close();
        try {
            all(host, R.id.inflate_liner_btnmore).get(0).performClick();
            ActFilter filter = host.waitFor(ActFilter.class, 5000);
            RecyclerView list = (RecyclerView) filter.findViewById(R.id.recyclerview_act_filter);
            // The first page is loaded from the working site before bl is switched.
            assertTrue(host.run(5000, () -> posts(filter).size() == 3));
            ModuleJson.bl = "http://127.0.0.1:" + free.getLocalPort();
            toEnd(list);
            // The failed further page must show the offline-mode toast.
            assertTrue(host.run(5000, () -> filter.getString(R.string.offline_mode).equals(ShadowToast.getTextOfLatestToast())));
            ModuleJson.bl = site;
            // had counts the posts after the failure, still 3. With bl restored, the next scroll
            // to the end must add one page of 3, e.g. 3 becomes 6.
            int had = posts(filter).size();
            toEnd(list);
            assertTrue(host.run(5000, () -> posts(filter).size() == had + 3));
        } finally {
            count.set(null, 30);
            ModuleJson.bl = site;
        }
    }

    /** A user's scroll of the list to its end. */
    static void toEnd(RecyclerView list) {
        // Scrolls to the last row, lays the list out, then steps the private scroll state from
        // dragging to idle through reflection, so scroll-state listeners fire as they would for a
        // user's drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // row is called only to measure and lay out the list; the view it returns is dropped.
        row(list, 0);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE})
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
    }

    /** A notification's post that the site does not give (gone, or no answer) leaves the post screen usable. */
    @Test
    public void notificationPostNotFound() {
        // Post 9999 is requested as from a notification, and the loader must end GONE within 5 s.
        AppHost host = home();
        ActViewPost view = (ActViewPost) host.start(new Intent(host.current(), ActViewPost.class)
                .putExtra("id", 9999).putExtra("parentList", "notification"));
        assertTrue(host.run(5000, () -> view.findViewById(R.id.act_view_rlloader).getVisibility() == View.GONE));
    }
}
