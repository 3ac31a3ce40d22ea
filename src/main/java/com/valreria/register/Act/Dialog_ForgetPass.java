/*
 * Shows a title-less dialog with one text field and a button, styled with the app font and
 * action-bar colors. When the button is pressed, it passes the field's text and the dialog itself
 * to the caller's OnClick callback. The dialog never dismisses itself, and touching outside it
 * does not cancel it, so the callback decides when to close it.
 */
package com.valreria.register.Act;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Object.Obj_SettingSMS;

public class Dialog_ForgetPass extends Dialog{
    Button btn;

    EditText edt;
    public Activity c;

    Pref pref;
    GetSetting setting;
    Typeface TF;
    private OnClick ondo;


    public Dialog_ForgetPass(Activity c, OnClick ondo) {
        super(c);
        this.c = c;
        // Settings, typeface and preferences are set up in the constructor, so onCreate can style
        // the views as soon as they are inflated.
        this.setting = new GetSetting(c);
        this.TF =setting.getFontApp();
        this.pref=new Pref();
        this.ondo=ondo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android only accepts window features before the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_forget_password);
        edt =(EditText)findViewById(R.id.dlg_forget_edt_mail);
        btn =(Button)findViewById(R.id.dlg_forget_btnforget);
        btn.setBackgroundColor(Color.parseColor(setting.getActionBarColorBackground()));
        btn.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        btn.setTypeface(TF);
        edt.setTypeface(TF);
        // The hint text comes from the stored registration-form JSON, wrapped in Obj_SettingSMS.
        edt.setHint(new Obj_SettingSMS(pref.GetJsonRegisterFrm(c)).GetTitleFiald(c));

        Lestiner();
        setCanceledOnTouchOutside(false);
    }


    void Lestiner(){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is passed on together with this dialog, so the handler
                // can validate it and dismiss the dialog.
                ondo.ondo(edt.getText().toString(),Dialog_ForgetPass.this);
            }
        });
    }


    public interface OnClick {
        void ondo(String email,Dialog_ForgetPass dialog);
    }
}
