/*
 * Shows the comments of one post in a list, loading them from the server when online and comment
 * display is enabled, or from the local database otherwise, and lets the user send a new comment
 * through a dialog. onCreate reads the post id and comment status from the intent, then calls
 * findView, CheckComment and listener in that order, since each later step uses views and settings
 * the earlier ones set up. lstComment is shared with the adapter, so each load appends to it and
 * then notifies the adapter. Server results are also written back to the local database for later
 * offline use.
 */
package com.mivanix.wp.act;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.fab_pro.TextDrawer;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpComment;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.cntdb.ObjComment;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Object.ObjUser;

import java.util.ArrayList;
import java.util.List;

public class ActComments extends AppCompatActivity {
    private Context context;
    private static final int NEWCOMMENT = 0;
    /**
     * Page size handed to LinkMaker.getCommentLINK with each server load.
     */
    private static int COMMENT_COUNT = 100;
    /**
     * Backing list given to AdpComment; comments are only appended to it, each time followed by
     * notifyDataSetChanged so the adapter shows them.
     */
    private List<ObjComment> lstComment;
    private RecyclerView list;
    private AdpComment adpComment;
    private int post_id;
    private Typeface fontApp;
    private ImageView fab_send;
    private GetSetting getSetting;


    /**
     * Scroll tracking: scrolledDistance sums dy in the direction that would flip controlsVisible,
     * and the flag flips once the sum passes plus or minus HIDE_THRESHOLD pixels.
     */
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialisation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_comment);
        context = this;
        // getSetting and fontApp must be ready before findView, which reads colors and the font
        // from them.
        getSetting = new GetSetting(context);
        fontApp = getSetting.getFontApp();
        // setStatusBarColor needs API 21, and the bar background flag must be set for the color to
        // be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }

        // The launching intent must carry the post id under "id" and a comment status string under
        // "commentStatus"; the status decides whether the send button is shown.
        post_id = getIntent().getExtras().getInt("id");
        String CommentStatus = getIntent().getExtras().getString("commentStatus");
        //Find View
        findView();
        //Comment Status
        CheckComment(CommentStatus);
        //Litener
        listener();
    }

    private void listener() {

        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked on each tap, so going offline after the screen opened
                // shows the offline snackbar instead of the dialog.
                if (Net.Is(context))
                    NewComment();
                else OfflineSnackBar();
            }
        });

        list.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The threshold check runs before this call's dy is added, so a crossing is acted
                // on in the next callback. Example: visible, dy 15 twice gives 30; the third call
                // sees 30 > 20, hides and resets to 0.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    controlsVisible = true;
                    scrolledDistance = 0;
                }

                // Only movement toward a state change accumulates: downward (dy > 0) while
                // visible, upward (dy < 0) while hidden.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });

    }

    /**
     * Weighted luminance with weights summing to 1, inverted. White gives darkness 0, so false;
     * black gives 1, so true; grey 128 gives 1 - 128/255 ≈ 0.498, so false.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false;
        } else {
            return true;
        }
    }

    private void findView() {

        list = (RecyclerView) findViewById(R.id.recyclerview_comment);

        LinearLayoutManager lm = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false);
        list.setHasFixedSize(true);
        list.setLayoutManager(lm);
        list.addItemDecoration(new SpacesItemDecoration(20, 20, 20,20));

        fab_send = (ImageView) findViewById(R.id.toolbar_add_comment_act_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_comment);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_act_comment);
        // Fallback toolbar title, kept when the post lookup fails.
        String title = "بازگشت";
        // Looks up the post in the local database; if no row comes back, rows.get(0) throws and
        // the empty catch leaves the fallback title in place.
        try {
            SqlSourceCnt db = new SqlSourceCnt(context);
            db.open();
            List<ObjPost> rows = db.GetPost("post_id=" + post_id);
            db.close();
            title = rows.get(0).getPost_title();
        } catch (Exception e) {
        }

        toolbar_title.setText(title);
        toolbar_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        toolbar_title.setTypeface(fontApp);
        findViewById(R.id.act_comment_main_layout).setBackgroundColor(Color.parseColor(getSetting.getMainColorBackground()));
        progress = (ProgressBar) findViewById(R.id.progressBar_load_comments);
    }

    /**
     * Creates the list and adapter, then picks the comment source and sets the send button's
     * visibility. list, progress and fab_send must already be found.
     */
    private void CheckComment(String CommentStatus) {
        lstComment = new ArrayList<>();
        adpComment = new AdpComment(context, lstComment, findViewById(R.id.act_comment_main_layout));
        list.setAdapter(adpComment);

        // Online with display enabled loads from the server. Display disabled only shows a toast,
        // whatever the connection. Otherwise the device is offline and the cached comments are
        // read.
        if (Net.Is(context) && getSetting.getIsShowComment())
            GetMyComment();
        else if (!getSetting.getIsShowComment())
            Toast.makeText(this, getResources().getString(R.string.hiden_comment), Toast.LENGTH_SHORT).show();
        else if (!Net.Is(context)) {
            getCommentOfflin();
        }

        // The button shows only when the setting allows new comments and the status equals "OPEN",
        // case-insensitively. CommentStatus must not be null in that case, because toUpperCase is
        // called on it.
        if (!getSetting.getIsSetComment()) {
            fab_send.setVisibility(View.INVISIBLE);
        } else {
            if (CommentStatus.toUpperCase().equals("OPEN"))
                fab_send.setVisibility(View.VISIBLE);
            else {
                fab_send.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void getCommentOfflin() {
        SqlSourceCnt db = new SqlSourceCnt(context);
        db.open();
        // Appends every cached comment stored for this post_id.
        lstComment.addAll(db.GetComment("comment_post_id=" + post_id));
        db.close();
        adpComment.notifyDataSetChanged();
    }

    /**
     * Starts a server request for this post's comments; results arrive through the myonDone
     * callbacks, which hide the progress bar on both success and error.
     */
    public void GetMyComment() {
        progress.setVisibility(View.VISIBLE);

        // The number of comments already held goes into the link with COMMENT_COUNT and post_id,
        // so a repeated call builds a different link once the list has grown.
        int lastCount = lstComment.size();

        GetData GDate = new GetData(context,
                LinkMaker.getCommentLINK(COMMENT_COUNT, lastCount, post_id),
                GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                progress.setVisibility(View.INVISIBLE);
                if (token == GetData.Succ_Requst) {
                    // New comments are appended after the existing ones; nothing is removed first.
                    lstComment.addAll(Parse.getCommentPost(context, result, post_id));
                    adpComment.notifyDataSetChanged();
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    // The whole list, not just the new page, is handed to UpdateComment so the
                    // offline cache matches what is shown.
                    db.UpdateComment(lstComment);
                    db.close();
                } else
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Object tag, Exception e, int token) {
                progress.setVisibility(View.INVISIBLE);
                // No_Internet gets the offline snackbar; other tokens get a toast with the token
                // code.
                if (token == GetData.No_Internet) {
                    OfflineSnackBar();
                } else
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
            }
        };
        GDate.execute();
    }

    private void NewComment() {
        final Dialog sendComment = new Dialog(context);
        sendComment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendComment.setContentView(R.layout.dlg_comment);
        // Not cancelable, so only the Cancel and Send buttons close the dialog.
        sendComment.setCancelable(false);
        Button send = (Button) sendComment.findViewById(R.id.button_comment_send);
        Button cancel = (Button) sendComment.findViewById(R.id.button_comment_cancel);
        send.setHighlightColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        cancel.setHighlightColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        final EditText name = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_name);
        final TextInputLayout lName = (TextInputLayout) sendComment.findViewById(R.id.input_layout_name);
        final EditText email = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_email);
        final TextInputLayout lImail = (TextInputLayout) sendComment.findViewById(R.id.input_layout_email);
        final EditText message = (EditText) sendComment.findViewById(R.id.editText_comment_dialog_commentContent);
        final TextInputLayout lMessage = (TextInputLayout) sendComment.findViewById(R.id.input_layout_textLongMessage);
        TextView title = (TextView) sendComment.findViewById(R.id.textView_dlg_title);

        // Logged-in users get name and email filled from the stored profile and hidden, so
        // validation runs on those stored values. Name becomes first and last name joined by a
        // comma.
        if (Pref.GetValue(this, "pref_islogin", Pref.Pref_IsLogin_Defult)) {
            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(this, "pref_infologin", ""));
            name.setText(Objcustomer.GetFirst_Name() + "," + Objcustomer.GetLast_Name());
            email.setText(Objcustomer.GetEmail());

            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }

        title.setText(getResources().getString(R.string.sendNewComment));

        title.setTypeface(fontApp);

        send.setTypeface(fontApp);
        cancel.setTypeface(fontApp);

        name.setTypeface(fontApp);
        email.setTypeface(fontApp);
        message.setTypeface(fontApp);
        lName.setTypeface(fontApp);
        lImail.setTypeface(fontApp);
        lMessage.setTypeface(fontApp);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName = name.getText().toString();
                String mEmail = email.getText().toString();
                String mMessage = message.getText().toString();

                // Checks run in order and stop at the first failure: name of at least 3
                // characters, then email, then message of at least 3 characters; only then is the
                // connection checked.
                if (mName.length() < 3)
                    Toast.makeText(context, getResources().getString(R.string.incorrectName), Toast.LENGTH_SHORT).show();
                else if (!checkEmail(mEmail))
                    Toast.makeText(context, getResources().getString(R.string.incorrectEmail), Toast.LENGTH_SHORT).show();
                else if (mMessage.length() < 3)
                    Toast.makeText(context, getResources().getString(R.string.incorrectText), Toast.LENGTH_SHORT).show();
                else if (Net.Is(context)) {
                    String url =
                            LinkMaker.sendCommentLINK(post_id, mName, mEmail, "url", mMessage, 0, 0, "", "");
                    GetData GDate = new GetData(context, url, GetData.REQUSET_GET);
                    GDate.myonDone = new GetData.onComplete() {
                        @Override
                        public void onDone(Object tag, String result, int token) {

                            progress.setVisibility(View.INVISIBLE);

                            if (token == GetData.Succ_Requst) {
                                // Stays 0 when parsing throws, so a malformed reply is reported as
                                // a send error; only a parsed result of 1 counts as success.
                                int mResult = 0;
                                try {
                                    mResult = Parse.SendComment(result);
                                } catch (Exception e) {
                                }
                                if (mResult == 1)
                                    Toast.makeText(context, getResources().getString(R.string.sendSuccessfully), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(context, getResources().getString(R.string.sendError), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Object tag, Exception e, int token) {
                            sendComment.dismiss();
                            if (token == GetData.No_Internet) {
                                OfflineSnackBar();
                            } else
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                    };
                    GDate.execute();
                    // The dialog closes as soon as the request starts, so the outcome is reported
                    // only through the toasts in the callbacks.
                    sendComment.dismiss();
                } else {
                    //SnackBar offline mode
                    OfflineSnackBar();
                }
            }
        });

        sendComment.show();
    }

    private boolean checkEmail(String email) {
        boolean result = false;
        int mLenght = email.length();
        if (mLenght < 4) return false;
        String tmp;
        for (int i = 0; i < mLenght; i++) {
            tmp = String.valueOf(email.charAt(i));
            if (tmp.equals("@")) return true;
        }

        return result;
    }


    private void OfflineSnackBar() {
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.act_comment_main_layout), getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG);
        // The snackbar's own text view is looked up by id so its font can be set to the app font.
        TextView tv = (TextView) e_snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(fontApp);
        e_snackBar.show();
    }

    /**
     * The first item of menu_back gets an icon drawn by TextDrawer from a glyph in the bundled
     * material icon font, colored like the toolbar text; the menu must hold at least one item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        Typeface materialIcon;
        materialIcon = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        TextDrawer textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(materialIcon);
        textDrawer.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        textDrawer.setTextSize(25);
        textDrawer.setText(getResources().getString(R.string.material_right));
        menu.getItem(0).setIcon(textDrawer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back item acts like the system back button; the event still goes on to the
        // superclass afterwards.
        if (id == R.id.action_back) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
