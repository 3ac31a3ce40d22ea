/*
 * Wraps a progress message in a DialogFragment whose view is a single text view in the app font.
 * The message is kept both in a field and in the fragment arguments. When the fragment manager
 * recreates it through the empty constructor, onCreate restores the context, settings and message
 * from there before onCreateView reads them.
 */
package com.mivanix.wp.custome;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

@SuppressLint("ValidFragment")
public class ProgressDialogEx extends DialogFragment {
    public Context context;
    public GetSetting getstting;
    String Message;

    /**
     * The fragment manager needs this constructor to recreate the fragment; it leaves context
     * null, which onCreate treats as the sign to restore state.
     */
    public ProgressDialogEx(){
    }

    @SuppressLint("ValidFragment")
    public ProgressDialogEx(Context pcontext,String message){
        context=pcontext;
        getstting=new GetSetting(context);
        Message=message;
        Bundle args=new Bundle();
        args.putString("message",message);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the fragment manager (after a rotation) with the constructor without arguments
        if (context==null) {
            context=getActivity();
            getstting=new GetSetting(context);
            Message=getArguments().getString("message");
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_fragment_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView txt=(TextView)v.findViewById(R.id.txt);
        txt.setTypeface(getstting.getFontApp());
        txt.setText(Message);
        return v;
    }




}
