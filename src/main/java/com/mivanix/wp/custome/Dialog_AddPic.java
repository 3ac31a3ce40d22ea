/*
 * Shows a title-less dialog with a camera choice and a gallery choice in the app font from
 * GetSetting, and reports the tap through the OnClick callback given to the constructor. Each
 * choice fires its callback method first and then cancels the dialog, so the caller does the
 * actual picking.
 */
package com.mivanix.wp.custome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

public class Dialog_AddPic extends Dialog {
    public Activity c;
    TextView title,camera,gallry;
    GetSetting getSetting;
    Typeface TF;
    private OnClick ondo;

    /**
     * The typeface is loaded here, before onCreate, so it is ready when the text views are built;
     * ondo must not be null or a tap will throw.
     */
    public Dialog_AddPic(Activity a,OnClick ondo) {
        super(a);
        this.c=a;
        getSetting=new GetSetting(a);
        TF=getSetting.getFontApp();
        this.ondo=ondo;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_lst_add_pic);
        title=(TextView) findViewById(R.id.dlg_lst_add_pic_txttitle);
        camera=(TextView) findViewById(R.id.dlg_lst_add_pic_txtcamera);
        gallry=(TextView) findViewById(R.id.dlg_lst_add_pic_txtgallery);
        title.setTypeface(TF);
        camera.setTypeface(TF);
        gallry.setTypeface(TF);

        Lestiner();
        setCanceledOnTouchOutside(false);
    }

    void Lestiner(){
        gallry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.Gallery();
                Dialog_AddPic.this.cancel();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.Camera();
                Dialog_AddPic.this.cancel();
            }
        });
    }


    public interface OnClick{
        void Gallery();
        void Camera();
    }





}
