package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.cntdb.ObjCats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/** The splash syncs with the site and opens the block home with the site's content. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Home screens started in a test: their slider timers would tick on into the next test. */
    static final List<Activity> homes = new ArrayList<>();

    @After
    public void stopSliders() {
        for (Activity a : homes) {
            if (a instanceof ActMain && ((ActMain) a).timer != null) ((ActMain) a).timer.cancel();
            if (a instanceof ActMain2 && ((ActMain2) a).timer != null) ((ActMain2) a).timer.cancel();
        }
        homes.clear();
    }

    /** Sync and block home, new-version notice, slider, banners and blocks, FAB, ad text. */
    @Test
    public void splashSyncsAndOpensBlockHome() throws Exception {
        AppHost.site();
        int threads = requestThreads().size();
        AppHost host = new AppHost();
        host.launch();
        ActMain home = host.waitFor(ActMain.class, 30000);
        homes.add(home);
        List<RecyclerView> lists = new ArrayList<>();
        host.run(8000, () -> {
            lists.clear();
            find(home.findViewById(R.id.act_main_content_lnmain), RecyclerView.class, lists);
            return lists.size() == 2 && lists.get(0).getAdapter().getItemCount() > 0 && lists.get(1).getAdapter().getItemCount() > 0;
        });
        String texts = host.texts();
        // blocks: titles of the horizontal and grid blocks with their posts, the ad failure text
        assertTrue(texts, texts.contains("تازه های فناوری") && texts.contains("پربازدیدها") && texts.contains("معرفی اندروید ۱۵"));
        assertTrue(texts, texts.contains("تبلیغات تعریف و یا تایید نشده است"));

        // slider: three slides, dots, auto-advance
        ViewPager pager = home.findViewById(R.id.act_main_content_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
        int first = pager.getCurrentItem();
        assertTrue(host.run(9000, () -> pager.getCurrentItem() != first));
        pager.setCurrentItem(1, false);
        host.run(300, () -> false);
        List<View> slides = new ArrayList<>();
        find(pager, View.class, slides);
        for (View v : slides) if (v.getId() == R.id.iv_icon) v.performClick();
        assertEquals("[ActFilter:2, ActViewPost:7, Act_Webview:?p=11]", new TreeSet<>(opened(home)).toString());
        // taps on the banners, "more" and a post: the screens they open, in order
        home.findViewById(R.id.inflate_imageview_img).performClick();
        for (int id : new int[]{R.id.inflate_baner_main_img1, R.id.inflate_baner_main_img2, R.id.inflate_baner_main_img3, R.id.inflate_baner_main_img4})
            home.findViewById(id).performClick();
        ((Button) home.findViewById(R.id.inflate_liner_btnmore)).performClick();
        tap(lists.get(0), 0);
        assertEquals("[ActViewPost:7, ActFilter:1, ActFilter:4, ActViewPost:3, Act_Webview:?p=1, ActFilter:2, ActViewPost:12]", opened(home).toString());
        // a block's card: the post's title on top, its date below
        View card = lists.get(0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("اطلاعیه (دیدگاه ها بسته)", ((TextView) card.findViewById(R.id.cell_adp_main_post2_title)).getText().toString());
        assertEquals("1403/03/31", ((TextView) card.findViewById(R.id.cell_adp_main_post2_date)).getText().toString());

        // the floating menu lists the categories; one opens its list; scrolling down hides it
        List<FloatingActionButton> fabs = new ArrayList<>();
        find(home.findViewById(R.id.fab_search), FloatingActionButton.class, fabs);
        FloatingActionButton sport = null;
        for (FloatingActionButton f : fabs) if (f.getTag() instanceof ObjCats && ((ObjCats) f.getTag()).getName().equals("ورزش")) sport = f;
        sport.performClick();
        assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("cat_id"));
        View fab = home.findViewById(R.id.fab_search);
        home.findViewById(R.id.act_main_content_scroll).scrollTo(0, 400);
        assertTrue(host.run(1000, () -> fab.getTranslationY() > 0));

        // ten seconds after the check, the notification of the new version with its link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notes = shadowOf(nm).getAllNotifications();
        assertEquals(1, notes.size());
        assertEquals(AppHost.site().base() + "/media/app-latest.apk",
                shadowOf(notes.get(0).contentIntent).getSavedIntent().getDataString());
        // each request's threads (its executor, a POST's Volley queue) end once it has answered
        assertTrue(requestThreads().toString(), host.run(5000, () -> requestThreads().size() <= threads));
    }

    /** Sync outcomes: offline first start, unreadable settings, complete (feed home), later offline starts (feed and block home) with cached posts. */
    @Test
    public void syncOutcomesAndHomeChoice() throws Exception {
        AppHost.site();
        String site = ModuleJson.bl;
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] page = "<html>not json</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        bad.start();
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            String q = String.valueOf(ex.getRequestURI().getQuery());
            byte[] page = (q.equals("setting") ? "{\"app_set\":[]}" : q.equals("cats") ? "{\"cats\":[]}" : "{}").getBytes();
            try {
                Thread.sleep(q.equals("appost") ? 2000 : 0);
            } catch (InterruptedException e) {
            }
            ex.sendResponseHeaders(q.equals("appost") ? 500 : 200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        late.setExecutor(Executors.newCachedThreadPool());
        late.start();
        ServerSocket free = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + free.getLocalPort();
        free.close();
        Context app = RuntimeEnvironment.getApplication();
        try {
            ModuleJson.bl = closed;
            AppHost first = new AppHost();
            first.launch();
            assertTrue(first.texts(), first.run(15000, () -> first.texts().contains(app.getString(R.string.offline_mode))));
            assertEquals(View.VISIBLE, first.current().findViewById(R.id.liner_offline_app).getVisibility());

            // the app pages fail after the settings and categories have come: the same notice, not a splash that waits on
            ModuleJson.bl = "http://127.0.0.1:" + late.getAddress().getPort();
            AppHost failsLast = new AppHost();
            failsLast.launch();
            assertTrue(failsLast.texts(), failsLast.run(15000, () -> failsLast.texts().contains(app.getString(R.string.offline_mode))));

            ModuleJson.bl = "http://127.0.0.1:" + bad.getAddress().getPort();
            AppHost second = new AppHost();
            second.launch();
            assertTrue(second.texts(), second.run(15000, () -> second.texts().contains(app.getString(R.string.error_parsjson))));
            second.run(2000, () -> false);
            assertTrue(second.current() instanceof ActSplash);

            // settings without main-page blocks: the feed home
            ModuleJson.bl = site;
            System.setProperty("site.home", "feed");
            AppHost third = new AppHost();
            third.launch();
            homes.add(third.waitFor(ActMain2.class, 30000));
            assertTrue(third.run(10000, () -> third.texts().contains("معرفی اندروید ۱۵")));
            third.run(1000, () -> false);

            // a later start without the site goes on to the home screen with the cached posts
            ModuleJson.bl = closed;
            AppHost fourth = new AppHost();
            fourth.launch();
            homes.add(fourth.waitFor(ActMain2.class, 30000));
            assertTrue(fourth.texts(), fourth.run(10000, () -> fourth.texts().contains("معرفی اندروید ۱۵")));

            // the same later start from the block home: both post blocks show cached posts
            ModuleJson.bl = site;
            System.clearProperty("site.home");
            AppHost fifth = new AppHost();
            fifth.launch();
            homes.add(fifth.waitFor(ActMain.class, 30000));
            ModuleJson.bl = closed;
            AppHost sixth = new AppHost();
            sixth.launch();
            ActMain home = sixth.waitFor(ActMain.class, 30000);
            homes.add(home);
            List<RecyclerView> lists = new ArrayList<>();
            find(home.findViewById(R.id.act_main_content_lnmain), RecyclerView.class, lists);
            assertTrue(sixth.texts(), sixth.run(10000, () -> lists.get(0).getAdapter().getItemCount() > 0 && lists.get(1).getAdapter().getItemCount() > 0));
        } finally {
            ModuleJson.bl = site;
            System.clearProperty("site.home");
            bad.stop(0);
            late.stop(0);
        }
    }

    /** The screens the activity started since the last call, first first, each with its post, category or link. */
    static List<String> opened(Activity activity) {
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            opened.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":"
                    + (i.hasExtra("id") ? i.getIntExtra("id", 0) : i.hasExtra("cat_id") ? i.getStringExtra("cat_id") : String.valueOf(i.getStringExtra(Act_Webview.Ext_Url)).replaceAll(".*/", "")));
        return opened;
    }

    /** The live threads of the app's requests: a GetData's executor and a POST's Volley queue. */
    static List<String> requestThreads() {
        List<String> out = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && (t.getName().matches("pool-\\d+-thread-\\d+") || t.getClass().getName().startsWith("com.android.volley")))
                out.add(t.getName() + " " + t.getClass().getName());
        return out;
    }

    /** Adds the views of the given type under root, in layout order. */
    static <T> void find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
    }

    /** A finger's tap on a row of the list. */
    static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
