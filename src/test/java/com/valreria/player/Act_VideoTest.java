/*
 * Runs Act_Video in two ways. The first is a full app run that opens a post, plays one of its
 * media fields and its preview, then plays again from the played list. The second launches
 * Act_Video directly and reads the stored plays back through SQL_Source. Every play in the full
 * run goes through playing. That method checks the player was started, reports the stream ready,
 * checks the progress view is gone, then backs out so the caller's next waitFor finds the screen
 * underneath.
 */
package com.valreria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.act.ActViewPost;
import com.valreria.download.Act_ListDownTest;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

/** A play is recorded once per url, newest first, so the played list (Act_ListPlayer) shows it. */
@RunWith(RobolectricTestRunner.class)
public class Act_VideoTest {

    /**
     * Builds the launch intent the way a caller would; setup() then takes the activity through
     * create, start and resume before returning.
     */
    private void play(String url, String lable, String namepost) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Video.class)
                .putExtra("ext_url", url).putExtra("ext_lable", lable);
        // The post name extra is left out, not put as null; the second row in
        // playIsRecordedForThePlayedList then reads back with an empty NamePost.
        if (namepost != null) i.putExtra("ext_namepost", namepost);
        Robolectric.buildActivity(Act_Video.class, i).setup();
    }

    /**
     * The url Act_Video's player streams, once started. Robolectric's VideoView plays nothing: it keeps the url and
     * state; the stream is told ready as the device's player would, and the wait sign must go.
     */
    static String playing(AppHost host) {
        Act_Video video = host.waitFor(Act_Video.class, 5000);
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.act_video_view));
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        // Robolectric has no real MediaPlayer, so the prepared callback is fired by hand and gets
        // null.
        view.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, video.findViewById(R.id.act_video_progress).getVisibility());
        // Backing out here returns to the screen that opened the player (the post or the played
        // list), which the caller waits for next.
        video.onBackPressed();
        return view.getVideoURIString();
    }

    @Test
    public void mediaOfPostPlaysAndIsListedToPlayAgain() throws Exception {
        String media = AppHost.site().base() + "/media/";
        AppHost host = new AppHost();
        host.launch();
        ActMain main = host.waitFor(ActMain.class, 30000);
        // The condition never turns true, so this runs the host for the whole 2000 ms and lets the
        // home screen finish loading.
        host.run(2000, () -> false);
        main.findViewById(R.id.inflate_imageview_img).performClick();
        ActViewPost post = host.waitFor(ActViewPost.class, 10000);
        RecyclerView cf = post.findViewById(R.id.act_view_rcv_cf);
        // The post's custom fields load after the screen opens; a row can only be tapped once the
        // list has children.
        host.run(10000, () -> cf.getChildCount() > 0);
        Act_ListDownTest.tapRow(cf, "صوت درس");
        host.run(300, () -> false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msmeta_txt_play).performClick();
        assertEquals(media + "course-audio.mp3", playing(host));
        host.waitFor(ActViewPost.class, 5000).findViewById(R.id.preview_vedio_btn).performClick();
        assertEquals(media + "course-preview.mp4", playing(host));
        host.waitFor(ActViewPost.class, 5000).onBackPressed();

        Act_ListDownTest.menu(host.waitFor(ActMain.class, 5000), "پخش شده ها");
        Act_ListPlayer list = host.waitFor(Act_ListPlayer.class, 5000);
        host.run(500, () -> false);
        String texts = host.texts();
        // The preview was played last, so with newest first its row must come before the audio row
        // in the screen's text.
        int preview = texts.indexOf("آموزش ویدیویی : پیش نمایش"), audio = texts.indexOf("آموزش ویدیویی : صوت درس");
        assertTrue(texts, preview >= 0 && preview < audio);
        Act_ListDownTest.tapRow(list.findViewById(R.id.list_rcv), "صوت درس");
        assertEquals(media + "course-audio.mp3", playing(host));
    }

    @Test
    public void playIsRecordedForThePlayedList() throws Exception {
        // Three plays of two urls; the short pauses keep their recording order apart.
        play("http://127.0.0.1:8089/a.mp3", "Song", "Post A");
        Thread.sleep(5);
        play("http://127.0.0.1:8089/b.mp4", "Film", null);
        Thread.sleep(5);
        play("http://127.0.0.1:8089/a.mp3", "Song", "Post A");

        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        List<Obj_down> played = db.GetPlay("");
        db.close();
        // Worked case: a.mp3, then b.mp4, then a.mp3 again gives two rows, with a.mp3 first
        // because it was played last.
        assertEquals(2, played.size());
        assertEquals("http://127.0.0.1:8089/a.mp3", played.get(0).url);
        assertEquals("Song", played.get(0).lable);
        assertEquals("Post A", played.get(0).NamePost);
        // The second row is b.mp4, launched with no post name.
        assertEquals("", played.get(1).NamePost);
    }
}
