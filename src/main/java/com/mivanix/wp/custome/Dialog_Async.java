/*
 * Shows a title-less wait dialog with a visible progress bar and a message in the app font.
 */
package com.mivanix.wp.custome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

public class Dialog_Async extends Dialog {

	public Activity c;
	public String Message;
	GetSetting setting;
	Typeface TF;
	
	public Dialog_Async(Activity a) {
		super(a);
		this.c=a;
		setting=new GetSetting(c);
		TF=setting.getFontApp();
	}

	/**
	 * The message is only read in onCreate, which runs once when the dialog is first shown, so it
	 * must be set before show(); later calls do not change the text on screen.
	 */
	public void SetMessage(String Message){
		this.Message=Message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_async);
        
        TextView txt=(TextView)findViewById(R.id.custom_dialog_async_txt);
        ProgressBar pview=(ProgressBar) findViewById(R.id.custom_dialog_async_pview);
        pview.setVisibility(View.VISIBLE);
        txt.setText(Message);
        txt.setTypeface(TF);
        
        // Touches outside do not close it; the back key still can unless the caller makes the
        // dialog non-cancelable.
        setCanceledOnTouchOutside(false);
	}
	
}
