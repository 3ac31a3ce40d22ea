/*
 * Shows a paged, filterable list of registered users that loads from a POST endpoint in pages of
 * COUNT_POST and appends each page to lst_users, the list the adapter shows. onCreate builds the
 * views, attaches the listeners and then calls Prepare, which makes the adapter and starts the
 * first fetch. Pull-to-refresh, scrolling to the end of the list and a result from the filter
 * screen all reset or advance Page and call GetUsers. The static Loading flag keeps scroll paging
 * from overlapping an open request. sizeChecker records whether the last page was full, which
 * decides whether more pages are asked for.
 */
package com.valreria.register.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Adp.Adp_Users;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.Obj_RegisterUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Customers extends AppCompatActivity {

    // the profile page is on the site itself (was a placeholder host that answers nothing)
    public static String Url = com.mivanix.wp.api.ModuleJson.bl + "/cprofile/#USER_NAME#";
    TextView txt_filter, txt_alarm;
    CardView card_filter;
    RecyclerView lstview;
    SwipeRefreshLayout swipeLayout;
    LinearLayoutManager LnManager;
    Adp_Users Adp;
    /**
     * Prepare replaces this list and hands the new object to the adapter, so later code empties it
     * in place with removeAll and never reassigns it.
     */
    List<Obj_RegisterUser> lst_users = new ArrayList<>();
    /**
     * Size of the last page received; it starts equal to COUNT_POST so that scrolling is not
     * blocked before the first response arrives.
     */
    private static int sizeChecker = 50;
    /**
     * Page size sent with every request and compared against sizeChecker to tell whether a further
     * page may exist.
     */
    private static int COUNT_POST = 50;
    /**
     * Zero-based page index sent with the request; it advances only after a response with a true
     * status and is reset to 0 on refresh or a new filter.
     */
    public int Page = 0;


    /**
     * Guard against overlapping requests. It is set before each fetch and cleared by a response
     * with a true status or by an error. After a false status it stays set, and only a refresh
     * turns paging back on.
     */
    private static boolean Loading = true;
    private int count_scroller;

    Typeface TF, Iconfont, IconAwesom;
    Context context;
    GetSetting getSetting;
    Pref pref;
    /**
     * Selection returned by the filter screen; it is sent back to that screen so it can show the
     * current choice.
     */
    JSONObject Meta_Selected = new JSONObject();
    /**
     * Filter sent with each request; after a filter result it points at the same object as
     * Meta_Selected.
     */
    JSONObject Json_Meta = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.context = this;
        pref = new Pref();

        getSetting = new GetSetting(context);
        setContentView(R.layout.act_customers);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }

        // findview must run first because Lestiner attaches listeners to the views it looks up,
        // and Prepare runs last so the adapter exists before the first fetch.
        findview();
        Lestiner();
        Prepare();

    }

    private void Lestiner() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list object the adapter holds, so notifyDataSetChanged below shows
                // an empty list at once.
                lst_users.removeAll(lst_users);
                // Clearing the guard just before the check means a refresh always sends a request,
                // even when a false status left Loading set.
                Loading = false;
                Page = 0;
                Adp.notifyDataSetChanged();
                if (!Loading) {
                    Loading = true;
                    GetUsers();
                }
            }
        });


        card_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1; onActivityResult then acts on result code 1 from that screen.
                startActivityForResult(new Intent(context, Act_FilterUser.class).putExtra("ext_f_selected", Meta_Selected.toString()), 1);
            }
        });

        lstview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                count_scroller = Adp.getItemCount();
                int lastItemVisable = LnManager.findLastVisibleItemPosition();
                // With threshold 1 and 50 items loaded, the trigger needs the last visible
                // position to be at least 49, that is, the final row is on screen.
                int threshold = 1;
                // load the next page once the list end is reached and the last page was full
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops: the last row is visible, the previous page
                    // was full (a 50-row page passes, a 12-row page stops paging), and no request
                    // is open.
                    if (lastItemVisable >= (count_scroller - threshold) &&
                            (COUNT_POST - sizeChecker) == 0 &&
                            !Loading) {
                        Loading = true;
                        GetUsers();
                    }
                }
            }
        });
    }

    private void GetUsers() {
        // The spinner is turned off in onDone and onError.
        swipeLayout.setRefreshing(true);
        txt_alarm.setVisibility(View.GONE);

        GetData gdate = new GetData(context, LinkMaker.Link_PostFilterUser(), "POST");
        // The body carries the current filter, the page index and the page size.
        gdate.Set_ParamPost(LinkMaker.ValuePair_FilterUser(Json_Meta, Page, COUNT_POST));
        gdate.Set_DialogShow(false);
        gdate.myonDone = new GetData.onComplete() {

            @Override
            public void onDone(Object tag, String result, int token) {
                try {
                    swipeLayout.setRefreshing(false);

                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("status")) {

                        List<Obj_RegisterUser> lsttmp = Obj_RegisterUser.GetCustomers(json.getJSONArray("users"));
                        // Remembered for the next scroll check; a short page such as 12 rows makes
                        // COUNT_POST - sizeChecker nonzero and ends paging.
                        sizeChecker = lsttmp.size();
                        lst_users.addAll(lsttmp);
                        Loading = false;
                        // Advanced after the rows are added, so the next scroll asks for the
                        // following page.
                        Page++;
                        Adp.notifyDataSetChanged();

                        // The empty-state text shows only when no rows at all have been loaded,
                        // not when a later page comes back empty.
                        if (lst_users.size() == 0) {
                            txt_alarm.setVisibility(View.VISIBLE);
                        } else {
                            txt_alarm.setVisibility(View.GONE);
                        }


                    } else {
                        // Loading is not cleared here, so scroll paging stays off until a refresh
                        // or a new filter.
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fails to parse also leaves Loading set.
                    Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Object tag, Exception e, int token) {
                // Paging may ask for the same page again.
                swipeLayout.setRefreshing(false);
                Loading = false;
                if (token == GetData.No_Internet) {
                    Toast.makeText(context, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                }
            }
        };
        gdate.execute();
    }


    private void findview() {
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        IconAwesom = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        ActionBar();

        txt_filter = (TextView) findViewById(R.id.act_customer_txt_filter);
        txt_filter.setTypeface(TF);

        txt_alarm = (TextView) findViewById(R.id.act_customer_txtalarm);
        txt_alarm.setTypeface(TF);

        card_filter = (CardView) findViewById(R.id.act_customers_card_filter);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.act_customer_sw);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        lstview = (RecyclerView) findViewById(R.id.act_customer_lstview);

        lstview.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        lstview.setHasFixedSize(true);
        lstview.setItemViewCacheSize(20);
        lstview.setDrawingCacheEnabled(true);
        lstview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);


    }

    private void ActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // After setCustomView the custom view sits inside the support Toolbar; removing its insets
        // lets the custom bar fill the full width.
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(TF);
        title.setTextSize(15);
        title.setVisibility(View.GONE);

        //right
        TextView  right_icon_text = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView  right_icon_title = (TextView) v.findViewById(R.id.textView_menu_right_title);

        right_icon_title.setText(getResources().getString(R.string.back));
        right_icon_title.setTypeface(TF);
        right_icon_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        right_icon_text.setText(getResources().getString(R.string.material2_back));
        right_icon_text.setTypeface(Iconfont);
        right_icon_text.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);

        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //left
        TextView left_icon_text = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView left_icon_title= (TextView) v.findViewById(R.id.textView_menu_left_title);

        left_icon_title.setText(getResources().getString(R.string.title_actuser));
        left_icon_title.setTypeface(TF);
        left_icon_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        left_icon_text.setText(getResources().getString(R.string.material2_alluser));
        left_icon_text.setTypeface(IconAwesom);
        left_icon_text.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }


    private void Prepare() {
        // A fresh list and adapter are made on each call, and the adapter is attached before
        // GetUsers fills the list.
        lst_users = new ArrayList<>();
        Adp = new Adp_Users(context, R.layout.cell_adp_users, lst_users);
        lstview.setAdapter(Adp);
        Json_Meta = new JSONObject();
        // Set before the first fetch so that a scroll during that request cannot start a second
        // one.
        Loading = true;
        GetUsers();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-null intent is handled; a JSON error in the returned
        // filter leaves the list and the filter unchanged.
        if (resultCode == 1) {
            if (data != null) {
                try {
                    Meta_Selected = new JSONObject(data.getExtras().getString("meta_filter"));
                    txt_filter.setText(GetTxtFilter(Meta_Selected));
                    // The new filter is used for requests from page 0; the old rows are dropped
                    // first so that pages of the two filters do not mix.
                    Json_Meta = Meta_Selected;
                    lst_users.removeAll(lst_users);
                    Adp.notifyDataSetChanged();
                    Page = 0;
                    Loading = true;
                    GetUsers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds the filter label from the filter's keys. Each key is looked up by trimmed name in the
     * stored register form and the field's title is used; keys with no match are skipped. For keys
     * city and age whose titles are City and Age, the result is City,Age.
     */
    public String GetTxtFilter(JSONObject json) {
        String str = "";
        try {
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // The stored form JSON is parsed again for every key; a parse error ends the loop
                // but keeps the titles already gathered.
                JSONArray array = new JSONObject(Pref.GetJsonRegisterFrm(context)).getJSONArray("register_form");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.getString("name").trim().equals(key)) {
                        str += obj.getString("title") + ",";
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the trailing comma; if no title matched, the default filter label is shown.
        str = str.length() > 0 ? str.substring(0, str.length() - 1) : getResources().getString(R.string.filter_users);

        return str;
    }

}
