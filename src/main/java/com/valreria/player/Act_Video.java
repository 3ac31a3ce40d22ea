/*
 * Plays one stream and keeps its place. onCreate reads the extras, colours the bar, records the
 * play on first creation only, and hands the url to the VideoView. onPause keeps the current
 * position, onSaveInstanceState carries it over recreation, and onResume seeks back to it before
 * starting. The progress bar stays until the stream is prepared or fails.
 */
package com.valreria.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

/**
 * Plays the audio or video at Ext_Url (streamed) with the platform's VideoView and
 * MediaController, and records the play in the play table so Act_ListPlayer lists it.
 * Ext_NamePost is absent when started from the download list.
 */
public class Act_Video extends AppCompatActivity {
    public static final String Ext_Url = "ext_url";
    public static final String Ext_Lable = "ext_lable";
    public static final String Ext_NamePost = "ext_namepost";
    /**
     * Bundle key for the position across recreation.
     */
    private static final String State_Position = "position";

    VideoView videoView;
    ProgressBar progressBar;
    MediaController mediaController;
    /**
     * Playback position in ms, kept over pause and recreation.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video);
        String url = getIntent().getStringExtra(Ext_Url);
        String lable = getIntent().getStringExtra(Ext_Lable);
        String namepost = getIntent().getStringExtra(Ext_NamePost);
        // Missing extras become empty text, so the title, the subtitle and the play row never get
        // null.
        if (lable == null) lable = "";
        if (namepost == null) namepost = "";
        setTitle(lable);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(namepost);
            // coloured from the settings as the lists beside it; the bar grows so title and subtitle both show
            GetSetting getSetting = new GetSetting(this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
            Toolbar bar = (Toolbar) findViewById(R.id.action_bar);
            bar.setTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
            bar.setSubtitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
            bar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // This check comes before FindView: finish() called from onCreate goes straight to
        // destruction, so onResume and onPause, which use videoView, are not run.
        if (url == null || url.trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.screens_video_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        FindView();
        // Only the first creation records the play; after recreation the saved position is
        // restored instead, so no second insert is made.
        if (savedInstanceState == null) {
            // history: Insert_Play keeps one row per url, newest on top
            SQL_Source db = new SQL_Source(this);
            db.open();
            db.Insert_Play(new Obj_down(url, "", lable, System.currentTimeMillis(), namepost, 0, 0, 0));
            db.close();
        } else {
            position = savedInstanceState.getInt(State_Position);
        }
        // Preparing runs asynchronously; onPrepared or onError below ends the wait.
        videoView.setVideoURI(Uri.parse(url));
    }

    private void FindView() {
        videoView = (VideoView) findViewById(R.id.act_video_view);
        progressBar = (ProgressBar) findViewById(R.id.act_video_progress);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                // shown until touched again: audio has no picture to touch
                mediaController.show(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Act_Video.this, getResources().getString(R.string.screens_video_error), Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own.
                return true;
            }
        });
        RelativeLayout root = (RelativeLayout) findViewById(R.id.act_video_rl);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere brings the controls back.
                mediaController.show(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, paused at 42000 ms: VideoView keeps the seek until the stream is prepared,
        // and playback then starts there. On first open the position is 0, so playback just
        // starts.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 0 before the stream is prepared: keep the position carried over
        int now = videoView.getCurrentPosition();
        if (now > 0) {
            position = now;
        }
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onPause has already run, so this is the latest position.
        outState.putInt(State_Position, position);
    }
}
