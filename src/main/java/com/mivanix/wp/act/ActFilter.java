/*
 * Shows a filtered list of posts, fetched page by page from the server and narrowed by the
 * category, sort, tag and post-id extras of the launching intent. onCreate reads those extras,
 * looks up the category name for the title and builds the views. SetupPost then picks one of eight
 * layout-manager and adapter pairs from the list-type setting before GetPost asks for the first
 * page. Each successful response is appended to listPost, which the chosen adapter shares, and
 * SetNotifyPost refreshes that adapter; the scroll listener asks for the next page when the end is
 * reached. Without a connection, the list is refilled from the local database for the same
 * category.
 */
package com.mivanix.wp.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.ObjPostCat;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.custome.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActFilter extends AppCompatActivity {
    //value
    public static final String Ext_Sort = "sort";
    /**
     * Ext_Tag and Ext_Ids_Post carry JSON array text parsed in onCreate; Ext_Sort and Ext_IdCat
     * carry plain strings.
     */
    public static final String Ext_Tag = "tag";
    public static final String Ext_IdCat = "cat_id";
    public static final String Ext_Ids_Post = "ids_post";
    /**
     * Page size sent with every request, and also the test for whether more pages may exist: a
     * page that comes back shorter than this ends paging.
     */
    private static int COUNT_POST = 30;//number of post that loaded from server
    /**
     * Static, so every instance of this activity in the process shares it. It is set before a
     * scroll-triggered request and cleared in every callback branch of GetPost, so a second scroll
     * request is not started while one is pending.
     */
    private static Boolean Loading = false;//loading ...
    //Layout manager
    private LinearLayoutManager linearLayoutManager;
    /**
     * Only the manager matching Select_lay is created: staggered grid for 7, grid for 6, linear
     * for the rest.
     */
    private StaggeredGridLayoutManager layoutManager;
    private GridLayoutManager gridLayoutManager;
    //lod adapter
    private AdpPost_one adpPost_one;
    /**
     * Only the adapter chosen by Select_lay is built and the others stay null, so any code that
     * touches an adapter must go through the same switch on Select_lay.
     */
    private AdpPost_two adpPost_two;
    private AdpPost_three adpPost_three;
    private AdpPost_four adpPost_four;
    private AdpPost_five adpPost_five;
    private AdpPost_six adpPost_six;
    private AdpPost_seven adpPost_seven;
    private AdpPost_eight adpPost_eight;
    //snack bar
    private Snackbar snackBar;
    //recycle view
    private RecyclerView recyclerViewPost;
    //list
    private List<ObjPost> listPost = new ArrayList<>();
    //empty list
    RelativeLayout emptyList_rl;
    private TextView emptyList_txt;
    //values
    String IdCat = "";
    /**
     * Defaults when the intent lacks an extra: an empty IdCat is left out of the category array in
     * GetPost, and the empty JSON arrays are passed to LinkMaker.ValuePair_Post as they are.
     */
    String Sort = "";
    JSONArray Tag = new JSONArray();
    JSONArray Ids_Post = new JSONArray();
    //values
    private int Page = 0;
    /**
     * Size of the last page received; the scroll listener loads more only while this equals
     * COUNT_POST.
     */
    private int sizeChecker = 0;
    private Context context;
    private GetSetting getSetting;
    private Typeface FontApp;
    /**
     * List style from settings, 1 to 8. It picks the layout manager and adapter in SetupPost, the
     * adapter refreshed in SetNotifyPost and the position source in the scroll listener. Numbers
     * and adapter names don't match one to one: 2 uses AdpPost_three and 3 uses AdpPost_two.
     */
    private int Select_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_filter);
        context = this;
        getSetting = new GetSetting(context);
        // Status bar tinting needs API 21; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        FontApp = getSetting.getFontApp();
        Intent intent = getIntent();
        if (intent.hasExtra(Ext_IdCat)) {
            // getExtras() is reached only after hasExtra has confirmed the key, so the bundle is
            // present.
            IdCat = intent.getExtras().getString(Ext_IdCat);
        }
        if (intent.hasExtra(Ext_Sort)) {
            Sort = intent.getExtras().getString(Ext_Sort);
        }
        if (intent.hasExtra(Ext_Tag)) {
            // A malformed JSON string is logged and the filter keeps its empty array.
            try {
                Tag = new JSONArray(intent.getExtras().getString(Ext_Tag));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra(Ext_Ids_Post)) {
            try {
                Ids_Post = new JSONArray(intent.getExtras().getString(Ext_Ids_Post));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String title;
        // The title is the category's name from the local database, with the id quoted by
        // sqlEscapeString. If no row matches, get(0) throws and the title falls back to the back
        // string, as it does on any database error.
        try {
            SqlSourceCnt db = new SqlSourceCnt(context);
            db.open();
            title = db.GetCats("term_id=" + DatabaseUtils.sqlEscapeString(IdCat)).get(0).getName();
            db.close();
        } catch (Exception e) {
            title = getResources().getString(R.string.back);
        }
        // Order matters: findView assigns recyclerViewPost, which Listener attaches to; Select_lay
        // must be parsed before SetupPost builds the adapter; and GetPost runs last so
        // SetNotifyPost has an adapter to refresh.
        findView(title);
        Listener();
        Select_lay = Integer.parseInt(getSetting.getTypeShowList());
        SetupPost();
        GetPost();

    }


    /**
     * Listener only needs Select_lay at scroll time, so registering it before Select_lay is parsed
     * is fine.
     */
    private void Listener() {

        recyclerViewPost.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ActViewPost.class);
                // position indexes listPost directly, which matches the adapter because the
                // adapter was built on that same list. The post goes out both by id and as JSON
                // from ObjPost.GetPost, together with its comment count.
                intent.putExtra("id", listPost.get(position).getPost_id());
                intent.putExtra("ext_json_post", ObjPost.GetPost(listPost.get(position)).toString());
                intent.putExtra("parentList", "mainPost");
                intent.putExtra("commentCount", listPost.get(position).getComment_count());
                startActivity(intent);

            }
        }));
        recyclerViewPost.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fallback values for a Select_lay with no case. recycle_Item is how far from the
                // end the view may be, so 1 means the very last item must be visible.
                int lastItemVisable = 1;
                int count_scroller = 0;
                int recycle_Item = 1;
                switch (Select_lay) {
                    case 1:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_one.getItemCount();
                        break;
                    case 2:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_three.getItemCount();
                        break;
                    case 3:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_two.getItemCount();
                        break;
                    case 4:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_six.getItemCount();
                        break;
                    case 5:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_four.getItemCount();
                        break;
                    case 6:
                        lastItemVisable = gridLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_five.getItemCount();
                        break;
                    case 7:
                        // The staggered grid reports one last position per span; with its two
                        // spans, the larger one is the furthest item shown.
                        int[] lastVisibleItems = layoutManager
                                .findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        lastItemVisable = Math.max(lastVisibleItems[0],
                                lastVisibleItems[1]);
                        count_scroller = adpPost_seven.getItemCount();

                        break;
                    case 8:
                        lastItemVisable = linearLayoutManager
                                .findLastVisibleItemPosition();
                        count_scroller = adpPost_eight.getItemCount();
                        break;

                }

                // More is loaded only when scrolling has stopped, the last item is visible, the
                // last page was full and nothing is pending. For example, page 0 returns 30 posts,
                // so sizeChecker is 30 and 30-30 is 0; showing index 29 of 30 items (29 >= 29)
                // asks for page 1. If page 1 returns 12, 30-12 is 18 and paging stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastItemVisable >= count_scroller - recycle_Item
                        && (COUNT_POST - sizeChecker == 0)
                        && (!Loading)

                        ) {
                    Log.i("Place", "Loading<>" + String.valueOf(Loading));

                    // Set before the call so further idle events during the request fail the
                    // !Loading test.
                    Loading = true;
                    GetPost();
                }
            }
        });
    }


    /**
     * Colours come from settings as strings for Color.parseColor. recyclerViewPost must be bound
     * here before Listener and SetupPost use it.
     */
    private void findView(String Title) {
        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.actFilter_drawer_layout);
        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));
        recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_act_filter);
        // Tells RecyclerView its own size doesn't change with adapter content, so appends don't
        // force a full relayout of the view itself.
        recyclerViewPost.setHasFixedSize(true);
        recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        //empty list
        emptyList_txt = (TextView) findViewById(R.id.empty_txt);
        emptyList_txt.setTypeface(FontApp);
        emptyList_rl = (RelativeLayout) findViewById(R.id.empty_rl);


        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_f);
        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_act_f);
        toolbar_title.setText(Title);
        toolbar_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar_title.setTypeface(FontApp);

        recyclerViewPost.setPadding(0, 0, 0, 5);
    }

    /**
     * Requests page number Page of COUNT_POST posts with the current filters and shows an
     * indefinite loading snackbar, which each callback branch dismisses. Results arrive later
     * through myonDone after execute().
     */
    private void GetPost() {
        //snack bar
        snackBar = Snackbar.make(findViewById(R.id.actFilter_drawer_layout), R.string.loading, Snackbar.LENGTH_INDEFINITE);
        TextView tv = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        snackBar.show();

        GetData GDate = new GetData(context, LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        JSONArray array_cat = new JSONArray();
        // A category is sent only if IdCat has non-blank text; otherwise the category array goes
        // out empty.
        if (!IdCat.trim().equals("")) {
            array_cat.put(IdCat);
        }
        GDate.Set_ParamPost(LinkMaker.ValuePair_Post(Tag, "", Ids_Post, array_cat, Sort, Page, COUNT_POST));
        // The callbacks must be assigned before execute() starts the request.
        GDate.myonDone = new GetData.onComplete() {

            @Override
            public void onDone(Object obj, final String result, int responeCode) {
                if (responeCode == GetData.Succ_Requst) {
                    List<ObjPost> lsttmp = new ArrayList<>();
                    lsttmp = Parse.getPost(context, result);
                    // The adapter reads this same list, so appending here and then notifying is
                    // all it takes to show the new page.
                    listPost.addAll(lsttmp);
                    SetNotifyPost(Select_lay);
                    Page++;
                    // Recorded for the scroll listener's full-page test; an empty page leaves 0
                    // and stops paging.
                    sizeChecker = lsttmp.size();
                    // cache the loaded posts in the background
                    final List<ObjPost> cache = new ArrayList<>(listPost);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SqlSourceCnt db = new SqlSourceCnt(context);
                            db.open();
                            db.UpdatePost(cache);
                            db.close();
                        }
                    });
                    thread.start();

                    Loading = false;
                    snackBar.dismiss();
                    // The empty view shows only when nothing has been loaded across all pages, for
                    // example when the first page returns zero posts.
                    if (listPost.size() == 0) {
                        recyclerViewPost.setVisibility(View.GONE);
                        emptyList_rl.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewPost.setVisibility(View.VISIBLE);
                        emptyList_rl.setVisibility(View.GONE);
                    }

                } else {
                    Loading = false;
                    snackBar.dismiss();
                    // Shows the response code followed by the error text.
                    Toast.makeText(context, String.format("%s %s", String.valueOf(responeCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Object obj, Exception error, int responeCode) {
                Loading = false;
                snackBar.dismiss();
                // Only a missing connection falls back to the cache; other errors just report the
                // code.
                if (responeCode == GetData.No_Internet) {
                    Toast.makeText(context, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                    List<ObjPost> lsttmp = new ArrayList<>();
                    // Drops everything loaded online, so the list holds only cached posts. Page
                    // and sizeChecker are left as they were.
                    listPost.removeAll(listPost);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    // Rows of the post-category table give the post ids for this category, and
                    // each post is then read by its id in turn.
                    List<ObjPostCat> lstPostCat = db.GetPostCat("term_taxonomy_id = " + DatabaseUtils.sqlEscapeString(IdCat));
                    for (int i = 0; i < lstPostCat.size(); i++) {
                        listPost.addAll(db.GetPost("post_id = " + lstPostCat.get(i).getPost_id()));
                    }
                    db.close();
                    SetNotifyPost(Select_lay);
                    OfflineSnackBar();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(responeCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        GDate.execute();

    }

    /**
     * Builds the layout manager and adapter for Select_lay. Every adapter is handed listPost, so
     * later appends need only a notify. Grid and staggered grid use two columns, and a value
     * outside 1 to 8 sets neither.
     */
    private void SetupPost() {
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
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_six = new AdpPost_six(context, listPost);
                recyclerViewPost.setAdapter(adpPost_six);
                break;
            case 5:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_four = new AdpPost_four(context, listPost);
                recyclerViewPost.setAdapter(adpPost_four);
                break;
            case 6:
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                adpPost_five = new AdpPost_five(context, listPost);
                recyclerViewPost.setAdapter(adpPost_five);
                break;
            case 7:

                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(layoutManager);
                adpPost_seven = new AdpPost_seven(context, listPost);
                recyclerViewPost.setAdapter(adpPost_seven);
                break;
            case 8:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_eight = new AdpPost_eight(context, listPost);
                recyclerViewPost.setAdapter(adpPost_eight);
                break;
        }

    }

    /**
     * Must get the same value SetupPost used, since only that adapter exists.
     */
    private void SetNotifyPost(int select) {
        switch (select) {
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

    /**
     * Long notice in the app font, shown after the list has been refilled from the database.
     */
    private void OfflineSnackBar() {
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.actFilter_drawer_layout), getResources()
                .getString(R.string.offline_mode), Snackbar.LENGTH_LONG);
        TextView tv = (TextView) e_snackBar.getView().findViewById(
                R.id.snackbar_text);
        tv.setTypeface(FontApp);
        e_snackBar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        // The first menu item's icon is drawn as text: TextDrawer renders the material_right
        // string in the material icon font, at size 25 and coloured like the toolbar text.
        Typeface CustomFont = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        TextDrawer textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(CustomFont);
        textDrawer.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        textDrawer.setTextSize(25);
        textDrawer.setText(getResources().getString(R.string.material_right));

        menu.getItem(0).setIcon(textDrawer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back item closes the screen through onBackPressed, and the call still falls through
        // to the superclass.
        if (id == R.id.action_back) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }
}
