package com.valreria.player;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A play is recorded once per url, newest first, so the played list (Act_ListPlayer) shows it. */
@RunWith(RobolectricTestRunner.class)
public class Act_VideoTest {

    private void play(String url, String lable, String namepost) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Video.class)
                .putExtra("ext_url", url).putExtra("ext_lable", lable);
        if (namepost != null) i.putExtra("ext_namepost", namepost);
        Robolectric.buildActivity(Act_Video.class, i).setup();
    }

    @Test
    public void playIsRecordedForThePlayedList() throws Exception {
        play("http://127.0.0.1:8089/a.mp3", "Song", "Post A");
        Thread.sleep(5);
        play("http://127.0.0.1:8089/b.mp4", "Film", null);
        Thread.sleep(5);
        play("http://127.0.0.1:8089/a.mp3", "Song", "Post A");

        SQL_Source db = new SQL_Source(RuntimeEnvironment.getApplication());
        db.open();
        List<Obj_down> played = db.GetPlay("");
        db.close();
        assertEquals(2, played.size());
        assertEquals("http://127.0.0.1:8089/a.mp3", played.get(0).url);
        assertEquals("Song", played.get(0).lable);
        assertEquals("Post A", played.get(0).NamePost);
        assertEquals("", played.get(1).NamePost);
    }
}
