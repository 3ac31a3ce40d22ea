/*
 * Runs a portrait screen where the user enters a username, the current password and the new
 * password twice, then asks the server to change it. onCreate loads the shared GetSetting and Pref
 * helpers, colours the status bar, and then calls FindView, Lestiner and SetSetting in that order:
 * the listeners and button colours use the view fields and typeface that FindView fills in.
 * Pressing the button checks the fields locally, then hands a link built by LinkMaker to an
 * ACT_AsyncDataNet task. The trimmed server reply decides the outcome: "1" is success, "-1" means
 * a wrong current password, and anything else is a server error. On success the activity closes
 * and the new password is saved in Pref under "pref_passlogin".
 */
package com.valreria.register.Act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.custome.Dialog_Async;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Api.ACT_AsyncDataNet;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.Obj_SettingSMS;

public class Act_ChengePass extends AppCompatActivity {

    /**
     * Input views are assigned in FindView and read by the click and checkbox listeners, so they
     * must not be used before FindView runs.
     */
    EditText edt_username;
    EditText edt_pasold,edt_pasnew,edt_pasnew2;
    Button btn_chenge;
    CheckBox ch_show;


    /**
     * TF is the app-wide font from GetSetting; Iconfont is an asset font whose glyphs render the
     * icon strings in the custom action bar.
     */
    Typeface TF,Iconfont;
    GetSetting getSetting;
    Context context;
    Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_chengepass);

        // The base context is shared by GetSetting, Obj_SettingSMS and the Pref writes, including
        // the save that happens after finish().
        context=getBaseContext();
        getSetting=new GetSetting(context);
        pref=new Pref();

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // Order matters: Lestiner and SetSetting dereference btn_chenge and the edit texts, which
        // are null until FindView assigns them.
        FindView();
        Lestiner();
        SetSetting();
    }



    private void SetSetting() {
        // Color.parseColor throws IllegalArgumentException if GetSetting returns a string that is
        // not a valid colour.
        btn_chenge.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn_chenge.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }

    private void Lestiner() {
        btn_chenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and only the first failure shows a toast. Only an
                // exactly empty string fails, so a field holding just spaces passes. The
                // confirmation is compared only with the new password, so "abc" and "abc " are
                // rejected as different.
                if(edt_username.getText().toString().equals("")){
                    Toast.makeText(Act_ChengePass.this,"شماره همراه را وارد نمائید",Toast.LENGTH_SHORT).show();
                }else if(edt_pasold.getText().toString().equals("")){
                    Toast.makeText(Act_ChengePass.this,"رمز عبور فعلی را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(edt_pasnew.getText().toString().equals("")){
                    Toast.makeText(Act_ChengePass.this,"رمز جدید را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(!edt_pasnew.getText().toString().equals(edt_pasnew2.getText().toString())){
                    Toast.makeText(Act_ChengePass.this,"رمز جدید و تکرار رمز جدید باید یکی باشد",Toast.LENGTH_SHORT).show();
                }else {

                    // The username, old password and new password are passed to LinkMaker exactly
                    // as typed, without trimming.
                    ACT_AsyncDataNet sync=new ACT_AsyncDataNet(Act_ChengePass.this, LinkMaker.getChengePassLink(edt_username.getText().toString(),edt_pasold.getText().toString(),edt_pasnew.getText().toString()),true);
                    sync.myonDone=new ACT_AsyncDataNet.onComplete() {
                        @Override
                        public void onDone(String result, int token, Dialog_Async bar) {
                            // The progress dialog handed in is dismissed before parsing, so it
                            // closes on every outcome, including the exception path below.
                            bar.dismiss();
                            // The try covers failures such as a null result, where trim() throws
                            // and the generic server error toast is shown instead of a crash.
                            try{
                                if(result.trim().equals("-1")){
                                    Toast.makeText(Act_ChengePass.this,"رمز عبور فعلی صحیح نمی باشد",Toast.LENGTH_SHORT).show();
                                }else if(result.trim().equals("1")){
                                    Toast.makeText(Act_ChengePass.this,"تغییر رمز عبور با موفقیت",Toast.LENGTH_SHORT).show();
                                    // finish() only schedules the activity's destruction, so
                                    // edt_pasnew can still be read on the next line to store the
                                    // new password.
                                    finish();
                                    pref.SetValue(context,"pref_passlogin",edt_pasnew.getText().toString());
                                }else {
                                    Toast.makeText(Act_ChengePass.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception ex){
                                Toast.makeText(Act_ChengePass.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception ex,int token,Dialog_Async bar) {
                            Toast.makeText(Act_ChengePass.this,getResources().getString(R.string.ErrorConnection),Toast.LENGTH_SHORT).show();
                            // Unlike the error callback without a dialog, this one tolerates a
                            // null exception.
                            if (ex != null) // none when the site answers other than 200
                                ex.printStackTrace();
                        }

                        @Override
                        public void onDone(String result, int token) {
                            // In this callback variant, replies other than "1" or "-1" show
                            // nothing and keep the screen open. It has no try, so a null result
                            // would throw here.
                            if(result.trim().equals("-1")){
                                Toast.makeText(Act_ChengePass.this,"رمز عبور فعلی صحیح نمی باشد",Toast.LENGTH_SHORT).show();
                            }else if(result.trim().equals("1")){
                                Toast.makeText(Act_ChengePass.this,"تغییر رمز عبور با موفقیت",Toast.LENGTH_SHORT).show();
                                finish();
                                pref.SetValue(context,"pref_passlogin",edt_pasnew.getText().toString());
                            }
                        }

                        @Override
                        public void onError(Exception ex,int token) {
                            Toast.makeText(Act_ChengePass.this,getResources().getString(R.string.ErrorConnection),Toast.LENGTH_SHORT).show();
                            // No null check is made here, so this callback relies on always
                            // receiving an exception.
                            ex.printStackTrace();
                        }
                    };
                    sync.execute();

                }


            }
        });

        ch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A checked box switches all three password fields to the visible-password
                // variation, and an unchecked box switches them back to masked. The username field
                // is left alone.
                if(isChecked){
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // setInputType with a password variation resets the field's typeface to monospace,
                // so the app font is applied again after each toggle.
                edt_pasold.setTypeface(TF);
                edt_pasnew.setTypeface(TF);
                edt_pasnew2.setTypeface(TF);
            }
        });

    }

    private void FindView() {

        // TF must be loaded before ActionBar() runs, because the action bar titles use it.
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(),"font/material2.ttf");
        ActionBar();

        edt_username=(EditText)findViewById(R.id.chengepas_edt_mail);
        edt_username.setTypeface(TF);
        TextInputLayout TImail=(TextInputLayout)findViewById(R.id.chengepas_input_layout_mail);
        TImail.setTypeface(TF);
        // The username hint comes from Obj_SettingSMS, built from the registration-form JSON
        // stored in Pref.
        TImail.setHint(new Obj_SettingSMS(Pref.GetJsonRegisterFrm(context)).GetTitleFiald(this));

        edt_pasold=(EditText)findViewById(R.id.chengepas_edt_pasold);
        edt_pasold.setTypeface(TF);
        TextInputLayout TIpasold=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasold);
        TIpasold.setTypeface(TF);

        edt_pasnew=(EditText)findViewById(R.id.chengepas_edt_pasnew);
        edt_pasnew.setTypeface(TF);
        TextInputLayout TIpasnew=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasnew);
        TIpasnew.setTypeface(TF);

        edt_pasnew2=(EditText)findViewById(R.id.chengepas_edt_pasnew2);
        edt_pasnew2.setTypeface(TF);
        TextInputLayout TIpasnew2=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasnew2);
        TIpasnew2.setTypeface(TF);

        btn_chenge=(Button)findViewById(R.id.chengepas_btn_chengepas);
        btn_chenge.setTypeface(TF);

        ch_show=(CheckBox)findViewById(R.id.chengepas_ch_showpas);
        ch_show.setTypeface(TF);

    }

    private void ActionBar() {

        /*---------- Begin Inflate Custom ActionBar */
        final ActionBar actionBar = getSupportActionBar();
        // Home and title display are turned off so that only the inflated custom view shows in the
        // action bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.actionbar_main, null);

        actionBar.setCustomView(v);
        // After setCustomView the custom view's parent is the support Toolbar. Setting its content
        // insets to zero lets the custom layout span the full width. getSupportActionBar() returns
        // null if the theme has no action bar, so the calls above would fail.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        TextView tvTitle = (TextView) v.findViewById(R.id.textView_title_actionbar);

        // The title is given text and a font but is then hidden, so only the right and left icon
        // groups are visible.
        tvTitle.setText("عضویت");
        tvTitle.setTypeface(TF);
        tvTitle.setTextSize(15);
        tvTitle.setVisibility(View.GONE);

        TextView txt_righticon=(TextView)v.findViewById(R.id.textview_menu_right_icon);
        TextView txt_righttitle=(TextView)v.findViewById(R.id.textView_menu_right_title);

        txt_righttitle.setText(getResources().getString(R.string.back));
        txt_righttitle.setTypeface(TF);
        txt_righttitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        txt_righticon.setText(getResources().getString(R.string.material2_back));
        txt_righticon.setTypeface(Iconfont);
        txt_righticon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area calls onBackPressed, which by default finishes this screen without
                // changing anything.
                onBackPressed();
            }
        });

        TextView txt_lefticon=(TextView)v.findViewById(R.id.textview_menu_left_icon);
        TextView txt_lefttitle=(TextView)v.findViewById(R.id.textView_menu_left_title);

        // The left side shows the change-password title with a person icon. Both sides use the
        // action-bar text colour from GetSetting.
        txt_lefttitle.setText(getResources().getString(R.string.changepass_title));
        txt_lefttitle.setTypeface(TF);
        txt_lefttitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        txt_lefticon.setText(getResources().getString(R.string.material2_person));
        txt_lefticon.setTypeface(Iconfont);
        txt_lefticon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        // The colour is applied to the inflated view and to the action bar itself, so no default
        // colour shows around the custom view.
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
        /*---------- Finish Inflate Custom ActionBar */

    }


}
