/*
 * Shows a title-less dialog offering two actions for a custom field: play or download. The labels
 * come from video or non-video string resources, depending on the field's meta type. Each choice
 * calls the matching method of the caller's ondo callback and then dismisses the dialog. Touching
 * outside does not cancel it, so the user must pick an action or use back.
 */
package com.valreria.register.Act;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.valreria.download.Custom_fields;

public class Dialog_MSmeta extends Dialog {
    public Activity c;
    public Dialog_MSmeta.ondo ondo;
    TextView title, txt_play, txt_down;
    Custom_fields Custom_fields;

    GetSetting getsetting;
    Typeface TF;

    /**
     * Callback for the two choices; each one is called before the dialog closes.
     */
    public interface ondo {

        void Ondownload();
        void OnPlay();
    }


    public Dialog_MSmeta(Activity c, Dialog_MSmeta.ondo ondo, Custom_fields Custom_fields) {
        super(c);
        this.c = c;

        // The font is loaded in the constructor, so onCreate can apply it right after inflating
        // the layout.
        this.getsetting = new GetSetting(c);
        this.TF = getsetting.getFontApp();
        this.ondo = ondo;
        this.Custom_fields = Custom_fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_msmeta);

        title = (TextView) findViewById(R.id.dlg_msmeta_txt_title);
        title.setTypeface(TF);

        txt_down = (TextView) findViewById(R.id.dlg_msmeta_txt_down);
        txt_down.setTypeface(TF);

        txt_play = (TextView) findViewById(R.id.dlg_msmeta_txt_play);
        txt_play.setTypeface(TF);


        // Only a meta type equal to Action_MetaKey_Video gets the video labels; every other type
        // gets the non-video labels.
        if (Custom_fields.Get_Meta_Type().equals(com.valreria.download.Custom_fields.Action_MetaKey_Video)) {
            txt_play.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_play_v));
            txt_down.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_down_v));

        } else {
            txt_play.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_play_m));
            txt_down.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_down_m));

        }
        txt_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then the dialog closes, so the handler still sees the
                // dialog as showing.
                ondo.Ondownload();
                dismiss();
            }
        });

        txt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.OnPlay();
                dismiss();
            }
        });




        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }
}
