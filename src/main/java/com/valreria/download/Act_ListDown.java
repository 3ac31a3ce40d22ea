/*
 * Shows a portrait screen listing the download records stored in the local database, under a
 * custom action bar coloured from app settings. onCreate sets up the downloader library and
 * settings, asks at runtime for storage read and write access, then runs FindView, Prepare and
 * Lestiner in that order, because Prepare attaches the adapter to the RecyclerView that FindView
 * looks up. When both storage permissions come back denied, a dialog that cannot be cancelled
 * offers to leave or to open the app's system settings page. Returning from that page runs the
 * permission check again.
 */
package com.valreria.download;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.pref.Pref;
import com.valreria.download.Adp.Adp_listdown;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_ListDown extends AppCompatActivity {
    Context context;
    Pref pref;
    GetSetting getSetting;

    Typeface Iconfont, TF;
    /**
     * Request code that ties requestPermissions to the matching case in
     * onRequestPermissionsResult; any other code is passed to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    RecyclerView rcv;
    /**
     * Request code for the app details settings screen; onActivityResult re-checks permissions
     * only for this code.
     */
    private static final int REQUSET_CODE_APP_INFO = 10;
    Adp_listdown adp;

    /**
     * Replaced by the database result in Prepare; the adapter is built over that returned list.
     */
    List<Obj_down> lstfile = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getBaseContext();
        // Initialises the FileDownloader library with the context before anything in this screen
        // can use it.
        FileDownloader.setup(context);
        getSetting = new GetSetting(context);
        pref = new Pref();
        // The layout must be set before FindView, since findViewById finds nothing without it.
        setContentView(R.layout.act_listdown);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException if the stored setting is not a
            // recognised colour string.
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }

        // The request is asynchronous, so the list below loads whether or not access has been
        // granted yet.
        checkMultiplePermissions();

        FindView();
        // Prepare depends on rcv, which FindView assigns; swapping these two calls would fail on a
        // null reference.
        Prepare();
        Lestiner();
    }

    private void Lestiner() {


    }

    private void Prepare() {
        // The database is opened, read and closed within this method, so no connection outlives
        // the load.
        SQL_Source db = new SQL_Source(getBaseContext());
        db.open();
        lstfile = db.GetDown("");
        db.close();
        adp = new Adp_listdown(this, R.layout.cell_adp_lstdown2, lstfile);
        rcv.setAdapter(adp);
    }

    void FindView() {

        // TF and Iconfont are loaded before ActionBar runs because the action bar text views use
        // both typefaces.
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar();
        rcv = (RecyclerView) findViewById(R.id.list_rcv);
        // A vertical linear layout manager lays out one record per row.
        rcv.setLayoutManager(new LinearLayoutManager(this));


    }

    /**
     * Replaces the default title with an inflated custom view: a back control on one side and the
     * list title with an icon-font glyph on the other, all tinted from settings.
     */
    private void ActionBar() {
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Inflate the custom view

        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The parent exists only after setCustomView; zeroing its insets lets the custom view fill
        // the bar edge to edge.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        TextView actionbar_title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        actionbar_title.setText("عضویت");
        actionbar_title.setTypeface(TF);
        actionbar_title.setTextSize(15);
        // Hidden, so the text set above never appears.
        actionbar_title.setVisibility(View.GONE);


        final TextView right_icon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        final TextView right_title = (TextView) v.findViewById(R.id.textView_menu_right_title);
        right_title.setText(getResources().getString(R.string.back));
        right_title.setTypeface(TF);
        right_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        right_icon.setText(getResources().getString(R.string.material2_back));
        right_icon.setTypeface(Iconfont);
        right_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor
                ()));

        final LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        // The listener is on the whole container, so tapping either the icon or the label goes
        // back.
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        final TextView Left_icon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        final TextView Left_title = (TextView) v.findViewById(R.id.textView_menu_left_title);
        Left_title.setText(getResources().getString(R.string.str_listdown_title));
        Left_title.setTypeface(TF);
        Left_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor
                ()));
        Left_icon.setText(getResources().getString(R.string.material2_vedio));
        Left_icon.setTypeface(Iconfont);
        Left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor
                ()));


        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        // The custom view and the bar get the same background, so no default colour shows around
        // the view.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Both permissions start as granted, so a permission missing from the result
                // arrays counts as granted instead of unboxing a null.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // The dialog appears only when both are denied. For example, read granted and
                // write denied leads to no dialog and nothing further here.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        dlgShow();
                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Collects the storage permissions not yet held and asks for them in one system prompt; below
     * Marshmallow nothing is requested because they are granted at install.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("READ_EXTERNAL_STORAGE");
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");


            // The request is made only when at least one permission is missing, so calling this
            // again after both are granted does nothing.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not held. Returns false only when it is
     * missing and the system says no rationale should be shown. Returns true when it is held,
     * below Marshmallow, or when it is missing but a rationale should be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    private void dlgShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert = builder.create();
        // Not cancelable, so back or an outside tap cannot close it and the user must choose one
        // of the two buttons.
        alert.setCancelable(false);
        TextView txt = new TextView(this);
        txt.setText(getResources().getString(R.string.alert_access_sdcart_subject));
        txt.setPadding(0, 5, 30, 0);
        txt.setTextSize(20);
        txt.setTypeface(null, Typeface.BOLD);
        // The title text is right-aligned, with padding on its right side.
        txt.setGravity(Gravity.RIGHT);


        alert.setCustomTitle(txt);


        alert.setMessage(getResources().getString(R.string.alert_access_sdcart_msg));
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Leaving the screen is the only way out other than going to settings.
                onBackPressed();

            }
        });

        alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.goToInfoApp), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's page in system settings, where storage access can be granted by
                // hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUSET_CODE_APP_INFO);
            }
        });
        alert.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * We must call super in this method
         */
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the permission check itself decides what happens next and
        // asks again if access is still missing.
        if (requestCode == REQUSET_CODE_APP_INFO) {
            checkMultiplePermissions();

        }
    }

}
