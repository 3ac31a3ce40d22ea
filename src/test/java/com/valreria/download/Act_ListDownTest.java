/*
 * Drives the app against the local test site: a post's file field opens a download dialog, and the
 * finished file lands in the download folder and shows in the downloads list. From the list the
 * file is opened, deleted, paused, resumed and restarted. The static helpers tap rows and drawer
 * items by their visible text. They also read rows back through SQL_Source, opening and closing it
 * around each query. downloadService must run before any download. The long test is one ordered
 * flow: each step starts from the screen and the rows the step before left behind.
 */
package com.valreria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.act.ActViewPost;
import com.valreria.register.Act.Dialog_MSmeta;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** A post's file is downloaded from the site into the download folder and handled in the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class Act_ListDownTest {
    @BeforeClass
    public static void site() throws Exception {
        // Done once for the class; the tests later build their media URLs from
        // AppHost.site().base().
        AppHost.site();
    }

    /**
     * FileDownloader binds its service in the ":filedownloader" process. Robolectric runs one process and binds
     * nothing by itself: the real service is created and its binder handed to the app, as the system would.
     * Only one test per JVM may download: FileDownloader's statics outlive Robolectric's reset, which quits the
     * handler thread of the library's database (a later download then waits on it for ever).
     * The storage has room (Robolectric's StatFs tells 0 free bytes) and the user has allowed the app to use it.
     */
    public static void downloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Intent i = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, i).create().get().onBind(i);
        shadowOf(app).setComponentNameAndServiceForBindService(i.getComponent(), binder);
    }

    /** Taps the row of a RecyclerView (laid out by the screen) that shows the text. */
    public static void tapRow(RecyclerView list, String text) {
        // Only rows attached as children are searched, so the row must be laid out on screen; a
        // row scrolled out of view ends in the AssertionError below.
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            if (text(row).contains(text)) {
                // getLeft and getTop are relative to the list, which is the view that receives the
                // events, so this is the row's centre in the list's own coordinates.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the item of the right drawer's menu that shows the title. */
    public static void menu(ActMain main, String title) {
        ListView menu = main.findViewById(R.id.drawer_list_right);
        // Each item's view is built fresh from the adapter only to read its text, so items need
        // not be on screen.
        for (int n = 0; n < menu.getCount(); n++)
            if (text(menu.getAdapter().getView(n, null, menu)).contains(title)) {
                // No view is passed; the position is given both as the position and as the id.
                menu.performItemClick(null, n, n);
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    public static String text(View view) {
        // A TextView gives its text alone. A group joins its children's texts depth first, each
        // followed by a newline, so a title row and a file-name row read as "title\nname\n". Any
        // other view gives no text.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) out.append(text(((ViewGroup) view).getChildAt(n))).append('\n');
        return out.toString();
    }

    @Test
    public void fileOfPostIsDownloadedAndOpened() throws Exception {
        // Must come before the launch: the dialog's download needs the bound service, the granted
        // storage permissions and the registered free space.
        downloadService();
        AppHost host = new AppHost();
        host.launch();
        ActMain main = host.waitFor(ActMain.class, 30000);
        // A predicate that is never true just lets the app work for the given milliseconds; here
        // it lets the home fill before the banner is tapped.
        host.run(2000, () -> false);
        main.findViewById(R.id.inflate_imageview_img).performClick();
        ActViewPost post = host.waitFor(ActViewPost.class, 10000);
        RecyclerView cf = post.findViewById(R.id.act_view_rcv_cf);
        // The post's custom-field list needs a layout pass before tapRow can find the row, hence
        // the wait on its child count.
        host.run(10000, () -> cf.getChildCount() > 0);
        tapRow(cf, "فایل های تمرین");
        host.run(500, () -> false);
        // The 500 ms wait lets the fragment transaction commit; the download dialog is then the
        // post's first fragment.
        Frg_DownFile dialog = (Frg_DownFile) post.getSupportFragmentManager().getFragments().get(0);
        assertTrue(text(dialog.getView()).contains("آموزش ویدیویی : فایل های تمرین\ncourse-files.zip"));
        dialog.getView().findViewById(R.id.frg_downfile_txt_down).performClick();
        // Completion is detected here by the notice text anywhere on screen, not by the database
        // row.
        host.run(15000, () -> host.texts().contains("دریافت کامل شد"));
        post.onBackPressed();
        host.waitFor(ActMain.class, 5000);
        menu(main, "دانلودها");
        Act_ListDown list = host.waitFor(Act_ListDown.class, 5000);
        host.run(500, () -> false);
        RecyclerView rows = list.findViewById(R.id.list_rcv);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        TextView open = row.findViewById(R.id.cell_adp_open);
        // The open line holds a label and then the path, as in "مسیر فایل\n/sd/tobock/2.zip" from
        // the other test, so the second line is the path.
        String path = open.getText().toString().split("\n")[1];
        assertTrue(new File(path).getParent(), new File(path).getParent().endsWith("/tobock") && path.endsWith(".zip"));
        try (InputStream site = new URL(AppHost.site().base() + "/media/course-files.zip").openStream()) {
            // Byte-for-byte equality with a fresh fetch from the site checks that the whole file
            // was written.
            assertArrayEquals(site.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
        open.performClick();
        host.run(200, () -> false);
        // host.outside collects the intents that leave the app; the last one carries the view
        // intent in its EXTRA_INTENT.
        Intent view = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(path)), view.getData());
        assertEquals("application/zip", view.getType());

        // Deleting takes the confirm dialog's positive button; after it, both the row and the file
        // must be gone.
        row.findViewById(R.id.cell_adp_img_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500, () -> false);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(!new File(path).exists());

        // the lesson's audio, started from the post, is followed in the list while it comes
        String url = AppHost.site().base() + "/media/course-audio.mp3";
        list.onBackPressed();
        // The same banner reopens the same post, whose field list also has the audio row.
        host.waitFor(ActMain.class, 5000).findViewById(R.id.inflate_imageview_img).performClick();
        post = host.waitFor(ActViewPost.class, 10000);
        RecyclerView fields = post.findViewById(R.id.act_view_rcv_cf);
        host.run(10000, () -> fields.getChildCount() > 0);
        tapRow(fields, "صوت درس");
        // For the audio row a metadata dialog comes first; its download action then leads to the
        // same download fragment the zip used.
        host.run(5000, () -> ShadowDialog.getLatestDialog() instanceof Dialog_MSmeta);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msmeta_txt_down).performClick();
        host.run(300, () -> false);
        ((Frg_DownFile) post.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.frg_downfile_txt_down).performClick();
        // Leaving the post while the file is still coming lets the list be opened mid-download.
        post.onBackPressed();
        menu(host.waitFor(ActMain.class, 5000), "دانلودها");
        rows = host.waitFor(Act_ListDown.class, 5000).findViewById(R.id.list_rcv);
        host.run(100, () -> false);
        View cell = rows.findViewHolderForAdapterPosition(0).itemView;
        // While a row is unfinished, its open line stays hidden.
        assertEquals(View.GONE, cell.findViewById(R.id.cell_adp_open).getVisibility());
        ProgressBar bar = cell.findViewById(R.id.cell_adp_progress);
        int first = bar.getProgress();
        // The bar has to rise within 5 seconds, so the row must follow the live task and not a
        // one-time snapshot.
        assertTrue(host.run(5000, () -> bar.getProgress() > first));
        assertTrue(cell.findViewById(R.id.cell_adp_btn_pause).isEnabled());
        cell.findViewById(R.id.cell_adp_btn_pause).performClick();
        host.run(1000, () -> false);
        assertTrue(cell.findViewById(R.id.cell_adp_btn_start).isEnabled());
        // After the pause only the partial file exists: the final path is absent and the stored
        // row is still not done.
        Obj_down left = stored(url);
        assertTrue(!new File(left.local).exists());
        assertEquals(0, stored(url).isdown);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_adp_btn_start).performClick();
        // Resumed from the start button; this time completion is read from the database flag.
        host.run(20000, () -> stored(url).isdown == 1);
        Obj_down done = stored(url);
        try (InputStream site = new URL(url).openStream()) {
            byte[] bytes = site.readAllBytes();
            assertArrayEquals(bytes, Files.readAllBytes(new File(left.local).toPath()));
            // The stored total must equal the byte count fetched from the site.
            assertEquals(bytes.length, done.total);
        }
        cell = rows.findViewHolderForAdapterPosition(0).itemView;
        // Once done, the controls line hides and the open line of a media file reads "پخش".
        assertEquals(View.GONE, cell.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals("پخش", ((TextView) cell.findViewById(R.id.cell_adp_open)).getText().toString());

        // a row whose file came whole but was never stored so (the app closed first): start keeps the file's size
        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        // Rewrites the row as not done with zero sizes, while its file stays whole on disk.
        db.Update_Down(new Obj_down(url, left.local, "", 0, "", 0, 0, 0));
        db.close();
        // Reopening the list makes it read the rewritten row.
        host.current().onBackPressed();
        menu(host.waitFor(ActMain.class, 5000), "دانلودها");
        rows = host.waitFor(Act_ListDown.class, 5000).findViewById(R.id.list_rcv);
        host.run(500, () -> false);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_adp_btn_start).performClick();
        host.run(5000, () -> stored(url).isdown == 1);
        // Restarting over a file that is already whole must finish with the full size stored, not
        // zero.
        assertEquals(done.total, stored(url).total);

        // the holder of a started row, rebound to another row (by the start's rebind, then scrolling): that row
        // can start, and the task's end leaves it alone; a row deleted while it comes stops coming
        String r = AppHost.site().base() + "/media/r";
        // Times from now+100 down to now+81 make r0 the newest; the top row started below is r0,
        // whose completion is awaited later.
        long now = System.currentTimeMillis();
        db.open();
        for (int n = 0; n < 20; n++)
            db.Insert_Down(new Obj_down(r + n + ".mp3", new File(left.local).getParent() + "/r" + n + ".mp3", "R" + n, now + 100 - n, "P", 0, 0, 0));
        db.close();
        host.current().onBackPressed();
        menu(host.waitFor(ActMain.class, 5000), "دانلودها");
        RecyclerView many = host.waitFor(Act_ListDown.class, 5000).findViewById(R.id.list_rcv);
        host.run(500, () -> false);
        View top = many.findViewHolderForAdapterPosition(0).itemView;
        top.findViewById(R.id.cell_adp_btn_start).performClick();
        host.run(300, () -> false);
        // Scrolls in 50-pixel steps, at most 60, until the started holder has been rebound to a
        // later position, above 0.
        for (int n = 0; n < 60 && many.getChildAdapterPosition(top) <= 0; n++) {
            many.scrollBy(0, 50);
            host.run(20, () -> false);
        }
        int at = many.getChildAdapterPosition(top);
        // The test takes all() in the list's order, so index at is the row the rebound holder now
        // shows.
        Obj_down other = all().get(at);
        assertEquals(0, other.isdown);
        assertTrue(top.findViewById(R.id.cell_adp_btn_start).isEnabled());
        // The r0 task ending must not switch the rebound holder to the finished layout, as the
        // next two checks confirm.
        assertTrue(host.run(15000, () -> stored(r + "0.mp3").isdown == 1));
        assertEquals(View.VISIBLE, top.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.cell_adp_open).getVisibility());
        top.findViewById(R.id.cell_adp_btn_start).performClick();
        host.run(1000, () -> false);
        // The .temp file beside the target shows that this row's own download has begun.
        assertTrue(new File(other.local + ".temp").exists());
        many.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.cell_adp_img_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(300, () -> false);
        // Deleting the row mid-download must leave FileDownloader's task for that url and path
        // paused.
        assertEquals(FileDownloadStatus.paused, FileDownloader.getImpl().getStatus(other.url, other.local));
    }

    /** The list shows an unfinished row with its controls (pause only once started), a finished one with its open line. */
    @Test
    public void rowsShowTheirState() throws Exception {
        String media = AppHost.site().base() + "/media/";
        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        // The fourth argument, 3, 2 and 1, lays the rows out as A, B and C at positions 0 to 2; A
        // is unfinished and the others are done with equal sizes.
        db.Insert_Down(new Obj_down(media + "a.zip", "/sd/tobock/1.zip", "A", 3, "P", 0, 0, 0));
        db.Insert_Down(new Obj_down(media + "b.zip", "/sd/tobock/2.zip", "B", 2, "P", 1, 179, 179));
        db.Insert_Down(new Obj_down(media + "c.mp3", "/sd/tobock/3.mp3", "C", 1, "P", 1, 2500000, 2500000));
        db.close();
        AppHost host = new AppHost();
        RecyclerView rows = host.start(new Intent(RuntimeEnvironment.getApplication(), Act_ListDown.class)).findViewById(R.id.list_rcv);
        host.run(500, () -> false);
        View unfinished = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, unfinished.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals(View.GONE, unfinished.findViewById(R.id.cell_adp_open).getVisibility());
        assertTrue(!unfinished.findViewById(R.id.cell_adp_btn_pause).isEnabled());
        View file = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, file.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals("مسیر فایل\n/sd/tobock/2.zip", ((TextView) file.findViewById(R.id.cell_adp_open)).getText().toString());
        View song = rows.findViewHolderForAdapterPosition(2).itemView;
        // 2500000 bytes show as "2.50", sizes in millions of bytes with two decimals.
        assertTrue(text(song), text(song).contains("P : C") && text(song).contains("sofar: 2.50 total: 2.50"));
        TextView play = song.findViewById(R.id.cell_adp_open);
        assertEquals("پخش", play.getText().toString());
        play.performClick();
        // Playing hands the player the site URL, not the local path.
        assertEquals(media + "c.mp3", host.waitFor(com.valreria.player.Act_Video.class, 5000).getIntent().getStringExtra("ext_url"));
    }

    /**
     * Opens and closes the database on each call, so every poll sees the latest stored state.
     * get() throws if no row has the url.
     */
    static Obj_down stored(String url) {
        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        Obj_down row = db.GetDown("").stream().filter(o -> o.url.equals(url)).findFirst().get();
        db.close();
        return row;
    }

    static java.util.List<Obj_down> all() {
        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        java.util.List<Obj_down> rows = db.GetDown("");
        db.close();
        return rows;
    }

    /** The file's name and type come from the URL's extension: the folder, media or not, the MIME type. */
    @Test
    public void fileNameAndTypeFromUrl() {
        // The folder "v1.2" has a dot, yet the extension comes from the last segment: Film.MP4
        // becomes digits followed by ".MP4", with its case kept.
        String path = Obj_down.GetPath("http://127.0.0.1:8089/media/v1.2/Film.MP4");
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tobock"), file.getParentFile());
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(path, file.getName().matches("\\d+\\.MP4"));
        assertTrue(Obj_down.IsMedia(path));
        assertTrue(Obj_down.IsMedia("http://127.0.0.1:8089/media/a.mp3"));
        assertTrue(Obj_down.IsMedia("/x/clip.3gp"));
        assertTrue(!Obj_down.IsMedia("http://127.0.0.1:8089/media/course-files.zip"));
        // The type is found regardless of case, as Book.PDF giving application/pdf shows.
        assertEquals("application/zip", Obj_down.get_mime_type("http://127.0.0.1:8089/media/course-files.zip"));
        assertEquals("audio/mpeg", Obj_down.get_mime_type("http://127.0.0.1:8089/media/a.mp3"));
        assertEquals("application/pdf", Obj_down.get_mime_type("http://127.0.0.1:8089/media/Book.PDF"));
        // a name with no extension (dots in the host only) or a query after it: the file stays in the folder
        assertTrue(new File(Obj_down.GetPath("http://127.0.0.1:8089/download")).getName().matches("\\d+"));
        assertTrue(Obj_down.GetPath("http://127.0.0.1:8089/media/a.mp3?t=1").matches(".*/tobock/\\d+\\.mp3"));
        assertTrue(Obj_down.IsMedia("http://127.0.0.1:8089/media/a.mp3?t=1"));
        assertEquals("", DownloadFileFromURL.GetFormat("http://127.0.0.1:8089/download"));
        // GetFormat keeps the leading dot and ignores the query after the name.
        assertEquals(".zip", DownloadFileFromURL.GetFormat("http://127.0.0.1:8089/media/a.zip?t=1"));
    }
}
