/*
 * Shows an edit-profile screen whose fields come from a form definition fetched from the server,
 * pre-filled from the login answer stored in preferences, and posts the edited values back.
 * onCreate sets up the views, then PrePare downloads the definition and builds one row per field
 * according to its type, and each row seeds Obj_MetaUser with that field's current value. Text
 * watchers, pickers, the map screen and image uploads all overwrite entries in Obj_MetaUser, keyed
 * by field name. The submit button checks required and formatted fields, then sends Obj_MetaUser
 * together with the user id and stored password, and on success stores the reply as the new login
 * info. Map and image results come back through onActivityResult, which relies on HMap, HLatLng
 * and ViewUpload having been filled when the rows were built.
 */
package com.valreria.register.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.custome.Dialog_AddPic;
import com.mivanix.wp.custome.Dialog_Async;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Act_Map;
import com.valreria.register.Api.ACT_AsyncDataNet;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Dlg_Fragment_ChackBox;
import com.valreria.register.Dlg_Fragment_RadioButton;
import com.valreria.register.Object.Obj_RegisterUser;
import com.valreria.register.Object.Obj_Registerform;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_CoustomEdit extends AppCompatActivity {
    /**
     * Request codes for the camera and gallery pickers. The map screen is also started with
     * request code 2, the same number as TAKE_PHOTO_CODE_Gallery, so onActivityResult picks out
     * the map reply by resultCode 2 before it checks these codes.
     */
    public static final int TAKE_PHOTO_CODE_Camera = 1;
    public static final int TAKE_PHOTO_CODE_Gallery = 2;
    Typeface TF , Iconfont ;
    Context context ;
    public View ViewUpload ;
    /**
     * Current account values, parsed in onCreate from the stored login answer; every row reads its
     * starting value from here by field name.
     */
    Obj_RegisterUser obj_user ;
    /**
     * Form definition, empty until PrePare's reply parses. The submit loop walks this list, so
     * before the list loads it checks nothing and posts whatever Obj_MetaUser holds.
     */
    List<Obj_Registerform> lst_frm = new ArrayList<>( ) ;

    GetSetting getSetting ;
    /**
     * Outgoing values keyed by field name. Rows seed it, edits replace entries, and submit sends
     * Get_Meta() as the payload.
     */
    Obj_RegisterUser Obj_MetaUser = new Obj_RegisterUser() ;
    LinearLayout lnmain ;
    Button btn_register  ;
    ProgressBar pview ;
    ScrollView scroll ;
    /**
     * Field name to the read-only address box of a map row, so a map result can write the chosen
     * street into the matching row.
     */
    HashMap<String ,EditText> HMap=new HashMap<String ,EditText>( ) ;
    /**
     * Field name to the last known coordinates; a null entry means the stored value did not parse,
     * and the map then opens at 0,0.
     */
    HashMap<String ,LatLng> HLatLng = new HashMap<String ,LatLng>( ) ;

    Pref pref ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
        setContentView(R.layout.act_coustomregister);
        context = this ;
        // Supplies the theme colours and app font used throughout the screen.
        getSetting = new GetSetting(getBaseContext()) ;
        pref = new Pref( ) ;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        try {
            // Parses the login answer saved under pref_infologin; if the stored text is not valid
            // JSON, the exception is only printed.
            obj_user = new Obj_RegisterUser(new JSONObject( Pref.GetValue(this,"pref_infologin" ,""))) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order matters: FindView assigns btn_register, lnmain, pview and scroll, which
        // Listener, PrePare and SetSetting then use.
        FindView() ;
        Listener() ;
        PrePare() ;
        SetSetting() ;
    }

    private void ActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The inflated custom view sits directly inside the support Toolbar, and zeroing its
        // insets lets the custom bar span the full width.
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView txttitle = (TextView) v.findViewById(R.id.textView_title_actionbar);
        // The centre title is filled in and then hidden; only the left and right blocks stay
        // visible.
        txttitle.setText("عضویت");
        txttitle.setTypeface(TF);
        txttitle.setTextSize(15);
        txttitle.setVisibility(View.GONE);
        TextView txticon_right = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView txttitle_right = (TextView) v.findViewById(R.id.textView_menu_right_title);
        txttitle_right.setText(getResources().getString(R.string.back));
        txttitle_right.setTypeface(TF);
        txttitle_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txticon_right.setText(getResources().getString(R.string.material2_back));
        txticon_right.setTypeface(Iconfont);
        txticon_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        // The right block acts as the back button and reuses onBackPressed, so it gets the same
        // slide animation.
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView txticon_left = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView txttitle_left = (TextView) v.findViewById(R.id.textView_menu_left_title);
        txttitle_left.setText(getResources().getString(R.string.editcustomer_title));
        txttitle_left.setTypeface(TF);
        txttitle_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txticon_left.setText(getResources().getString(R.string.material2_person));
        txticon_left.setTypeface(Iconfont);
        txticon_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }
    private void SetSetting( )
    {
        btn_register.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn_register.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }
    /**
     * Downloads the form definition and turns it into rows. The reply arrives asynchronously, so
     * rows appear only after onDone runs.
     */
    private void PrePare( )
    {
        ACT_AsyncDataNet sync = new ACT_AsyncDataNet(context, LinkMaker.GetRegister_Form() , false) ;
        // Only the two-argument onDone and onError contain code; the variants that take a
        // Dialog_Async are left empty.
        sync.setonDone(new ACT_AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {

            }

            @Override
            public void onError(Exception e, int token, Dialog_Async bar) {

            }

            @Override
            public void onDone(String result, int token) {
                // The spinner is hidden as soon as any reply arrives, even one that later fails to
                // parse.
                pview.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(result) ;
                    // If the JSON fails to parse, lst_frm keeps its previous value, which is the
                    // empty list on first load, so the loop below adds no rows.
                    lst_frm = Obj_Registerform.Get_RegisterForm(json.getJSONArray("register_form")) ;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error)+"\n"+getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                // Login name, email and password are never shown here. Each other field is
                // dispatched on its type: text and paragraph become edit boxes, radio_button, list
                // and chack_box become tap-to-pick rows, map becomes a location row and file
                // becomes an image row. An unknown type adds nothing.
                for (Obj_Registerform obj:lst_frm) {
                    try {
                        if (obj.GetName().trim().equals("user_login") || obj.GetName().trim().equals("user_email") || obj.GetName().trim().equals("user_pass"))
                        {

                        }else
                        {
                            if (obj.GetType().equals("text"))
                            {
                                AddView_EditSingleLine(obj);
                            }else if (obj.GetType().equals("paragraph"))
                            {
                                AddView_EditMultiLine(obj);
                            }else if (obj.GetType().equals("radio_button"))
                            {
                                AddView_TextView(obj);
                            }else if (obj.GetType().equals("list"))
                            {
                                AddView_TextView(obj);
                            }else if (obj.GetType().equals("chack_box"))
                            {
                                AddView_TextView(obj);
                            }else if (obj.GetType().equals("map"))
                            {
                                AddView_Map(obj);
                            }else if (obj.GetType().equals("file"))
                            {
                                AddView_Upload(obj);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }


                }
                // The scroll is posted 100 ms later so that it runs after the newly added rows
                // have been laid out; run right away, it could act on the old content height.
                Handler handler = new Handler( );
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(View.FOCUS_UP);
                    }
                },100);

            }

            @Override
            public void onError(Exception e, int token) {
                Toast.makeText(context, getResources().getString(R.string.internet_error)+"\n"+getResources().getString(R.string.no_plugin_installed), Toast.LENGTH_SHORT).show();
            }
        });
        sync.execute();
    }
    private void Listener()
    {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates each visible, editable field in form order and stops at the first
                // failure with a toast, so nothing is posted until every field passes.
                for (Obj_Registerform obj:lst_frm) {
                    // Reads the value from Obj_MetaUser, not from the widgets, so it reflects the
                    // latest edit, pick or upload.
                    String validStr = ValidationMetaData(obj.GetName()) ;
                    if (obj.GetName().trim().equals("user_login") || obj.GetName().trim().equals("user_email") || obj.GetName().trim().equals("user_pass"))
                    {
                    }else if (obj.GetDis_Edit().trim().equals("1"))
                    {
                        if (obj.GetName().trim().equals("first_name"))
                        {
                            // When first_name or last_name is editable, its value is copied into
                            // the matching billing key, so the billing name follows the profile
                            // name.
                            Obj_MetaUser.Put("billing_first_name",ValidationMetaData("first_name")) ;
                        }
                        if (obj.GetName().trim().equals("last_name"))
                        {
                            Obj_MetaUser.Put("billing_last_name",ValidationMetaData("last_name")) ;
                        }
                        // An empty value fails only when the field is required. Format checks run
                        // only on non-empty values, so an optional email left blank passes.
                        if (validStr.equals("") && obj.GetRequired().trim().equals("1"))
                        {
                            Toast.makeText(context, String.format("%s%s", obj.GetTitle(), " نمی تواند خالی باشد."), Toast.LENGTH_SHORT).show();
                            return;
                        }else
                        {
                            // The message template has a # placeholder that is replaced with the
                            // field title.
                            String str =getResources().getString(R.string.alarm_register_customer_invalid_meta) ;
                            if (obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_EMAIL))
                            {
                                if (!validStr.equals("")&&!Obj_Registerform.EmailValidator(validStr))
                                {
                                    str =str.replace("#",obj.GetTitle()) ;
                                    Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else if (obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_PHONE))
                            {
                                if (!validStr.equals("")&&!Obj_Registerform.PhoneValidator(validStr))
                                {
                                    str =str.replace("#",obj.GetTitle()) ;
                                    Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                GetData GDate = new GetData(Act_CoustomEdit.this, LinkMaker.Link_PUT_Customer() , "POST");
                // Posts the user id, the password stored at login and the whole Obj_MetaUser map,
                // including hidden fields seeded with their stored values.
                GDate.Set_ParamPost(LinkMaker.ValuePair_PUT_customer_cf(String.valueOf(obj_user.Get_Id()) , pref.GetValue(context, "pref_passlogin", "") ,Obj_MetaUser.Get_Meta() ));
                GDate.Set_DialogShow(true);

                GDate.myonDone = new GetData.onComplete() {
                    @Override
                    public void onDone(Object tag, String result, int token) {
                        if (token==GetData.Succ_Requst)
                        {
                            try {
                                // The server's message is shown whatever the status, and only a
                                // true status saves the reply and leaves the screen.
                                JSONObject obj = new JSONObject(result).getJSONObject("result");
                                Toast.makeText(Act_CoustomEdit.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                if (obj.getBoolean("status"))
                                {
                                    // The whole answer replaces the stored login info, as the
                                    // login screen stores it. onCreate parses that same key the
                                    // next time this screen opens.
                                    pref.SetValue(context, "pref_infologin", result);
                                    onBackPressed();
                                }

                            } catch (Exception e) {
                                Toast.makeText(Act_CoustomEdit.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }else {
                            // Any token other than the success token is shown as a number beside
                            // the generic network error.
                            Toast.makeText(context,  String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Exception e, int token) {
                        // A missing connection gets its own message; any other error shows the
                        // token number.
                        if (token==GetData.No_Internet) {
                            Toast.makeText(Act_CoustomEdit.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,  String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                GDate.execute();

            }
        });
    }
    /**
     * Applies Obj_MetaUser to a copy of the stored login JSON. A key is replaced in customer or
     * meta only where it already holds a non-null value there, so isNull, which is true for absent
     * keys, keeps new keys out. first_name and last_name are mirrored into the billing keys of
     * meta.
     */
    private  void ChangeValueInfoUser()
    {
        try {
            JSONObject jSon_result = new JSONObject();
            JSONObject Json_Meta = new JSONObject();
            JSONObject json = new JSONObject( Pref.GetValue(this,"pref_infologin" ,"") ) ;

            JSONObject Json_Costomer =  json.getJSONObject("customer");
            Json_Meta =  json.getJSONObject("meta");
            Iterator<String> iter = Obj_MetaUser.Get_Meta().keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = Obj_MetaUser.Get_Meta().get(key);

                // isNull is true both for a missing key and for a JSON null, so either case leaves
                // that object unchanged for this key.
                if (Json_Costomer.isNull(key) == false) {
                    Json_Costomer.remove(key);
                    Json_Costomer.put(key, value);
                }
                if (Json_Meta.isNull(key) == false) {
                    Json_Meta.remove(key);
                    Json_Meta.put(key, value);
                }
                if (key.equals("first_name"))
                {
                    Json_Meta.put("billing_first_name",value);
                }
                if (key.equals("last_name"))
                {
                    Json_Meta.put("billing_last_name",value);
                }
            }
            json.remove("customer");
            json.put("customer",Json_Costomer);

            json.remove("meta");
            json.put("meta",Json_Meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String ValidationMetaData(String Name)
    {
        // Looks up the current outgoing value by field name.
        return Obj_MetaUser.GetString(Name);
    }
    private void FindView() {
        TF = getSetting.getFontApp() ;
        // The icon font maps glyph strings from the resources, such as the back and person icons,
        // to drawn icons.
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar() ;
        lnmain = (LinearLayout)findViewById(R.id.coustomregister_lnmain);
        btn_register = (Button)findViewById(R.id.coustomregister_btn);
        btn_register.setTypeface(TF);     btn_register.setText("ویرایش اطلاعات");
        pview = (ProgressBar)findViewById(R.id.coustomregister_pview);
        pview.setVisibility(View.VISIBLE);
        scroll = (ScrollView)findViewById(R.id.scroll);
    }

    public void AddView_EditSingleLine( final Obj_Registerform obj)
    {
        // The stored value is seeded even when the field is not shown (GetDis_Edit is not "1"), so
        // hidden fields are still sent unchanged on submit.
        Obj_MetaUser.Put(obj.GetName(),obj_user.GetString(obj.GetName()));
        if (obj.GetDis_Edit().trim().equals("1")) {
            View view = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
            TextInputLayout inp = (TextInputLayout)view.findViewById(R.id.inp);       inp.setTypeface(TF);
            inp.setHint(obj.GetTitle());
            final EditText edt = (EditText)view.findViewById(R.id.edt);                 edt.setTypeface(TF);
            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            }else
            {
                txt_req.setVisibility(View.GONE);
            }
            edt.setText(obj_user.GetString(obj.GetName()));
            edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
            // Each keystroke replaces the stored value with the full current text, so Obj_MetaUser
            // always matches the box.
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Obj_MetaUser.Remove(obj.GetName());
                    Obj_MetaUser.Put(obj.GetName(),s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // An inactive field is still shown and its value still sent; only typing is blocked.
            if (obj.GetActive().trim().equals("1")) {
                edt.setEnabled(true);
            }else
            {
                edt.setEnabled(false);
            }
            lnmain.addView(view);
        }
    }
    public void AddView_EditMultiLine( final Obj_Registerform obj )
    {
        // Same flow as the single-line row, except that a multi-line layout is inflated.
        Obj_MetaUser.Put(obj.GetName(),obj_user.GetString(obj.GetName()));
        if (obj.GetDis_Edit().trim().equals("1")) {
            View view = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
            TextInputLayout inp = (TextInputLayout)view.findViewById(R.id.inp);       inp.setTypeface(TF);
            inp.setHint(obj.GetTitle());
            final EditText edt = (EditText)view.findViewById(R.id.edt);                 edt.setTypeface(TF);

            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            }else
            {
                txt_req.setVisibility(View.GONE);
            }
            edt.setText(obj_user.GetString(obj.GetName()));
            edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Obj_MetaUser.Remove(obj.GetName());
                    Obj_MetaUser.Put(obj.GetName(),s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (obj.GetActive().trim().equals("1")) {
                edt.setEnabled(true);
            }else
            {
                edt.setEnabled(false);
            }
            lnmain.addView(view);
        }
    }

    /**
     * Opens a single-choice picker over the field's allowed values, passing the row's current text
     * so the picker can mark the present choice.
     */
    public void Dlg_RadioButton(final Obj_Registerform obj , final View v)
    {
        final Dlg_Fragment_RadioButton Dlg = new Dlg_Fragment_RadioButton(this, obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_RadioButton.ondo() {
            @Override
            public void Click_Ok(String value) {
                // An empty choice puts the field title back as a placeholder while storing "",
                // which the required check on submit treats as missing.
                if (value.equals("")) {
                    ((TextView)v).setText(obj.GetTitle());
                }else {
                    ((TextView)v).setText(value);
                }
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(),value);
            }

            @Override
            public void Click_Cancle() {

            }
        },((TextView)v).getText().toString());
        Dlg.show(getFragmentManager(), ((TextView)v).getText().toString());
    }
    /**
     * Opens a multi-choice picker. The choice is stored as a JSON array, and the row shows it
     * joined with commas.
     */
    public void Dlg_ChackBox(final Obj_Registerform obj , final View v)
    {
        Dlg_Fragment_ChackBox Dlg = new Dlg_Fragment_ChackBox(this, obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_ChackBox.ondo() {

            @Override
            public void Click_Ok(List<String> value) {
                String Str = "" ;
                JSONArray Jarry= new JSONArray();
                // For example, a choice of red and blue builds "red,blue," plus ["red","blue"];
                // the trailing comma is cut below, so the row shows "red,blue".
                for (String objvalue:value) {
                    Str= Str + objvalue+"," ;
                    Jarry.put(objvalue) ;
                }
                Obj_MetaUser.Remove(obj.GetName());
                // With nothing picked, the row shows the fixed prompt label and an empty array is
                // stored.
                if (Str.length()>0)
                {
                    Str = Str.substring(0 , Str.length()-1) ;
                    ((TextView)v).setText(Str);
                }else {
                    ((TextView)v).setText("انتخاب");
                }
                Obj_MetaUser.Put(obj.GetName(),Jarry);
            }

            @Override
            public void Click_Cancle() {

            }
        },((TextView) v).getText().toString());
        Dlg.show(getFragmentManager() ,null);
    }

    /**
     * Builds a tap-to-pick row for list, radio_button and chack_box fields. Throws JSONException
     * when a stored check-box value is not a JSON array, and PrePare's per-field catch then skips
     * the row.
     */
    public void AddView_TextView( final Obj_Registerform obj ) throws JSONException
    {
        View view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = (TextView)view.findViewById(R.id.txt_value);

        txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        // The form entry is kept on the view so the click handler can read the field's type and
        // name back from whichever row was tapped.
        txt_value.setTag(obj);

        // An empty stored value shows the title as a placeholder and seeds "", so required checks
        // see the field as empty.
        if (obj_user.GetString(obj.GetName()).trim().equals("")==true)
        {
            txt_value.setText(obj.GetTitle());
            Obj_MetaUser.Put(obj.GetName(),"");
        }else if (obj.GetType().equals("chack_box"))
        {
            // A check-box value is a JSON array; the row shows it as the picker writes it, "a,b".
            JSONArray Jarry = new JSONArray(obj_user.GetString(obj.GetName()));
            txt_value.setText(TextUtils.join(",", Obj_Registerform.GetValueList(Jarry)));
            // The array itself is seeded, matching what the check-box picker stores after a new
            // pick.
            Obj_MetaUser.Put(obj.GetName(),Jarry);
        }else
        {
            txt_value.setText(obj_user.GetString(obj.GetName()));
            Obj_MetaUser.Put(obj.GetName(),obj_user.GetString(obj.GetName()));
        }

        // Hidden rows still have their value seeded above, but they are not added to the layout
        // and get no click handler.
        if (obj.GetDis_Edit().trim().equals("1")) {
            TextView txt_req = (TextView)view.findViewById(R.id.txtreq);
            if (obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            }else
            {
                txt_req.setVisibility(View.GONE);
            }

            if (obj.GetActive().trim().equals("1")) {
                txt_value.setEnabled(true);
            }else
            {
                txt_value.setEnabled(false);
            }

            txt_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner obj shadows the method's parameter and comes from the tag, which
                    // holds the same form entry.
                    final Obj_Registerform obj = (Obj_Registerform)v.getTag();
                    switch (obj.GetType())
                    {
                        case "list":
                        case "radio_button":
                            // list and radio_button both open the single-choice picker, except for
                            // billing_state, where the tap does nothing.
                            if (obj.GetName().equals("billing_state"))
                            {

                            }else
                            {
                                Dlg_RadioButton(obj, v);
                            }
                            break;
                        case "chack_box":
                            Dlg_ChackBox(obj , v);
                            break;
                    }
                }
            });
            lnmain.addView(view);
        }
    }

    /**
     * Builds a location row whose value is text of the form "lat , lng". The value is seeded
     * whether or not the row is shown.
     */
    public void AddView_Map(final Obj_Registerform obj)
    {
        View view = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout inp_map = (TextInputLayout)view.findViewById(R.id.lay_location_inp_map);          inp_map.setTypeface(TF);
        inp_map.setHint(obj.GetTitle());
        EditText edt_map = (EditText)view.findViewById(R.id.lay_location_edt_map);                              edt_map.setTypeface(TF);
        // The address box is display only; it changes only through the map screen's result.
        edt_map.setEnabled(false);
        if (obj_user.GetString(obj.GetName()).trim().equals(""))
        {
            Obj_MetaUser.Put(obj.GetName(), "");
        }else
        {
            Obj_MetaUser.Put(obj.GetName(), obj_user.GetString(obj.GetName()));
        }

        if (obj.GetDis_Edit().trim().equals("1")) {
            TextView txt_reqmap = (TextView) view.findViewById(R.id.txtreq_map);
            if (obj.GetRequired().equals("1")) {
                txt_reqmap.setVisibility(View.VISIBLE);
            } else {
                txt_reqmap.setVisibility(View.GONE);
            }

            Button btn_map = (Button) view.findViewById(R.id.lay_location_btn_map);
            btn_map.setTypeface(TF);
            btn_map.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
            btn_map.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
            try {
                // For example, "35.7 , 51.4" splits into "35.7 " and " 51.4", and after trimming
                // gives lat 35.7 and lng 51.4. An empty or malformed value throws and falls to the
                // catch.
                String[] spl = obj_user.GetString(obj.GetName()).split(",");
                Double lat = Double.valueOf(spl[0].trim());
                Double lng = Double.valueOf(spl[1].trim());
                // Turns the coordinates into a readable address for display; the value sent stays
                // the coordinate text.
                edt_map.setText(Act_Map.getAddress(this, lat, lng));
                HLatLng.put(obj.GetName(), new LatLng(lat, lng));

            } catch (Exception ex) {
                HLatLng.put(obj.GetName(), null);
            }
            // Registers the address box so onActivityResult can find it by the name_meta extra
            // that the map screen returns.
            HMap.put(obj.GetName(), edt_map);

            btn_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the map at the saved point, or at 0,0 when nothing parsed. name_meta
                    // tells the result which row to update.
                    if (HLatLng.get(obj.GetName()) != null) {
                        startActivityForResult(new Intent(Act_CoustomEdit.this, Act_Map.class)
                                .putExtra("lat", HLatLng.get(obj.GetName()).latitude)
                                .putExtra("lng", HLatLng.get(obj.GetName()).longitude)
                                .putExtra("name_meta", obj.GetName())
                            , 2);
                    } else {
                        startActivityForResult(new Intent(Act_CoustomEdit.this, Act_Map.class)
                                .putExtra("lat", Double.valueOf(0))
                                .putExtra("lng", Double.valueOf(0))
                                .putExtra("name_meta", obj.GetName())
                            , 2);
                    }
                }
            });
            // An inactive location row hides the map button, so its value cannot be changed.
            if (obj.GetActive().trim().equals("1")) {
                btn_map.setVisibility(View.VISIBLE);
            } else {
                btn_map.setVisibility(View.GONE);
            }
            lnmain.addView(view);
        }
    }

    /**
     * Builds an image row. Unlike the other row types, the value is seeded only when the row is
     * shown.
     */
    public void AddView_Upload( final Obj_Registerform obj)
    {
        View view = getLayoutInflater().inflate(R.layout.lay_upload, null);
        TextView btn = (TextView)view.findViewById(R.id.btn);         btn.setTypeface(TF);
        btn.setText(obj.GetTitle());

        CircleImageView img_user = (CircleImageView) view.findViewById(R.id.img);
        img_user.setBorderColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        img_user.setBorderWidth(3);
        if (obj.GetDis_Edit().trim().equals("1")) {
            if (obj_user.GetString(obj.GetName()).trim().equals("")) {
                Obj_MetaUser.Put(obj.GetName(), "");
            } else {
                Obj_MetaUser.Put(obj.GetName(), obj_user.GetString(obj.GetName()));
                try {
                    // Loads the stored image URL into the circle; the check mark shows that an
                    // image is already on file.
                    Picasso.with(context).load(obj_user.GetString(obj.GetName()).trim()).into(img_user);
                    ((ImageView)view.findViewById(R.id.img_cheake)).setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }
            }

            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            } else {
                txt_req.setVisibility(View.GONE);
            }
            // Chained tags, image to row view to form entry, let the click handler and
            // onActivityResult recover both the row and its field.
            view.setTag(obj);
            img_user.setTag(view);
            img_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View view = (View) v.getTag();
                    // Remembers the tapped row, because the camera and gallery results carry no
                    // row reference. onActivityResult reads ViewUpload to know which field to
                    // update.
                    ViewUpload = view;

                    Dialog_AddPic dialog = new Dialog_AddPic(Act_CoustomEdit.this, new Dialog_AddPic.OnClick() {
                        @Override
                        public void Camera() {
                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The field name extra goes into the camera and gallery intents, but
                            // the result handling below finds the field through ViewUpload.
                            pictureIntent.putExtra("frm_name", obj.GetName());
                            // The camera is started only when some app can handle the capture
                            // intent; otherwise the tap does nothing.
                            if (pictureIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(pictureIntent, TAKE_PHOTO_CODE_Camera);
                            }
                        }

                        @Override
                        public void Gallery() {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickPhoto.putExtra("frm_name", obj.GetName());
                            startActivityForResult(pickPhoto, TAKE_PHOTO_CODE_Gallery);
                        }
                    });
                    dialog.show();
                }
            });
            lnmain.addView(view);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 carries the location picked in Act_Map
        if (resultCode == 2) {
            EditText edt = HMap.get(data.getExtras().getString("name_meta"));
            edt.setText(String.valueOf(data.getExtras().getString("name_street")));
            HLatLng.put(data.getExtras().getString("name_meta"), new LatLng(Double.valueOf(data.getExtras().getDouble("lat")), Double.valueOf(data.getExtras().getDouble("lng"))));
            Obj_MetaUser.Remove(data.getExtras().getString("name_meta"));
            // Stores the coordinates as "lat , lng", for example "35.7 , 51.4", the same form that
            // AddView_Map splits and trims when the screen next opens.
            Obj_MetaUser.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", String.valueOf(data.getExtras().getDouble("lat")), String.valueOf(data.getExtras().getDouble("lng"))));
        }else if (requestCode == TAKE_PHOTO_CODE_Camera && resultCode == RESULT_OK) {
            // The row comes from ViewUpload, which was set when the image was tapped, so it must
            // still point at that row when the result arrives.
            Obj_Registerform Obj = (Obj_Registerform) ViewUpload.getTag();
            // The old value is removed here; the key stays absent until UploadImage's reply stores
            // the new URL, so a failed upload leaves the field without a value.
            Obj_MetaUser.Remove(Obj.GetName());
            if(data != null && data.getExtras() != null) {
                // The camera returns its picture as the data extra in the result intent.
                Obj.BmpPic = (Bitmap) data.getExtras().get("data");
            }
            // The bitmap passes through Act_CoustomRegister.getResizedBitmap with 700 before it is
            // shown and uploaded.
            Obj.BmpPic = Act_CoustomRegister.getResizedBitmap(Obj.BmpPic, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(Obj.BmpPic);
            ((ImageView)ViewUpload.findViewById(R.id.img_cheake)).setVisibility(View.GONE);
            UploadImage(Obj , ViewUpload.findViewById(R.id.img_cheake)) ;
        }else if (requestCode == TAKE_PHOTO_CODE_Gallery && resultCode == RESULT_OK) {
            // The gallery returns a content URI, which is read into a bitmap through the content
            // resolver.
            Uri selectedImage = data.getData();
            Obj_Registerform Obj = (Obj_Registerform) ViewUpload.getTag() ;
            Obj_MetaUser.Remove(Obj.GetName());
            try {
                Obj.BmpPic = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Obj.BmpPic = Act_CoustomRegister.getResizedBitmap(Obj.BmpPic, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(Obj.BmpPic);
            ((ImageView)ViewUpload.findViewById(R.id.img_cheake)).setVisibility(View.GONE);
            UploadImage(Obj , ViewUpload.findViewById(R.id.img_cheake)) ;
        }
    }

    /**
     * Posts the field's bitmap and, on a true status, stores the returned URL as the field's
     * value. The view passed in is the check mark, which is shown only on success.
     */
    private void UploadImage(final Obj_Registerform obj , final View view)
    {
        GetData sync = new GetData(context, LinkMaker.Link_PostSendPic(), "POST" );
        sync.Set_ParamPost( LinkMaker.ValuePair_PostSendPic( obj.BmpPic ) ) ;
        sync.Set_Tag(view);
        sync.Set_DialogShow(true);
        sync.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                Log.i("place","result<>" + result) ;
                try {
                    JSONObject json = new JSONObject(result);
                    // On a false status the server message is still shown, but the field keeps no
                    // value, because the caller removed it before uploading.
                    if (json.getBoolean("status")) {
                        Obj_MetaUser.Remove(obj.GetName());
                        Obj_MetaUser.Put(obj.GetName(), json.getString("url"));
                        view.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Object tag, Exception e, int token) {

            }
        };
        sync.execute();
    }
}
