/*
 * Asks the user whether to pay by VIP subscription or by single purchase, reusing the dlg_msmeta
 * layout: its download view becomes the VIP option and its play view the single option. The option
 * texts are replaced and their compound drawables removed. Each option is hidden when its sale
 * flag in JsonMeta is 0. A click calls the matching ondo callback and then dismisses the dialog.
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
import com.valreria.download.Post_Option;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_SMpayment extends Dialog {
    public Activity c;
    public Dialog_SMpayment.ondo ondo;
    TextView title, txt_vip, txt_single;

    JSONObject JsonMeta;

    GetSetting getsetting;
    Typeface TF;

    /**
     * Callback for the two payment choices; each one is called before the dialog closes.
     */
    public interface ondo {
        void OnVip();

        void OnSingle();
    }


    public Dialog_SMpayment(Activity c, Dialog_SMpayment.ondo ondo, JSONObject JsonMeta) {
        super(c);
        this.c = c;

        this.getsetting = new GetSetting(c);
        this.TF = getsetting.getFontApp();
        this.ondo = ondo;
        this.JsonMeta = JsonMeta;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This uses the same layout as Dialog_MSmeta, so the view ids keep their download and play
        // names.
        setContentView(R.layout.dlg_msmeta);

        title = (TextView) findViewById(R.id.dlg_msmeta_txt_title);
        title.setText(getContext().getResources().getString(R.string.str_dlg_mspayment_title));
        title.setTypeface(TF);

        txt_vip = (TextView) findViewById(R.id.dlg_msmeta_txt_down);
        txt_vip.setText(getContext().getResources().getString(R.string.str_dlg_mspayment_vip));
        // Setting all four compound drawables to null removes any icons the shared layout gives
        // these views.
        txt_vip.setCompoundDrawables(null, null, null, null);
        txt_vip.setTypeface(TF);

        txt_single = (TextView) findViewById(R.id.dlg_msmeta_txt_play);
        txt_single.setText(getContext().getResources().getString(R.string.str_dlg_mspayment_single));
        txt_single.setCompoundDrawables(null, null, null, null);
        txt_single.setTypeface(TF);

        // A META_SALE_SINGLE value of 0 hides the single option. If the key is missing or not an
        // integer, getInt throws, the exception is caught and the option stays visible.
        try {
            if (JsonMeta.getInt(Post_Option.META_SALE_SINGLE) == 0) {
                txt_single.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same check for the VIP option, using META_SALE_VIP; it is separate from the one
        // above, so a failure in one does not skip the other.
        try {
            if (JsonMeta.getInt(Post_Option.META_SALE_VIP) == 0) {
                txt_vip.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        txt_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP callback runs before the dialog is dismissed.
                ondo.OnVip();
                dismiss();
            }
        });

        txt_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.OnSingle();
                dismiss();
            }
        });


        setCanceledOnTouchOutside(false);
    }
}
