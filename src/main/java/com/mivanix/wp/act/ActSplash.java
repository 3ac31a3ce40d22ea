/*
 * Shows the launch screen, then runs an update check that decides whether and where the app moves
 * on. Depending on stored settings, the screen shows either a remote splash image or a spinner
 * with text. onCreate reads the settings and binds views through findView, then calls
 * checkMultiplePermissions, which runs check. In check, the Update callbacks either schedule
 * goToNextAct after the splash delay or show a persistent snackbar for an offline or parse error.
 * The permissions result and the return from the app-details screen both lead back to check, and a
 * denied permission opens a dialog offering exit or the app's system settings.
 */
package com.mivanix.wp.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivanix.wp.CustomeViews.view.Collapse.ObjCollection;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.Update;
import com.mivanix.wp.appdb.ObjMainPage;
import com.mivanix.wp.pref.Pref;
import com.squareup.picasso.Picasso;

import ir.adad.client.Adad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActSplash extends Activity {
    private ImageView imgSplash;
    /**
     * Splash delay in seconds, parsed from the settings string; check multiplies it by 1000 for
     * postDelayed, so a value of 3 waits 3000 ms before goToNextAct.
     */
    private int TimeSplash;
    private Context context;
    private ProgressBar progressBar;
    private TextView textView ,txt_abute;
    private Typeface FontApp;
    /**
     * Offline notice, made visible only when the update check reports offline and no earlier check
     * has ever completed.
     */
    private LinearLayout Ln_Offline;
    private GetSetting getSetting;

    /**
     * Request code matched in onRequestPermissionsResult; any other code is passed to the
     * superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Request code used when opening the app-details settings screen, so onActivityResult can tell
     * that return apart.
     */
    private static final int REQUSET_CODE_APP_INFO=10;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the splash; the flags are set before the content view is
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_splash);
        context = this;
        getSetting = new GetSetting(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // stored action bar color must be in a form such as #RRGGBB.
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }


        boolean isSplash = getSetting.getIsShowSplachScreen();
        String urlSplash = getSetting.getSplashPicture();
        // Integer.parseInt throws NumberFormatException on a non-numeric setting, which would end
        // onCreate here.
        TimeSplash = Integer.parseInt(getSetting.getSplashTime());

        // Read before findView, because findView applies this font to the status text.
        FontApp = getSetting.getFontApp();
        findView();
        // Without a splash image, the spinner and text serve as the loading indicator; with one,
        // they are hidden and the image is shown stretched to fill its view.
        if (isSplash == false) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imgSplash.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            // Picasso loads asynchronously, so this catch only covers errors raised while the
            // request is set up; in that case the image keeps its layout visibility.
            try {
                Picasso.with(this).load(urlSplash).into(imgSplash);
                imgSplash.setScaleType(ScaleType.FIT_XY);
                imgSplash.setVisibility(View.VISIBLE);
            } catch (Exception eq) {
            }
        }

        // Starts the update check; navigation away from this screen happens only from the check's
        // callbacks.
        checkMultiplePermissions();
        Adad.initialize(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the app-details screen reruns the check whatever resultCode holds, so a
        // permission granted there takes effect at once.
        if (requestCode== REQUSET_CODE_APP_INFO){
            checkMultiplePermissions();
        }
    }

    /**
     * Runs from the delayed posts in check, after the splash time has passed.
     */
    private void goToNextAct() {
        // Left by back during the splash delay: the main screen is not opened.
        if (isFinishing()) {
            return;
        }
        String json_data = Pref.GetValue(context, Pref.Pref_AppSetting, "");
        // The same large-screen flag also controls the label visibility in findView.
        boolean SliderFlag = Pref.GetValue(context, "pref_screen_large", false);
        Intent intent;
        // An empty main-page list parsed from the stored settings JSON opens ActMain2, and any
        // entries open ActMain; for example, JSON that yields 0 entries leads to ActMain2.
        List<ObjMainPage> lsttmp = ObjMainPage.GetMainPage(json_data, SliderFlag);
        if (lsttmp.size() == 0) {
            intent = new Intent(context, ActMain2.class);
        }else {
            intent = new Intent(context, ActMain.class);
        }
        // NEW_TASK with CLEAR_TASK empties the task before the main screen starts, so back from it
        // does not return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void findView() {

        ObjCollection objCollection = new ObjCollection(this);
        imgSplash = (ImageView) findViewById(R.id.splashscreen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_splash);
        textView = (TextView) findViewById(R.id.textview_splash);
        textView.setTypeface(FontApp);

        txt_abute=(TextView)findViewById(R.id.act_main_abute_txt);
        txt_abute.setTextColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        // Typeface.createFromAsset throws a RuntimeException if the bundled font file is not in
        // assets.
        txt_abute.setTypeface(Typeface.createFromAsset(getAssets(),"font/fedservicebold.ttf"));
        txt_abute.setText("SITEWORKS");

        Ln_Offline = (LinearLayout) findViewById(R.id.liner_offline_app);
        // The label keeps its layout visibility unless the large-screen preference is true.
        if (Pref.GetValue(context,"pref_screen_large",false)) txt_abute.setVisibility(View.VISIBLE);

        txt_abute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed link in Act_Webview, passing it through the Ext_Url extra that
                // Act_Webview reads.
                startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url
                        ,"http://siteworks.example"));
            }
        });
    }



    ///////////////////////////////////////////////Check Permission
    private void checkMultiplePermissions()
    {
        // Delegates straight to check; no permission request is made on this path.
        check();

    }

    /**
     * On API 23 and above, adds a not-yet-granted permission to permissionsList and returns false
     * when no rationale would be shown for it. Below API 23, or when the permission is already
     * granted, it returns true and leaves the list unchanged.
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


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // The map starts with READ_PHONE_STATE marked granted, so a result that omits that
                // permission still proceeds to check; a reported entry overwrites the seed.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE,PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Pairs each permission with the grant result at the same index, as the
                    // platform delivers the two arrays.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for READ_PHONE_STATE
                if (perms.get(Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED

                        ) {
                    // All Permissions Granted
                    check();
                } else {
                    // Permission Denied
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // Below API 23 a denial shows no dialog, and the splash stays as it is.
                        dlgShow();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Each call builds a new Update with fresh callbacks; the Token values passed back are not
     * read.
     */
    private void check() {
        Update u = new Update(context);
        u.setOndone(new Update.onDone() {
            @Override
            public void complete(int Token) {
                // Records that setup data arrived at least once, which lets later offline launches
                // continue to the main screen.
                Pref.SetValue(context, "Is_Info_offline", true);
                // new Handler() binds to the Looper of the thread running the callback, so the
                // delayed goToNextAct runs on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        goToNextAct();
                    }
                }, TimeSplash * 1000);

            }

            @Override
            public void Offline(int Token) {

                // An offline start goes on only if a previous check completed; a first launch
                // without network instead shows the offline layout and a snackbar that stays until
                // dismissed.
                if (Pref.GetValue(context, "Is_Info_offline", false)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            goToNextAct();
                        }
                    }, TimeSplash * 1000);
                } else {
                    Ln_Offline.setVisibility(View.VISIBLE);
                    OfflineError();
                }

            }


            @Override
            public void ErrorPars(int Token) {
                ParsError();
            }
        });
        u.Check();
    }




    /**
     * Builds a dialog that cannot be cancelled, so the user must choose a button: the negative one
     * closes the app, and the positive one opens this app's settings page and comes back through
     * onActivityResult.
     */
    private void dlgShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);

        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        title.setPadding(0, 5, 30, 0);
        title.setTextSize(20);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.RIGHT);
        alert.setCustomTitle(title);

        TextView msg = new TextView(context);
        msg.setText(R.string.permissionError);
        msg.setPadding(0, 5, 30, 0);
        msg.setTextSize(20);
        msg.setTypeface(null, Typeface.NORMAL);
        msg.setGravity(Gravity.RIGHT);
        // The message is set as plain text in the dialog's own message area.
        alert.setMessage(getResources().getString(R.string.permissionError));

        alert.setButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Exit();
            }
        });

        alert.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.goToInfoApp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme with this app's package name selects which app's details
                // screen opens.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUSET_CODE_APP_INFO);
            }
        });

        alert.show();
    }


    private void Exit() {
        // From API 16, finishAffinity finishes this activity and those below it in the task; older
        // versions finish and then end the process with System.exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.finishAffinity();
        } else {
            this.finish();
            System.exit(0);
        }
    }

    private void OfflineError() {
        // Snackbar.make searches upward from the given view for a parent to attach to, and
        // LENGTH_INDEFINITE keeps the message up until it is dismissed.
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.rlmain_splash),
                getResources().getString(R.string.offline_mode), Snackbar
                        .LENGTH_INDEFINITE);
        // Restyles the snackbar text with the app font and white color, finding it through the
        // design library's own text view id.
        TextView tv = (TextView) e_snackBar.getView().findViewById(android.support.design.R.id.snackbar_text);
        tv.setTypeface(FontApp);
        tv.setTextColor(Color.WHITE);
        e_snackBar.show();
    }

    /**
     * Same display as OfflineError, shown when Update reports a settings parse failure.
     */
    private void ParsError() {
        Snackbar e_snackBar = Snackbar.make(findViewById(R.id.rlmain_splash),
                getResources().getString(R.string.error_parsjson), Snackbar
                        .LENGTH_INDEFINITE);
        TextView tv = (TextView) e_snackBar.getView().findViewById(android.support.design.R.id.snackbar_text);
        tv.setTypeface(FontApp);
        tv.setTextColor(Color.WHITE);
        e_snackBar.show();
    }
}
