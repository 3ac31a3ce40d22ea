/*
 * Passes spinner selections to an OnClick callback only when a touch came first, so selections
 * made in code are ignored. Register one instance as both touch and item-selected listener:
 * onTouch sets userSelect, and onItemSelected clears it before passing the position on.
 */
package com.mivanix.wp.Lestiner;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class Lestiner_Spinner implements AdapterView.OnItemSelectedListener, View.OnTouchListener{

    OnClick onclick;
    boolean userSelect = false;
    public Lestiner_Spinner(OnClick onclick){
        this.onclick = onclick;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        userSelect = true;
        return false;
    }

    public interface OnClick {
        void onclick(int position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {

        Log.i("Place", "onItemOstan<>" + String.valueOf(userSelect));
        if(userSelect)
        {
            userSelect = false;
            onclick.onclick(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


}
