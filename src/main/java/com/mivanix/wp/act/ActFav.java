/*
 * Shows the user's favourite posts, which are read from a preference string stored under
 * "pref_jsonfav" and shown in a RecyclerView. onCreate themes the screen from GetSetting, reads a
 * list-style number, and SetupPost builds one layout manager and one adapter for that style, all
 * sharing the single listPost list. onResume refills that list from preferences, notifies only the
 * adapter built for the same style, and switches between the list and an empty-state panel.
 * Tapping a row opens ActViewPost with that post's id, serialized form and comment count.
 * SetupPost must run before GetPost, because SetNotifyPost calls the adapter it created.
 */
package com.mivanix.wp.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.fab_pro.TextDrawer;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.adp.AdpPost_five;
import com.mivanix.wp.adp.AdpPost_four;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.adp.AdpPost_seven;
import com.mivanix.wp.adp.AdpPost_six;
import com.mivanix.wp.adp.AdpPost_three;
import com.mivanix.wp.adp.AdpPost_two;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.pref.Pref;

import java.util.ArrayList;
import java.util.List;

public class ActFav extends AppCompatActivity {

    /**
     * This one instance is handed to whichever adapter SetupPost creates. GetPost therefore
     * refills it in place rather than replacing it, so the adapter keeps seeing the current
     * favourites.
     */
    private List<ObjPost> listPost = new ArrayList<>();
    private RecyclerView recyclerViewPost;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager layoutManager;
    private TextView emptyList_txt;
    RelativeLayout emptyList_rl;
    private Typeface FontApp;
    private Context context;
    private int Select_lay;
    private GetSetting getSetting;
    private AdpPost_one adpPost_one;
    private AdpPost_two adpPost_two;
    private AdpPost_three adpPost_three;
    private AdpPost_four adpPost_four;
    private AdpPost_five adpPost_five;
    private AdpPost_six adpPost_six;
    private AdpPost_seven adpPost_seven;
    private AdpPost_eight adpPost_eight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so the activity is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_filter);
        context = this;
        getSetting = new GetSetting(context);

        // Window.setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the window to paint the status bar in that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // Must be loaded before findView, which applies it to the empty-state text and the toolbar
        // title.
        FontApp = getSetting.getFontApp();
        String title = getResources().getString(R.string.title_fav);

        findView(title);
        // Runs after findView because it attaches to recyclerViewPost, which findView looks up.
        Listener();
        // Integer.parseInt throws NumberFormatException if the stored value is not numeric. Values
        // outside 1 to 8 match no case in SetupPost, so no adapter is set, and SetNotifyPost then
        // does nothing.
        Select_lay = Integer.parseInt(getSetting.getTypeShowList());
        SetupPost();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example after coming back from ActViewPost,
        // so the list reflects favourites changed elsewhere.
        GetPost();

    }

    private void Listener() {

        // Taps are caught with a touch listener on the RecyclerView instead of inside the
        // adapters, so the same handling covers all eight list styles.
        recyclerViewPost.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, ActViewPost.class);
                        // The position indexes listPost directly, which is valid because the
                        // adapters render that same list in the same order.
                        intent.putExtra("id", listPost.get(position).getPost_id());

                        // The whole post is passed as the string from
                        // ObjPost.GetPost(...).toString() under "ext_json_post", alongside the id.
                        intent.putExtra("ext_json_post", ObjPost.GetPost(listPost.get(position)).toString());

                        intent.putExtra("parentList", "mainPost");
                        intent.putExtra("commentCount", listPost.get(position).getComment_count());
                        startActivity(intent);
                    }
                })
        );
    }

    private void findView(String title) {
        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.actFilter_drawer_layout);
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed; the same holds for every color setting used below.
        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));
        recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_act_filter);
        recyclerViewPost.setHasFixedSize(true);
        // addItemDecoration adds a decoration on every call. This is called only once, from
        // onCreate.
        recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        //set error empty Fav
        emptyList_txt = (TextView) findViewById(R.id.empty_txt);
        emptyList_txt.setTypeface(FontApp);
        emptyList_rl = (RelativeLayout) findViewById(R.id.empty_rl);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_f);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_act_f);
        toolbar_title.setText(title);
        toolbar_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar_title.setTypeface(FontApp);
        // setPadding takes pixels, so this is a 5-pixel bottom inset with no density scaling.
        recyclerViewPost.setPadding(0, 0, 0, 5);

    }

    private void GetPost() {
        // Empties the list in place, which keeps the instance the adapter holds.
        listPost.removeAll(listPost);
        // The default "" is used when no favourites have ever been saved.
        listPost.addAll(ObjPost.GetListPost(Pref.GetValue(context, "pref_jsonfav", "")));
        // Notifies before the visibility toggle, so the adapter is already updated when the list
        // becomes visible.
        SetNotifyPost(Select_lay);

        // With no favourites, the RecyclerView is removed from layout (GONE) and the empty panel
        // is shown instead.
        if (listPost.size() == 0) {
            recyclerViewPost.setVisibility(View.GONE);
            emptyList_rl.setVisibility(View.VISIBLE);

        } else {
            recyclerViewPost.setVisibility(View.VISIBLE);
            emptyList_rl.setVisibility(View.GONE);
        }

    }


    private void SetupPost() {


        // The style numbers do not match the adapter names: 2 uses AdpPost_three, 3 uses
        // AdpPost_two, 4 uses AdpPost_six, 5 uses AdpPost_four and 6 uses AdpPost_five.
        // SetNotifyPost must keep exactly the same mapping, or it will call an adapter field that
        // is still null.
        switch (Select_lay) {
            case 1:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_one = new AdpPost_one(context, listPost);
                recyclerViewPost.setAdapter(adpPost_one);
                break;
            case 2:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_three = new AdpPost_three(context, listPost);
                recyclerViewPost.setAdapter(adpPost_three);
                break;
            case 3:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_two = new AdpPost_two(context, listPost);
                recyclerViewPost.setAdapter(adpPost_two);
                break;
            case 4:
                // use a linear layout manager
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_six = new AdpPost_six(context, listPost);
                recyclerViewPost.setAdapter(adpPost_six);
                break;
            case 5:
                // use a linear layout manager
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_four = new AdpPost_four(context, listPost);
                recyclerViewPost.setAdapter(adpPost_four);

                break;
            case 6:
                // Two equal-height columns.
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                adpPost_five = new AdpPost_five(context, listPost);
                recyclerViewPost.setAdapter(adpPost_five);

                break;
            case 7:

                // Two vertical columns in which items keep their own heights, unlike the grid in
                // case 6.
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(layoutManager);
                adpPost_seven = new AdpPost_seven(context, listPost);
                recyclerViewPost.setAdapter(adpPost_seven);

                break;
            case 8:
                // use a linear layout manager
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_eight = new AdpPost_eight(context, listPost);
                recyclerViewPost.setAdapter(adpPost_eight);

                break;
        }
    }

    /**
     * Each case notifies the adapter SetupPost created for the same number. A full
     * notifyDataSetChanged is used because GetPost replaces the entire list contents.
     */
    private void SetNotifyPost(int selectLay) {
        switch (selectLay) {
            case 1:
                adpPost_one.notifyDataSetChanged();
                break;
            case 2:
                adpPost_three.notifyDataSetChanged();
                break;
            case 3:
                adpPost_two.notifyDataSetChanged();
                break;
            case 4:
                adpPost_six.notifyDataSetChanged();
                break;
            case 5:
                adpPost_four.notifyDataSetChanged();
                break;
            case 6:
                adpPost_five.notifyDataSetChanged();
                break;
            case 7:
                adpPost_seven.notifyDataSetChanged();
                break;
            case 8:
                adpPost_eight.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        // The icon font is loaded from assets each time the menu is created. The glyph from
        // R.string.material_right is drawn as text to serve as the icon.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        TextDrawer textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(tf);
        textDrawer.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // TextDrawer is a custom class, so the unit of this size is not defined here.
        textDrawer.setTextSize(25);
        textDrawer.setText(getResources().getString(R.string.material_right));


        // Assumes menu_back inflates at least one item, and gives its first item the drawn glyph.
        menu.getItem(0).setIcon(textDrawer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_back) {
            // The back action behaves like the system back key. The call still falls through to
            // the superclass, and its result is returned.
            this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

}
