/*
 * Shows a wait dialog with no title and one message in the app font from GetSetting; touching
 * outside it does not close it.
 */
package com.mivanix.wp.api.web;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

public class Dialog_Async extends Dialog {

		public Activity c;
		public String Message;
        Typeface TF;
		public Dialog_Async(Activity context) {
			super(context);
			this.c = context;
            GetSetting getSetting = new GetSetting(context);
            TF = getSetting.getFontApp();
		}
		
		/**
		 * Set this before the dialog is first shown, because onCreate copies it into the text view
		 * only once.
		 */
		public void SetMessage(String Message){
			this.Message = Message;
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_async);
			TextView txt = (TextView)findViewById(R.id.custom_dialog_async_txt);
			txt.setText(Message);
            txt.setTypeface(TF);
			setCanceledOnTouchOutside(false);
		}
	
}
