/*
 * Shows a modal confirmation dialog with a title and two text buttons. The constructor stores the
 * texts, the callback and the app font from GetSetting. onCreate inflates dlg_alert, applies that
 * font and text to the three TextViews, then attaches the button listeners. Either button reports
 * to the OnClick callback and then dismisses the dialog, and tapping outside does not close it.
 */
package com.valreria.register.Object;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

public class Dialog_Alert extends Dialog {
    public Activity c;
    TextView txt_ok, txt_cancle, txt_title;
    Typeface TF;
    String str_title, str_ok, str_cancle;
    private OnClick ondo;
    GetSetting setting;

    /**
     * Only stores values, because the views do not exist until onCreate inflates the layout, so
     * the texts are applied there.
     */
    public Dialog_Alert(Activity context, OnClick ondo, String title, String txt_ok, String txt_cancle) {
        super(context);
        setting = new GetSetting(context);
        this.c = context;
        this.TF = setting.getFontApp();
        this.ondo = ondo;
        str_title = title;
        str_ok = txt_ok;
        str_cancle = txt_cancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_alert);
        txt_title = (TextView) findViewById(R.id.dlg_title);
        txt_title.setTypeface(TF);
        txt_title.setText(str_title);
        txt_ok = (TextView) findViewById(R.id.dlg_ok);
        txt_ok.setTypeface(TF);
        txt_ok.setText(str_ok);
        txt_cancle = (TextView) findViewById(R.id.dlg_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);

        // Runs after all three views are looked up, because Lestiner dereferences txt_ok and
        // txt_cancle.
        Lestiner();
        setCanceledOnTouchOutside(false);
    }

    void Lestiner() {
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss(), so the dialog is still showing while the
                // caller handles the choice.
                ondo.OnClick_Ok();
                dismiss();
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ondo.OnClick_Cancle();
                dismiss();
            }
        });
    }

    public interface OnClick {
        void OnClick_Ok();

        void OnClick_Cancle();
    }
}
