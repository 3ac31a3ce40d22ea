/*
 * Shows a user-filter screen built from the registration form the server describes, and hands the
 * chosen values back to the calling screen as JSON. onCreate reads any earlier filter from the
 * EXT_FilterSelected extra, finds the views, wires the button and then starts the download. The
 * form arrives in PrePare's callback, which adds one input view for each displayable field. Every
 * input writes into Obj_MetaUser by field name, through text watchers, picker dialogs, clear icons
 * or the map result. The button checks those values and returns the non-blank ones under
 * "meta_filter" with result code 1.
 */
package com.valreria.register.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.custome.Dialog_Async;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Act_Map;
import com.valreria.register.Api.ACT_AsyncDataNet;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Dlg_Fragment_ChackBox;
import com.valreria.register.Dlg_Fragment_RadioButton;
import com.valreria.register.Object.Obj_RegisterUser;
import com.valreria.register.Object.Obj_Registerform;
import com.valreria.register.Object.Obj_SettingSMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_FilterUser extends AppCompatActivity {


    //internal class
    GetSetting getSetting;
    Pref pref;

    /**
     * Intent extra key for the earlier filter: JSON object text that maps field name to value. It
     * is parsed into Meta_Selected and used to pre-fill the views.
     */
    public static final String EXT_FilterSelected = "ext_f_selected";
    //internal var
    Typeface TF;
    Typeface Iconfont;
    Typeface IconAwesom;
    Context context;
    /**
     * Field definitions from the server, replaced once the download parses. The button also reads
     * it, including the fields that got no view.
     */
    List<Obj_Registerform> lst_frm = new ArrayList<Obj_Registerform>();
    LinearLayout lnmain;
    Button btn_register;
    ProgressBar pview;
    Obj_SettingSMS settingsms;
    /**
     * Current filter values by field name. Defaults and pre-selections go in while the views are
     * built, each input then updates it, and the button reads it to build the result.
     */
    Obj_RegisterUser Obj_MetaUser = new Obj_RegisterUser();
    /**
     * EditText of each map field by field name, used by onActivityResult to show the picked street
     * name.
     */
    HashMap<String, EditText> HMap = new HashMap<>();
    /**
     * Last picked location for each map field. It is null until Act_Map returns one, so the map
     * first opens at 0,0.
     */
    HashMap<String, LatLng> HLatLng = new HashMap<>();
    ScrollView scroll;
    /**
     * Earlier filter passed in. It stays an empty object when the extra is absent or not valid
     * JSON, so every isNull lookup then gives true and the fields show their titles or empty text.
     */
    JSONObject Meta_Selected = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        setContentView(R.layout.act_coustomregister);
        context = this;
        pref = new Pref();
        getSetting = new GetSetting(context);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        if (getIntent().hasExtra(EXT_FilterSelected)) {

            // A malformed extra is only logged, and the screen goes on with no pre-selection.
            try {
                Meta_Selected = new JSONObject(getIntent().getExtras().getString(EXT_FilterSelected));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Order matters. FindView loads the typefaces before it builds the action bar, and it
        // finds btn_register, which Listener and SetSetting use, and pview, lnmain and scroll,
        // which PrePare's callback uses.
        FindView();
        Listener();
        PrePare();
        SetSetting();
    }

    /**
     * Button colours come from the same settings as the action bar.
     */
    private void SetSetting() {
        btn_register.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn_register.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

    }

    private void PrePare() {
        ACT_AsyncDataNet sync;
        sync = new ACT_AsyncDataNet(context, LinkMaker.GetRegister_Form(), false);
        // The overloads that take a Dialog_Async are left empty here; the handling sits in the
        // two-argument onDone and onError.
        sync.setonDone(new ACT_AsyncDataNet.onComplete() {
            @Override
            public void onDone(String Json, int token, Dialog_Async dlg) {

            }

            @Override
            public void onError(Exception e, int token, Dialog_Async dlg) {

            }

            @Override
            public void onDone(String Json, int token) {

                // The progress bar is hidden as soon as a response arrives, before any parsing.
                pview.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(Json);
                    lst_frm = Obj_Registerform.Get_RegisterForm(json.getJSONArray("register_form"));
                    // Every field is made optional, since a filter may leave any field blank. As a
                    // result, the required check in the button listener passes for every field
                    // loaded here.
                    for (Obj_Registerform Obj : lst_frm) {
                        Obj.Required = "0";
                    }



                    settingsms = new Obj_SettingSMS(Json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                for (Obj_Registerform Obj : lst_frm) {

                    try {


                        // Login, password and email fields get no view and no meta entry from this
                        // loop.
                        if ((Obj.GetName().equals("user_pass") || Obj.GetName().equals("user_login") || Obj.GetName().equals("user_email"))) {
                            continue;
                        }
                        // billing_country gets no view. Its default, or "IR" when the default is
                        // blank, is written straight into the meta, so it is in the returned
                        // filter whenever the form has that field.
                        if (Obj.GetName().trim().equals("billing_country")) {
                            if (!Obj.GetDefault().trim().equals("")) {
                                Obj_MetaUser.Put(Obj.GetName(), Obj.GetDefault());
                            } else {
                                Obj_MetaUser.Put(Obj.GetName(), "IR");
                            }
                        } else if (Obj.GetName().trim().equals("billing_state")) {
                            if (!Obj.GetDefault().trim().equals("")) {
                                Obj_MetaUser.Put(Obj.GetName(), Obj.GetDefault());
                            } else {
                                AddView_TextView(Obj);
                            }
                        } else {
                            if (Obj.GetName().trim().equals("user_email")) {
                                if (!Obj.GetDis_Register().trim().equals("1")) {
                                    Obj_MetaUser.Put(Obj.GetName(), "-1");
                                } else {
                                    AddView_EditSingleLine(Obj);
                                }

                            } else if (Obj.GetType().equals("text")) {
                                AddView_EditSingleLine(Obj);

                            } else if (Obj.GetType().equals("paragraph")) {
                                AddView_EditMultiLine(Obj);

                            } else if (Obj.GetType().equals("radio_button")) {
                                AddView_TextView(Obj);

                            } else if (Obj.GetType().equals("list")) {
                                AddView_TextView(Obj);
                            } else if (Obj.GetType().equals("chack_box")) {
                                AddView_TextView(Obj);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }


                // Deferred by 100 ms so the scroll to the top runs after the views just added, and
                // the form opens at its first field.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 100);
            }

            @Override
            public void onError(Exception e, int token) {

                // Network or server failure shows only a toast, and no fields are added.
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.no_plugin_installed), Toast.LENGTH_SHORT).show();

            }
        });
        sync.execute();
    }

    private void Listener() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Walks every form field, including those that got no view. It stops at the first
                // failing field with a toast and returns without setting a result.
                for (Obj_Registerform Obj : lst_frm) {
                    String Val = ValidationMetaData(Obj.GetName());

                    if (Obj.GetName().trim().equals("user_email")) {
                        if (Obj.GetDis_Register().trim().equals("0")) {
                            Obj_MetaUser.Remove(Obj.GetName());
                            // With registration display off, the email is rebuilt from the current
                            // user_login meta value followed by what Convert_UrlToEmail makes of
                            // the site url, only when a login is filtered on (this screen sets
                            // none). Val was read before this and does not see the new value.
                            if (!ValidationMetaData("user_login").equals(""))
                                Obj_MetaUser.Put(Obj.GetName(), ValidationMetaData("user_login") + Obj_Registerform.Convert_UrlToEmail(Parse.stringTransform(ModuleJson.EncodedSiteUrl)));
                        }
                    }
                    // Only fields displayed on the form are validated, and user_pass is skipped as
                    // well.
                    if (!Obj.GetDis_Register().trim().equals("1"))
                        continue;
                    if (Obj.GetName().equals("user_pass"))
                        continue;

                    // The message is the field title followed by a fixed suffix.
                    if (Val.equals("") && Obj.GetRequired().trim().equals("1")) {
                        Toast.makeText(context, String.format("%s%s", Obj.GetTitle(), " نمی تواند خالی باشد."), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The resource text holds a # placeholder that is replaced by the field title.
                    String MsgAlarm = getResources().getString(R.string.alarm_register_customer_invalid_meta);
                    // Format checks run only on non-empty values, so a blank filter field passes
                    // them.
                    if (Obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_EMAIL)) {
                        if (!Val.equals("") && !Obj_Registerform.EmailValidator(Val)) {
                            MsgAlarm = MsgAlarm.replace("#", Obj.GetTitle());
                            Toast.makeText(context, MsgAlarm, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (Obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_PHONE)) {
                        if (!Val.equals("") && !Obj_Registerform.PhoneValidator(Val)) {
                            MsgAlarm = MsgAlarm.replace("#", Obj.GetTitle());
                            Toast.makeText(context, MsgAlarm, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Builds the result from every meta key whose string value is not blank. A
                // check-box value is stored as a JSONArray and comes out as its JSON text, such as
                // ["a","b"], which AddView_TextView parses back when this filter is passed in
                // again.
                JSONObject json = new JSONObject();
                for (Iterator<String> iter = Obj_MetaUser.Get_Meta().keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    try {
                        String val = Obj_MetaUser.Get_Meta().getString(key);

                        if (!val.trim().equals("")) {
                            json.put(key, val);
                        }
                    } catch (JSONException e) {

                    }

                }
                // Result code 1 is returned with the launching intent plus a meta_filter extra,
                // and onBackPressed then closes the screen with the slide animation.
                setResult(1,getIntent().putExtra("meta_filter",json.toString()));
                onBackPressed();
            }
        });
    }


    /**
     * Returns the current meta value for a field through Obj_MetaUser.GetString. The listener
     * compares it with "" to decide whether the field is empty.
     */
    private String ValidationMetaData(String Name) {

        return Obj_MetaUser.GetString(Name);


    }

    /**
     * Builds a custom action bar with a hidden title, a back control on the right that leaves the
     * screen, and a filter label with icon on the left, all tinted from the app settings. It needs
     * TF, Iconfont and IconAwesom already set, which FindView does before calling it.
     */
    private void ActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // Once the custom view is set, its parent is the Toolbar; zeroing the Toolbar's insets
        // lets the bar fill the full width.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        TextView txt_title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        txt_title.setText("عضویت");
        txt_title.setTypeface(TF);
        txt_title.setTextSize(15);
        txt_title.setVisibility(View.GONE);

        final TextView txt_back_i = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        final TextView txt_back_t = (TextView) v.findViewById(R.id.textView_menu_right_title);
        txt_back_t.setText(getResources().getString(R.string.back));
        txt_back_t.setTypeface(TF);
        txt_back_t.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_back_i.setText(getResources().getString(R.string.material2_back));
        txt_back_i.setTypeface(Iconfont);
        txt_back_i.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final TextView txt_f_i = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        final TextView txt_f_t = (TextView) v.findViewById(R.id.textView_menu_left_title);
        txt_f_t.setText(getResources().getString(R.string.filter_users));
        txt_f_t.setTypeface(TF);
        txt_f_t.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_f_i.setText(getResources().getString(R.string.material2_filter));
        txt_f_i.setTypeface(IconAwesom);
        txt_f_i.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));



        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }

    private void FindView() {
        // Fonts are loaded first because ActionBar, called next, applies them.
        TF = getSetting.getFontApp();

        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        IconAwesom = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        ActionBar();

        lnmain = (LinearLayout) findViewById(R.id.coustomregister_lnmain);
        pview = (ProgressBar) findViewById(R.id.coustomregister_pview);
        // Stays visible until the form download answers and PrePare's callback hides it.
        pview.setVisibility(View.VISIBLE);
        btn_register = (Button) findViewById(R.id.coustomregister_btn);
        btn_register.setTypeface(TF);
        btn_register.setText("فیلتر کاربران");
        scroll = (ScrollView) findViewById(R.id.scroll);
    }

    /**
     * Adds a single-line text field. The default goes into the meta even when the field is not
     * displayed, so hidden fields still carry their default into the result. A value from the
     * earlier filter then overrides it.
     */
    public void AddView_EditSingleLine(final Obj_Registerform Obj) {
        Obj_MetaUser.Put(Obj.GetName(), Obj.GetDefault());
        if (Obj.GetDis_Register().trim().equals("1")) {
            View view = this.getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
            TextInputLayout inp = (TextInputLayout) view.findViewById(R.id.inp);
            inp.setTypeface(TF);
            inp.setHint(Obj.GetTitle());
            EditText edt = (EditText) view.findViewById(R.id.edt);
            edt.setTypeface(TF);
            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (Obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            } else {
                txt_req.setVisibility(View.GONE);
            }
            // isNull is true for a missing key or a JSON null. The text is set before the watcher
            // is attached, so the meta is written here directly. With no pre-selection the box
            // shows empty, while the meta keeps the default until the user types.
            if (!Meta_Selected.isNull(Obj.GetName())) {
                try {
                    edt.setText(Meta_Selected.getString(Obj.GetName()));
                    Obj_MetaUser.Put(Obj.GetName(), Meta_Selected.getString(Obj.GetName()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                edt.setText("");
            }
            edt.setInputType(Obj_Registerform.GetInputType(Obj.GetValidate()));

            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // Each change stores the whole current text. Deleting all of it leaves an
                    // empty value, which the result builder then drops.
                    Obj_MetaUser.Remove(Obj.GetName());
                    Obj_MetaUser.Put(Obj.GetName(), charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // A field marked inactive stays visible but cannot be edited.
            if (Obj.GetActive().trim().equals("1")) {
                edt.setEnabled(true);
            } else {
                edt.setEnabled(false);
            }
            lnmain.addView(view);
        }
    }

    /**
     * Same flow as AddView_EditSingleLine; only the layout is the multi-line one.
     */
    public void AddView_EditMultiLine(final Obj_Registerform Obj) {
        Obj_MetaUser.Put(Obj.GetName(), Obj.GetDefault());
        if (Obj.GetDis_Register().trim().equals("1")) {
            View view = this.getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
            TextInputLayout inp = (TextInputLayout) view.findViewById(R.id.inp);
            inp.setTypeface(TF);
            inp.setHint(Obj.GetTitle());
            EditText edt = (EditText) view.findViewById(R.id.edt);
            edt.setTypeface(TF);
            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (Obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            } else {
                txt_req.setVisibility(View.GONE);
            }
            if (!Meta_Selected.isNull(Obj.GetName())) {
                try {
                    edt.setText(Meta_Selected.getString(Obj.GetName()));
                    Obj_MetaUser.Put(Obj.GetName(), Meta_Selected.getString(Obj.GetName()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                edt.setText("");
            }
            edt.setInputType(Obj_Registerform.GetInputType(Obj.GetValidate()));

            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Obj_MetaUser.Remove(Obj.GetName());
                    Obj_MetaUser.Put(Obj.GetName(), charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            if (Obj.GetActive().trim().equals("1")) {
                edt.setEnabled(true);
            } else {
                edt.setEnabled(false);
            }
            lnmain.addView(view);
        }
    }

    /**
     * Opens a single-choice picker over the field's values, preselecting the text the row
     * currently shows.
     */
    public void Dlg_RadioButton(final Obj_Registerform Obj, final View v) {
        TextView txt = (TextView) v.findViewById(R.id.txt_value);
        Dlg_Fragment_RadioButton Dlg = new Dlg_Fragment_RadioButton(this, Obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(Obj.GetValues()), new Dlg_Fragment_RadioButton.ondo() {
            @Override
            public void Click_Ok(String Result) {
                TextView txt_subject = (TextView) v.findViewById(R.id.txt_value);
                final ImageView img_clear = (ImageView) v.findViewById(R.id.imgclear);
                // Picking nothing, or picking the title the row shows as its placeholder, clears
                // the filter value and hides the clear icon.
                if (Result.equals("") || Result.equals(Obj.GetTitle())) {
                    txt_subject.setText(Obj.GetTitle());
                    img_clear.setVisibility(View.GONE);
                    Obj_MetaUser.Remove(Obj.GetName());
                } else {
                    txt_subject.setText(Result);
                    img_clear.setVisibility(View.VISIBLE);
                    Obj_MetaUser.Remove(Obj.GetName());
                    Obj_MetaUser.Put(Obj.GetName(), Result);
                }
            }

            @Override
            public void Click_Cancle() {

            }
        }, txt.getText().toString());
        Dlg.show(getFragmentManager(), null);
    }

    /**
     * Opens a multi-choice picker. The row shows the choices joined by commas, while the meta
     * stores them as a JSONArray.
     */
    public void Dlg_ChackBox(final Obj_Registerform Obj, final View v) {
        TextView txt = (TextView) v.findViewById(R.id.txt_value);
        Dlg_Fragment_ChackBox Dlg = new Dlg_Fragment_ChackBox(this, Obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(Obj.GetValues()), new Dlg_Fragment_ChackBox.ondo() {
            @Override
            public void Click_Ok(List<String> Result) {


                TextView txt_subject = (TextView) v.findViewById(R.id.txt_value);
                final ImageView img_clear = (ImageView) v.findViewById(R.id.imgclear);

                String Str = "";
                JSONArray Jarry = new JSONArray();
                // Example: choices a and b build "a,b," and ["a","b"]; the trailing comma is cut
                // below so the row shows "a,b".
                for (String str : Result) {
                    Str += str + ",";
                    Jarry.put(str);
                }
                Obj_MetaUser.Remove(Obj.GetName());
                if (Str.length() > 0) {
                    Str = Str.substring(0, Str.length() - 1);
                    txt_subject.setText(Str);
                    Obj_MetaUser.Remove(Obj.GetName());
                    Obj_MetaUser.Put(Obj.GetName(), Jarry);
                    img_clear.setVisibility(View.VISIBLE);
                } else {
                    // With no choice, the row shows the title placeholder again and the meta entry
                    // is removed.
                    txt_subject.setText(Obj.GetTitle());
                    Obj_MetaUser.Remove(Obj.GetName());
                    img_clear.setVisibility(View.GONE);
                }

            }

            @Override
            public void Click_Cancle() {

            }
        }, txt.getText().toString());
        Dlg.show(getFragmentManager(), null);
    }

    /**
     * Adds a tappable row for radio, list and check-box fields and for billing_state. The view's
     * tag holds the field definition, and both the row text and the clear icon carry the view as
     * their tag, so their listeners can find the field and the row.
     */
    public void AddView_TextView(final Obj_Registerform Obj) {
        View view = this.getLayoutInflater().inflate(R.layout.lay_textview, null);
        final ImageView img_clear = (ImageView) view.findViewById(R.id.imgclear);
        TextView txt_value = (TextView) view.findViewById(R.id.txt_value);
        txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);

        view.setTag(Obj);
        img_clear.setTag(view);
        txt_value.setTag(view);
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = (View) view.getTag();
                Obj_Registerform Obj = (Obj_Registerform) v.getTag();
                // Clearing removes the filter value, restores the title placeholder and hides the
                // icon itself.
                Obj_MetaUser.Remove(Obj.GetName());
                TextView txt = (TextView) v.findViewById(R.id.txt_value);
                txt.setText(Obj.GetTitle());
                view.setVisibility(View.GONE);
            }
        });

        // A pre-selection is written to the meta even when the row is not displayed. Without one
        // the row shows the title and the meta gets no entry, unlike the text fields, which store
        // their default.
        if (!Meta_Selected.isNull(Obj.GetName())) {
            try {
                img_clear.setVisibility(View.VISIBLE);
                // a check-box filter is JSON-array text, shown as the picker writes it, "a,b"
                String value = Meta_Selected.getString(Obj.GetName());
                txt_value.setText(Obj.GetType().equals("chack_box") ? TextUtils.join(",", Obj_Registerform.GetValueList(new JSONArray(value))) : value);
                Obj_MetaUser.Put(Obj.GetName(), Meta_Selected.getString(Obj.GetName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            txt_value.setText(Obj.GetTitle());
        }

        // Only displayed fields get the required mark, the tap handler and a place in the layout.
        if (Obj.GetDis_Register().trim().equals("1")) {
            TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
            if (Obj.GetRequired().equals("1")) {
                txt_req.setVisibility(View.VISIBLE);
            } else {
                txt_req.setVisibility(View.GONE);
            }
            if (Obj.GetActive().trim().equals("1")) {
                txt_value.setEnabled(true);
            } else {
                txt_value.setEnabled(false);
            }

            txt_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = (View) v.getTag();
                    final Obj_Registerform Obj = (Obj_Registerform) view.getTag();
                    // Both radio_button and list open the single-choice picker. billing_state
                    // ignores taps, so its value can only come from the earlier filter.
                    switch (Obj.GetType()) {
                        case "radio_button":

                            if (Obj.GetName().equals("billing_state")) {
                                return;
                            }
                            Dlg_RadioButton(Obj, view);
                            break;
                        case "list":

                            if (Obj.GetName().equals("billing_state")) {
                                return;
                            }
                            Dlg_RadioButton(Obj, view);
                            break;

                        case "chack_box":
                            Dlg_ChackBox(Obj, view);
                            break;
                    }


                }
            });
            lnmain.addView(view);
        }

    }

    /**
     * Adds a location field whose read-only text shows the street name picked on Act_Map. The
     * default, or "" when it is blank, goes into the meta. Displayed fields register their
     * EditText and a null location by name for onActivityResult.
     */
    public void AddView_Map(final Obj_Registerform Obj) {
        View view = this.getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout inp_map = (TextInputLayout) view.findViewById(R.id.lay_location_inp_map);
        inp_map.setTypeface(TF);
        inp_map.setHint(Obj.GetTitle());
        EditText edt_map = (EditText) view.findViewById(R.id.lay_location_edt_map);
        edt_map.setTypeface(TF);
        edt_map.setEnabled(false);
        if (Obj.GetDefault().trim().equals("")) {
            Obj_MetaUser.Put(Obj.GetName(), "");
        } else {
            Obj_MetaUser.Put(Obj.GetName(), Obj.GetDefault());
        }
        if (Obj.GetDis_Register().trim().equals("1")) {
            TextView txt_reqmap = (TextView) view.findViewById(R.id.txtreq_map);
            if (Obj.GetRequired().equals("1")) {
                txt_reqmap.setVisibility(View.VISIBLE);
            } else {
                txt_reqmap.setVisibility(View.GONE);
            }

            Button btn_map = (Button) view.findViewById(R.id.lay_location_btn_map);
            btn_map.setTypeface(TF);
            btn_map.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
            btn_map.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
            HMap.put(Obj.GetName(), edt_map);
            HLatLng.put(Obj.GetName(), null);
            btn_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HLatLng.get(Obj.GetName()) != null) {
                        // Uses request code 2. Act_Map gets the last picked point, or 0,0 when
                        // there is none, plus the field name so the reply can be routed back to
                        // this field.
                        startActivityForResult(new Intent(Act_FilterUser.this, Act_Map.class).putExtra("lat", (HLatLng.get(Obj.GetName()).latitude)).putExtra("lng", HLatLng.get(Obj.GetName()).longitude).putExtra("name_meta", Obj.GetName()), 2);

                    } else {
                        startActivityForResult(new Intent(Act_FilterUser.this, Act_Map.class).putExtra("lat", (double) 0).putExtra("lng", (double) 0).putExtra("name_meta", Obj.GetName()), 2);
                    }
                }
            });
            if (Obj.GetActive().trim().equals("1")) {
                btn_map.setVisibility(View.VISIBLE);
            } else {
                btn_map.setVisibility(View.GONE);
            }
            lnmain.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after the back action so that leaving slides left.
        super.onBackPressed();

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on result code 2, not the request code, and the name_meta extra picks the field.
        // The meta value becomes "lat , lng"; for example, 35.7 and 51.4 give "35.7 , 51.4".
        if (resultCode == 2) {
            EditText edt = HMap.get(data.getExtras().getString("name_meta"));
            edt.setText(String.valueOf(data.getExtras().getString("name_street")));
            HLatLng.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
            Obj_MetaUser.Remove(data.getExtras().getString("name_meta"));
            Obj_MetaUser.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", String.valueOf(data.getExtras().getDouble("lat")), String.valueOf(data.getExtras().getDouble("lng"))));
        }
    }

    /**
     * Returns the earlier filter's value for a field, or "" when it is absent, JSON null or
     * unreadable.
     */
    public String GetMeta_Selected(String name_meta) {
        if (!Meta_Selected.isNull(name_meta)) {
            try {
                return Meta_Selected.getString(name_meta);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
