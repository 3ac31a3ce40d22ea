/*
 * Runs a paged post search. NewSearch checks the text, adds it to the history kept by Pref, resets
 * Search, Page, sizeChecker and the list, and calls GetPost. The scroll listener calls GetPost
 * again for each following page. GetPost numbers each request and sends the text, Page and
 * COUNT_POST through GetData. Its callback drops stale replies, appends the parsed posts, advances
 * Page, records sizeChecker and copies the page into SqlSourceCnt on a background thread. Loading
 * is set before each GetPost and cleared in its callbacks, which keeps the scroll listener from
 * starting a second request while one is out.
 */
package com.mivanix.wp.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.pref.Pref;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Searches the site's posts for the typed text (filter.search of the post list request), a page
 * of 30 at a time as the list scrolls to its end. Searched texts are kept as history and offered
 * while typing. A tap on a result opens it as the other lists do.
 */
public class ActSearch extends AppCompatActivity {
    /**
     * Page size of each request, and the value sizeChecker must equal for another page to load: a
     * shorter page means the results ended.
     */
    private static int COUNT_POST = 30;//number of post that loaded from server
    /**
     * True from the moment a request is started until its current reply or error arrives.
     */
    private Boolean Loading = false;
    private LinearLayoutManager linearLayoutManager;
    private AdpPost_one adpPost_one;
    private RecyclerView recyclerViewPost;
    /**
     * Shared with AdpPost_one and changed in place, so each notifyDataSetChanged shows it. The
     * click handler indexes into it by adapter position.
     */
    private List<ObjPost> listPost = new ArrayList<>();
    private AutoCompleteTextView edt_search;
    private ProgressBar progressBar;
    private TextView emptyList_txt;
    //values
    private String Search = "";
    /**
     * Zero-based page number sent with the request. It is reset by NewSearch and advanced only
     * after a successful reply.
     */
    private int Page = 0;
    /**
     * Size of the last page received; another page is asked for only after a full one.
     */
    private int sizeChecker = 0;
    /**
     * Number of the latest request; a reply to an older one (an earlier search) is dropped.
     */
    private int Request = 0;
    private Context context;
    private GetSetting getSetting;
    private Typeface FontApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_search);
        context = this;
        getSetting = new GetSetting(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        FontApp = getSetting.getFontApp();
        // findView must run first, because Listener uses edt_search and recyclerViewPost, which it
        // assigns.
        findView();
        Listener();
    }

    private void findView() {
        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.act_search_rl);
        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_search);
        this.setSupportActionBar(toolbar);
        // The default title is hidden; toolbar_title shows the title instead, in the app font and
        // colours.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(Color.parseColor(getSetting.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
        }
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_act_search);
        toolbar_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar_title.setTypeface(FontApp);
        //search box
        edt_search = (AutoCompleteTextView) findViewById(R.id.act_search_edt);
        edt_search.setTypeface(FontApp);
        ((TextView) findViewById(R.id.act_search_btn)).setTypeface(FontApp);
        // This has to come after edt_search is found, since it sets that view's adapter.
        SetHistory();
        //list
        progressBar = (ProgressBar) findViewById(R.id.act_search_progress);
        emptyList_txt = (TextView) findViewById(R.id.act_search_txt_empty);
        emptyList_txt.setTypeface(FontApp);
        recyclerViewPost = (RecyclerView) findViewById(R.id.act_search_rcv);
        recyclerViewPost.setHasFixedSize(true);
        recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPost.setLayoutManager(linearLayoutManager);
        // The adapter gets listPost itself, not a copy.
        adpPost_one = new AdpPost_one(context, listPost);
        recyclerViewPost.setAdapter(adpPost_one);
    }

    private void SetHistory() {
        // A fresh list copied from the stored history each time, so entries added by NewSearch
        // show up after it calls this again.
        edt_search.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                new ArrayList<>(Pref.GetLastSearch(context))));
    }

    private void Listener() {
        findViewById(R.id.act_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewSearch();
            }
        });
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; other actions keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NewSearch();
                    return true;
                }
                return false;
            }
        });
        // a tap on the empty box offers the whole history, a tap on an entry searches it
        edt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_search.getAdapter().getCount() > 0) {
                    edt_search.showDropDown();
                }
            }
        });
        edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The AutoCompleteTextView puts the chosen entry into the box before calling this,
                // so NewSearch reads that entry.
                NewSearch();
            }
        });

        recyclerViewPost.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ActViewPost.class);
                // The position maps straight into listPost because the adapter shows that same
                // list in order.
                intent.putExtra("id", listPost.get(position).getPost_id());
                intent.putExtra("ext_json_post", ObjPost.GetPost(listPost.get(position)).toString());
                intent.putExtra("parentList", "mainPost");
                intent.putExtra("commentCount", listPost.get(position).getComment_count());
                startActivity(intent);
            }
        }));
        recyclerViewPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // next page once the last item shows, after a full page, when none is loading
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && linearLayoutManager.findLastVisibleItemPosition() >= adpPost_one.getItemCount() - 1
                        && sizeChecker == COUNT_POST
                        && !Loading) {
                    // Loading is set before the request so that another idle scroll event cannot
                    // start a duplicate page.
                    Loading = true;
                    GetPost();
                }
            }
        });
    }

    private void NewSearch() {
        String text = edt_search.getText().toString().trim();
        // The text is trimmed first, so a box holding only spaces counts as empty too.
        if (text.equals("")) {
            Toast.makeText(context, getResources().getString(R.string.screens_search_empty_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dropdown and keyboard are closed so that the results are visible.
        edt_search.dismissDropDown();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
        // history: the stored set must not be changed in place
        Set<String> history = new HashSet<>(Pref.GetLastSearch(context));
        // The set keeps each text once, so searching the same text again adds no duplicate entry.
        history.add(text);
        Pref.SetLastSearch(history, context);
        SetHistory();

        Search = text;
        Page = 0;
        sizeChecker = 0;
        // Old results are cleared and the view refreshed before the request, so they vanish at
        // once. sizeChecker at 0 keeps the scroll listener idle until the first page arrives.
        listPost.clear();
        adpPost_one.notifyDataSetChanged();
        Loading = true;
        GetPost();
    }

    private void GetPost() {
        progressBar.setVisibility(View.VISIBLE);
        emptyList_txt.setVisibility(View.GONE);
        // Suppose search A sends request 1 and then search B sends request 2. When A's reply
        // comes, 1 != 2, so it is ignored.
        final int request = ++Request;
        GetData GDate = new GetData(context, LinkMaker.getPostLINK(), GetData.REQUSET_POST);
        // The search text, the "newest" order, Page and COUNT_POST go into the request body.
        GDate.Set_ParamPost(LinkMaker.ValuePair_Post(new JSONArray(), Search, new JSONArray(), new JSONArray(), "newest", Page, COUNT_POST));
        GDate.myonDone = new GetData.onComplete() {

            @Override
            public void onDone(Object obj, final String result, int responeCode) {
                if (request != Request) {
                    // A stale reply leaves the progress bar and Loading alone; the newer request's
                    // reply resets them.
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Loading = false;
                if (responeCode == GetData.Succ_Requst) {
                    List<ObjPost> lsttmp = Parse.getPost(context, result);
                    listPost.addAll(lsttmp);
                    adpPost_one.notifyDataSetChanged();
                    // Page advances only here, so a page that failed is asked for again on the
                    // next scroll to the end.
                    Page++;
                    // A page of 30 lets the scroll listener ask for more; a page of 12 stops it.
                    sizeChecker = lsttmp.size();
                    // cache the loaded posts in the background, as the other lists do
                    final List<ObjPost> lstcache = new ArrayList<>(lsttmp);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The database is opened, updated and closed entirely on the
                            // background thread, off the UI thread.
                            SqlSourceCnt db = new SqlSourceCnt(context);
                            db.open();
                            db.UpdatePost(lstcache);
                            db.close();
                        }
                    });
                    thread.start();
                    // The empty text shows only after a successful reply leaves the whole list
                    // empty.
                    emptyList_txt.setVisibility(listPost.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // On a failure code, Page and sizeChecker stay as they were, and the code is
                    // shown in the message.
                    Toast.makeText(context, String.format("%s %s", String.valueOf(responeCode), getResources().getString(R.string.screens_net_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object obj, Exception error, int responeCode) {
                if (request != Request) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Loading = false;
                Toast.makeText(context, getResources().getString(R.string.screens_net_error), Toast.LENGTH_SHORT).show();
            }
        };
        GDate.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
