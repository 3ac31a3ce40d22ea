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
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.act.ActViewPost;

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

/** J29: a post's file is downloaded from the site into the download folder and handled in the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class Act_ListDownTest {
    @BeforeClass
    public static void site() throws Exception {
        AppHost.site();
    }

    /**
     * FileDownloader binds its service in the ":filedownloader" process. Robolectric runs one process and binds
     * nothing by itself: the real service is created and its binder handed to the app, as the system would.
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
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            if (text(row).contains(text)) {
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
        for (int n = 0; n < menu.getCount(); n++)
            if (text(menu.getAdapter().getView(n, null, menu)).contains(title)) {
                menu.performItemClick(null, n, n);
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) out.append(text(((ViewGroup) view).getChildAt(n))).append('\n');
        return out.toString();
    }

    @Test
    public void fileOfPostIsDownloadedAndOpened() throws Exception {
        downloadService();
        AppHost host = new AppHost();
        host.launch();
        ActMain main = host.waitFor(ActMain.class, 30000);
        host.run(2000, () -> false);
        main.findViewById(R.id.inflate_imageview_img).performClick();
        ActViewPost post = host.waitFor(ActViewPost.class, 10000);
        RecyclerView cf = post.findViewById(R.id.act_view_rcv_cf);
        host.run(10000, () -> cf.getChildCount() > 0);
        System.out.println(host.texts());
        tapRow(cf, "فایل های تمرین");
        host.run(500, () -> false);
        Frg_DownFile dialog = (Frg_DownFile) post.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.frg_downfile_txt_down).performClick();
        host.run(15000, () -> host.texts().contains("دریافت کامل شد"));
        System.out.println(host.texts());
        post.onBackPressed();
        host.waitFor(ActMain.class, 5000);
        menu(main, "دانلودها");
        Act_ListDown list = host.waitFor(Act_ListDown.class, 5000);
        host.run(500, () -> false);
        RecyclerView rows = list.findViewById(R.id.list_rcv);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        TextView open = row.findViewById(R.id.cell_adp_open);
        String path = open.getText().toString().split("\n")[1];
        assertTrue(new File(path).getParent(), new File(path).getParent().endsWith("/tobock") && path.endsWith(".zip"));
        try (InputStream site = new URL(AppHost.site().base() + "/media/course-files.zip").openStream()) {
            assertArrayEquals(site.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
        open.performClick();
        host.run(200, () -> false);
        Intent view = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(path)), view.getData());
        assertEquals("application/zip", view.getType());

        row.findViewById(R.id.cell_adp_img_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500, () -> false);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(!new File(path).exists());
        System.out.println(host.texts());
    }
}
