/*
 * Shows the play-history list on a portrait screen with a custom action bar, and opens the video
 * player for a tapped entry. onCreate styles the window, then runs FindView, Prepare and Lestiner
 * in that order. FindView loads the fonts and sets up the RecyclerView, Prepare fills lstfile from
 * the play table and sets the adapter, and Lestiner attaches the click handler that reads lstfile.
 * The adapter and the click handler use the same lstfile list, so their positions match.
 */
package com.valreria.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.pref.Pref;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;
import com.valreria.player.Adp.Adp_listplay;

import java.util.ArrayList;
import java.util.List;

public class Act_ListPlayer extends AppCompatActivity {
    Typeface TF ,Iconfont;
    RecyclerView rcv;
    Context context;
    Pref pref;
    GetSetting getSetting;
    List<Obj_down> lstfile =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context=getBaseContext();
        getSetting=new GetSetting(context);
        pref=new Pref();
        setContentView(R.layout.act_listdown);
        // Status bar coloring needs API 21; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        FindView();
        Prepare();
        Lestiner();
    }

    private void Lestiner() {
        rcv.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped entry's url, label and post name to Act_Video as extras.
                Intent i=new Intent(Act_ListPlayer.this,Act_Video.class);
                i.putExtra("ext_url",lstfile.get(position).url);
                i.putExtra("ext_lable",lstfile.get(position).lable);
                i.putExtra("ext_namepost",lstfile.get(position).NamePost);
                startActivity(i);

            }
        }));
    }

    private void Prepare() {
        SQL_Source db=new SQL_Source(getBaseContext());
        db.open();
        // The empty filter reads every play row, newest first; the connection is closed right away
        // because the list is held in memory.
        lstfile=db.GetPlay("");
        db.close();
            rcv.setAdapter(new Adp_listplay(this, R.layout.cell_adp_lstply, lstfile));
    }

  void FindView() {
        // Fonts are loaded before ActionBar runs, because it applies TF and Iconfont to the
        // action-bar text.
        TF = getSetting.getFontApp();
        Iconfont =Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar();
        rcv = (RecyclerView) findViewById(R.id.list_rcv);
        // A layout manager is set here so that the adapter set in Prepare can lay out its rows.
        rcv.setLayoutManager(new LinearLayoutManager(this));
    }


private void ActionBar() {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
    actionBar.setCustomView(v);
    // The custom view's parent is the support Toolbar; zeroing its insets lets the custom view
    // span the full width.
    Toolbar toolbar = (Toolbar) v.getParent();
    toolbar.setContentInsetsAbsolute(0, 0);
    TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(TF);
        title.setTextSize(15);
        // The title is filled but hidden; the left title carries the visible screen name.
        title.setVisibility(View.GONE);
    TextView right_icon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
    TextView right_title = (TextView) v.findViewById(R.id.textView_menu_right_title);
        right_title.setText(getResources().getString(R.string.back));
        right_title.setTypeface(TF);
        right_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        right_icon.setText(getResources().getString(R.string.material2_back));
        right_icon.setTypeface(Iconfont);
        right_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    // The whole right block acts as the back button.
    LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    TextView left_icon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
    TextView left_title = (TextView) v.findViewById(R.id.textView_menu_left_title);
        left_title.setText(getResources().getString(R.string.str_listplayer_title));
        left_title.setTypeface(TF);
        left_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        left_icon.setText(getResources().getString(R.string.material2_vedio));
        left_icon.setTypeface(Iconfont);
        left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // Only the left title shows; its icon is hidden.
        left_icon.setVisibility(View.GONE);
        // Colors come as strings from GetSetting; Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
}
    @Override
    public void onBackPressed() {super.onBackPressed();}
}
