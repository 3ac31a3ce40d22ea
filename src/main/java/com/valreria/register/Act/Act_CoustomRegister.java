/*
 * Builds a registration screen at run time from a form description fetched from the server, then
 * submits the collected values as a new customer. PrePare reads the form list and SMS settings,
 * and for each field either stores a fixed value or adds a row view. Every row writes its current
 * value into the shared Obj_MetaUser under the field name, through text watchers, choice dialogs,
 * the map screen result or an image upload. The register button checks those values, optionally
 * passes through an SMS verification dialog, and posts them. On a successful reply the login
 * details are saved and a web view created in code loads a login link; when that page finishes,
 * the screen closes.
 */
package com.valreria.register.Act;

import android.app.Activity;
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
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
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
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.custome.Dialog_AddPic;
import com.mivanix.wp.custome.Dialog_Async;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Act_Map;
import com.valreria.register.Api.ACT_AsyncDataNet;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Dialog_Verfiy;
import com.valreria.register.Dlg_Fragment_ChackBox;
import com.valreria.register.Dlg_Fragment_RadioButton;
import com.valreria.register.Object.Obj_RegisterUser;
import com.valreria.register.Object.Obj_Registerform;
import com.valreria.register.Object.Obj_SettingSMS;

import de.hdodenhof.circleimageview.CircleImageView;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own web view listener so that the end of the login page load can close the screen.
 */
public class Act_CoustomRegister extends AppCompatActivity implements AdvancedWebView.Listener {
    Context context;
    GetSetting getSetting;
    Pref pref;
    ScrollView scroll;
    ProgressBar pview;
    LinearLayout lnmain;
    Button btn_register;
    /**
     * Form fields in server order; replaced as a whole when the form arrives, and left empty if
     * the reply cannot be parsed.
     */
    List<Obj_Registerform> lst_frm = new ArrayList<Obj_Registerform>();
    /**
     * Values to submit, keyed by field name; every row and dialog writes here, and the submit path
     * posts Get_Meta() from it as the request body.
     */
    Obj_RegisterUser Obj_MetaUser = new Obj_RegisterUser();
    /**
     * Address box of each shown map row, keyed by field name, so a map screen result can be
     * written into the right row.
     */
    HashMap<String, EditText> HMap = new HashMap<String, EditText>();
    /**
     * Last point picked for each shown map row; null until the user picks one, in which case the
     * map screen opens at 0,0.
     */
    HashMap<String, LatLng> HLatLng = new HashMap<String, LatLng>();
    /**
     * Created in code and never added to the layout; used only to open the login link after a
     * successful registration.
     */
    AdvancedWebView web;
    /**
     * SMS settings from the form reply; null until the form arrives and parses, and the register
     * button ignores taps while it is null.
     */
    Obj_SettingSMS settingsms;

    Typeface TF;
    Typeface Iconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_coustomregister);

        context = this;
        pref = new Pref();
        getSetting = new GetSetting(context);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // Order matters: FindView sets the views and fonts that the listener, the form builder and
        // the colouring below all use.
        FindView();
        Listener();
        PrePare();
        SetSetting();
    }

    /**
     * Paints the register button with the action bar colours taken from the app settings.
     */
    private void SetSetting() {
        btn_register.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn_register.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }

    /**
     * Downloads the register form and builds one row per field inside lnmain; it relies on
     * FindView having set pview, lnmain and scroll.
     */
    private void PrePare() {
        ACT_AsyncDataNet sync = new ACT_AsyncDataNet(context, LinkMaker.GetRegister_Form(), false);
        sync.setonDone(new ACT_AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {

            }

            @Override
            public void onError(Exception obj, int token, Dialog_Async bar) {

            }

            // Only this two-argument callback does any work; the variants that take a dialog
            // argument are left empty.
            @Override
            public void onDone(String result, int token) {
                pview.setVisibility(View.GONE);
                try {
                    // lst_frm and settingsms both come from this one reply; if it is not valid
                    // JSON or lacks register_form, a toast is shown and the loop below runs over
                    // an empty list.
                    JSONObject json = new JSONObject(result);
                    lst_frm = Obj_Registerform.Get_RegisterForm(json.getJSONArray("register_form"));
                    settingsms = new Obj_SettingSMS(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" +
                            getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                // Each field is dispatched first by special name, then by type; an exception from
                // one field is swallowed so the remaining rows are still built. A type matched by
                // none of the branches gets neither a view nor a stored value.
                for (final Obj_Registerform obj : lst_frm) {
                    try {
                        // The country never gets a row: it takes the form default, or the fixed
                        // value IR when the default is blank.
                        if (obj.GetName().trim().equals("billing_country")) {
                            if (!obj.GetDefault().trim().equals("")) {
                                Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
                            } else {
                                Obj_MetaUser.Put(obj.GetName(), "IR");
                            }
                        } else if (obj.GetName().trim().equals("billing_state")) {
                            if (!obj.GetDefault().trim().equals("")) {
                                Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
                            } else {
                                AddView_TextView(obj);
                            }
                        } else if (obj.GetName().trim().equals("user_email")) {
                            if (!obj.GetDis_Register().trim().equals("1")) {
                                Obj_MetaUser.Put(obj.GetName(), "-1");
                            } else {
                                AddView_EditSingleLine(obj);
                            }
                        } else if (obj.GetType().equals("text")) {
                            AddView_EditSingleLine(obj);
                        } else if (obj.GetType().equals("paragraph")) {
                            AddView_EditMultiLine(obj);
                        } else if (obj.GetType().equals("radio_button")) {
                            AddView_TextView(obj);
                        } else if (obj.GetType().equals("list")) {
                            AddView_TextView(obj);
                        } else if (obj.GetType().equals("chack_box")) {
                            AddView_TextView(obj);
                        } else if (obj.GetType().equals("map")) {
                            AddView_Map(obj);
                        } else if (obj.GetType().equals("file")) {
                            AddView_Upload(obj);
                        }


                    } catch (Exception e) {
                    }
                }

                // The delay lets the newly added rows lay out before the scroll view is moved back
                // to the top.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 100);
            }

            @Override
            public void onError(Exception obj, int token) {
                // On request failure the progress bar stays visible, no rows are built and
                // settingsms stays null, so the register button does nothing.
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.no_plugin_installed), Toast.LENGTH_SHORT).show();
            }
        });
        sync.execute();
    }

    /**
     * Validates every field in form order, stops at the first problem with a toast, then submits
     * Obj_MetaUser either directly or after SMS verification.
     */
    private void Listener() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no form yet, or it did not come: nothing to register
                if (settingsms == null) {
                    return;
                }
                for (Obj_Registerform obj : lst_frm) {
                    // Read before the e-mail rewrite below, so for user_email this holds the old
                    // value; a rewritten e-mail is skipped by the shown-flag check anyway.
                    String validStr = ValidationMetaData(obj.GetName());

                    // Without a shown e-mail field, the e-mail is built from the user login
                    if (obj.GetName().trim().equals("user_email")) {
                        if (obj.GetDis_Register().trim().equals("0")) {
                            Obj_MetaUser.Remove(obj.GetName());
                            // The new value is the current user_login followed by the text
                            // Convert_UrlToEmail returns for Parse.stringTransform(ModuleJson.bl).
                            Obj_MetaUser.Put(obj.GetName(), ValidationMetaData("user_login") + Obj_Registerform.Convert_UrlToEmail(Parse.stringTransform(ModuleJson.bl)));
                        }
                    }
                    // Fields not shown on the form are neither mirrored nor validated.
                    if (!obj.GetDis_Register().trim().equals("1")) {
                        continue;
                    }

                    // First and last names are also written under the billing keys, again on every
                    // press, so edits made after a failed attempt replace the earlier copies.
                    if (obj.GetName().trim().equals("first_name")) {
                        Obj_MetaUser.Put("billing_first_name", ValidationMetaData("first_name"));
                    }
                    if (obj.GetName().trim().equals("last_name")) {
                        Obj_MetaUser.Put("billing_last_name", ValidationMetaData("last_name"));
                    }


                    // A required field fails only when empty; an empty optional field passes,
                    // since both format checks below test for empty first.
                    if (validStr.equals("") && obj.GetRequired().trim().equals("1")) {
                        Toast.makeText(context, String.format("%s%s", obj.GetTitle(), " نمی تواند خالی باشد."), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The resource text holds a # placeholder that is replaced by the field
                        // title, e.g. a field titled Mobile puts Mobile where the # was.
                        String str = getResources().getString(R.string.alarm_register_customer_invalid_meta);
                        if (obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_EMAIL)) {
                            if (!validStr.equals("")) {
                                if (!Obj_Registerform.EmailValidator(validStr)) {
                                    str = str.replace("#", obj.GetTitle());
                                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (obj.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_PHONE)) {
                            if (!validStr.equals("")) {
                                if (!Obj_Registerform.PhoneValidator(validStr)) {
                                    str = str.replace("#", obj.GetTitle());
                                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                        }
                    }
                }
                // GetEnable() of 1 routes the post through Dialog_Verfiy, which receives the value
                // stored under the field named by GetFiald(); the post runs only when the dialog
                // calls ondo.
                if (settingsms.GetEnable() == 1) {
                    Dialog_Verfiy Dlg = new Dialog_Verfiy(Act_CoustomRegister.this, new Dialog_Verfiy.OnClick() {
                        @Override
                        public void ondo() {
                            // Same request as the direct branch below: the whole meta object is
                            // posted to the customer link with a progress dialog shown.
                            GetData GDate = new GetData(Act_CoustomRegister.this, LinkMaker.Link_POST_Customer(), "POST");
                            GDate.Set_ParamPost(LinkMaker.ValuePair_POST_customer_cf(Obj_MetaUser.Get_Meta()));
                            GDate.Set_DialogShow(true);
                            GDate.myonDone = new GetData.onComplete() {
                                @Override
                                public void onDone(Object tag, String result, int token) {
                                    if (token == GetData.Succ_Requst) {
                                        try {
                                            // The reply holds a result object with status and msg;
                                            // msg is shown whether or not status is true.
                                            JSONObject obj = new JSONObject(result).getJSONObject("result");
                                            if (obj.getBoolean("status")) {
                                                // On success the raw reply, the login flag, the
                                                // password and the username are saved, then the
                                                // hidden web view loads a login link built from the
                                                // same username and password; onPageFinished then
                                                // closes the screen.
                                                pref.SetValue(context, "pref_infologin", result);
                                                pref.SetValue(context, "pref_islogin", true);
                                                pref.SetValue(context, "pref_passlogin", Obj_MetaUser.Get_Meta().getString("user_pass"));
                                                pref.SetValue(context, "pref_userlogin", Obj_MetaUser.Get_Meta().getString("user_login"));
                                                web.loadUrl(com.mivanix.wp.api.LinkMaker.Get_Link_LoginWebview(Obj_MetaUser.Get_Meta().getString("user_login"), Obj_MetaUser.Get_Meta().getString("user_pass")));
                                            }
                                            Toast.makeText(Act_CoustomRegister.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object tag, Exception obj, int token) {
                                    // No_Internet gets its own message; any other token is shown
                                    // as a number before the generic error text.
                                    if (token == GetData.No_Internet) {
                                        Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            GDate.execute();
                        }
                    }, Obj_MetaUser.GetString(settingsms.GetFiald()));
                    Dlg.show();

                } else {
                    // Without SMS verification the post starts at once; here a non-success token
                    // reaching onDone is also reported with a toast.
                    GetData GDate = new GetData(Act_CoustomRegister.this, LinkMaker.Link_POST_Customer(), "POST");
                    GDate.Set_ParamPost(LinkMaker.ValuePair_POST_customer_cf(Obj_MetaUser.Get_Meta()));
                    GDate.Set_DialogShow(true);
                    GDate.myonDone = new GetData.onComplete() {
                        @Override
                        public void onDone(Object tag, String result, int token) {
                            if (token == GetData.Succ_Requst) {
                                try {
                                    JSONObject obj = new JSONObject(result).getJSONObject("result");
                                    if (obj.getBoolean("status")) {
                                        pref.SetValue(context, "pref_infologin", result);
                                        pref.SetValue(context, "pref_islogin", true);
                                        pref.SetValue(context, "pref_passlogin", Obj_MetaUser.Get_Meta().getString("user_pass"));
                                        pref.SetValue(context, "pref_userlogin", Obj_MetaUser.Get_Meta().getString("user_login"));
                                        web.loadUrl(com.mivanix.wp.api.LinkMaker.Get_Link_LoginWebview(Obj_MetaUser.Get_Meta().getString("user_login"), Obj_MetaUser.Get_Meta().getString("user_pass")));
                                    }
                                    Toast.makeText(Act_CoustomRegister.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Object tag, Exception obj, int token) {
                            if (token == GetData.No_Internet) {
                                Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    GDate.execute();
                }
            }
        });
    }

    /**
     * Returns the current value of a field from Obj_MetaUser, so validation sees whatever the rows
     * last wrote.
     */
    private String ValidationMetaData(String name) {
        return Obj_MetaUser.GetString(name);

    }

    /**
     * Replaces the action bar content with a custom layout: a back control on the right, a
     * register label with icon on the left, and the centre title hidden.
     */
    private void ActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // Zero insets let the custom view reach both edges of the toolbar.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        TextView Tv_Title_center = (TextView) v.findViewById(R.id.textView_title_actionbar);
        Tv_Title_center.setText("عضویت");
        Tv_Title_center.setTypeface(TF);
        Tv_Title_center.setTextSize(15);
        Tv_Title_center.setVisibility(View.GONE);

        TextView Tv_Icon_right = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView Tv_Title_right = (TextView) v.findViewById(R.id.textView_menu_right_title);
        Tv_Title_right.setText(getResources().getString(R.string.back));
        Tv_Title_right.setTypeface(TF);
        Tv_Title_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        Tv_Icon_right.setText(getResources().getString(R.string.material2_back));
        Tv_Icon_right.setTypeface(Iconfont);
        Tv_Icon_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        // Tapping the back area goes through onBackPressed, so the slide animation plays here too.
        Ln_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView Tv_Icon_left = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView Tv_Title_left = (TextView) v.findViewById(R.id.textView_menu_left_title);
        Tv_Title_left.setText(getResources().getString(R.string.register_title));
        Tv_Title_left.setTypeface(TF);
        Tv_Title_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        Tv_Icon_left.setText(getResources().getString(R.string.material2_addperson));
        Tv_Icon_left.setTypeface(Iconfont);
        Tv_Icon_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }

    /**
     * Loads the fonts first because ActionBar() applies TF and Iconfont, then builds the web view
     * and looks up the layout views.
     */
    private void FindView() {
        TF = getSetting.getFontApp();
        // Icon glyphs come from the asset font/material2.ttf; the icon strings set in ActionBar
        // are drawn with it.
        Iconfont = Typeface.createFromAsset(this.getAssets(), String.format("font/%s.ttf", "material2"));
        ActionBar();

        // Set up to run a login page: JavaScript and DOM storage on, UTF-8 as default encoding.
        web = new AdvancedWebView(this);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);

        // Page events come back to this activity, which is how onPageFinished runs after the login
        // link loads.
        web.setListener(this, this);

        lnmain = (LinearLayout) findViewById(R.id.coustomregister_lnmain);
        pview = (ProgressBar) findViewById(R.id.coustomregister_pview);
        // The progress bar stays visible until the form request reaches onDone.
        pview.setVisibility(View.VISIBLE);
        btn_register = (Button) findViewById(R.id.coustomregister_btn);
        btn_register.setTypeface(TF);
        scroll = (ScrollView) findViewById(R.id.scroll);
    }

    /**
     * Adds a one-line labelled text input for a field and keeps its value in Obj_MetaUser.
     */
    public void AddView_EditSingleLine(final Obj_Registerform obj) {
        // The default is stored before the visibility check, so hidden fields are still submitted
        // with their default.
        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());

        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        TextInputLayout inp = (TextInputLayout) view.findViewById(R.id.inp);
        inp.setTypeface(TF);
        inp.setHint(obj.GetTitle());
        EditText edt = (EditText) view.findViewById(R.id.edt);
        edt.setTypeface(TF);
        TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        // The watcher is attached after this setText, so prefilling does not fire it; the default
        // is already stored above.
        edt.setText(obj.GetDefault());
        // The keyboard type follows the field's validate rule through GetInputType.
        edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        // Each change replaces the stored value, so Obj_MetaUser holds the current text at submit
        // time.
        edt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), s.toString());
            }
        });
        // A field whose active flag is not 1 is shown but locked at its default.
        if (obj.GetActive().trim().equals("1")) {
            edt.setEnabled(true);
        } else {
            edt.setEnabled(false);
        }
        lnmain.addView(view);


    }

    /**
     * Works like the single-line builder, but inflates the multi-line layout used for paragraph
     * fields.
     */
    public void AddView_EditMultiLine(final Obj_Registerform obj) {
        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());

        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        TextInputLayout inp = (TextInputLayout) view.findViewById(R.id.inp);
        inp.setTypeface(TF);
        inp.setHint(obj.GetTitle());
        EditText edt = (EditText) view.findViewById(R.id.edt);
        edt.setTypeface(TF);
        TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }

        edt.setText(obj.GetDefault());
        edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        edt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), s.toString());
            }
        });
        if (obj.GetActive().trim().equals("1")) {
            edt.setEnabled(true);
        } else {
            edt.setEnabled(false);
        }
        lnmain.addView(view);


    }

    /**
     * Opens a single-choice dialog over the field's value list, preselecting the row's current
     * text.
     */
    public void Dlg_RadioButton(final Obj_Registerform obj, final View v) {
        Dlg_Fragment_RadioButton Dlg = new Dlg_Fragment_RadioButton(Act_CoustomRegister.this, obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_RadioButton.ondo() {
            @Override
            public void Click_Ok(String value) {
                // An empty choice puts the title back as placeholder text; the stored value is the
                // choice itself, empty included, so a required field then fails.
                if (value.equals("")) {
                    ((TextView) v).setText(obj.GetTitle());
                } else {
                    ((TextView) v).setText(value);
                }
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), value);
            }

            @Override
            public void Click_Cancle() {

            }
        }, ((TextView) v).getText().toString());
        Dlg.show(getFragmentManager(), null);

    }

    /**
     * Opens a multi-choice dialog; the row shows the picks joined by commas and the field stores
     * them as a JSON array.
     */
    public void Dlg_ChackBox(final Obj_Registerform obj, final View v) {
        Dlg_Fragment_ChackBox Dlg;
        Dlg = new Dlg_Fragment_ChackBox(Act_CoustomRegister.this, obj.GetTitle(), "انتخاب", "انصراف", Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_ChackBox.ondo() {
            @Override
            public void Click_Ok(List<String> value) {
                String Str = "";
                JSONArray Jarry = new JSONArray();
                // Example: picks a and b build "a,b," and ["a","b"]; the trailing comma is cut
                // below, so the row shows "a,b".
                for (String objvalue : value) {
                    Str = Str + objvalue + ",";
                    Jarry.put(objvalue);
                }
                Obj_MetaUser.Remove(obj.GetName());

                // With no picks the row shows the fixed choose text and an empty array is stored.
                if (Str.length() > 0) {
                    Str = Str.substring(0, Str.length() - 1);
                    ((TextView) v).setText(Str);
                } else {
                    ((TextView) v).setText("انتخاب");
                }
                Obj_MetaUser.Put(obj.GetName(), Jarry);

            }

            @Override
            public void Click_Cancle() {

            }
        }, ((TextView) v).getText().toString());
        Dlg.show(getFragmentManager(), null);

    }

    /**
     * Builds a tappable text row for list, radio, checkbox and unset state fields; the field
     * object rides in the view tag so the click handler can read it back.
     */
    public void AddView_TextView(final Obj_Registerform obj) {

        View view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = (TextView) view.findViewById(R.id.txt_value);
        txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);

        txt_value.setTag(obj);
        // A blank default shows the title as placeholder and stores an empty string, which counts
        // as empty for the required check.
        if (obj.GetDefault().trim().equals("")) {
            txt_value.setText(obj.GetTitle());
            Obj_MetaUser.Put(obj.GetName(), "");
        } else {
            txt_value.setText(obj.GetDefault());
            Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
        }
        // The value is stored before this check, so hidden fields still submit their default while
        // the inflated view is dropped.
        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }
        TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }

        if (obj.GetActive().trim().equals("1")) {
            txt_value.setEnabled(true);
        } else {
            txt_value.setEnabled(false);
        }

        txt_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field comes back from the tag set above and is the same object the method
                // received.
                final Obj_Registerform obj = (Obj_Registerform) v.getTag();

                // list and radio_button share the single-choice dialog except for billing_state,
                // chack_box opens the multi-choice dialog, and any other type does nothing on tap.
                switch (obj.GetType()) {
                    case "list":
                    case "radio_button":
                        if (!obj.GetName().equals("billing_state")) {
                            Dlg_RadioButton(obj, v);
                        }
                        break;
                    case "chack_box":
                        Dlg_ChackBox(obj, v);
                        break;
                    default:
                        if (obj.GetName().equals("billing_state")) {
                        }


                        break;
                }
            }
        });

        lnmain.addView(view);


    }

    /**
     * Builds a location row: a read-only address box filled from the map screen, and a button that
     * opens it.
     */
    public void AddView_Map(final Obj_Registerform obj) {

        View view = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout inp_map = (TextInputLayout) view.findViewById(R.id.lay_location_inp_map);
        inp_map.setTypeface(TF);
        inp_map.setHint(obj.GetTitle());
        EditText edt_map = (EditText) view.findViewById(R.id.lay_location_edt_map);
        edt_map.setTypeface(TF);
        // The address box is never editable; only onActivityResult writes into it.
        edt_map.setEnabled(false);

        // The stored value starts as the default or empty and is replaced by "lat , lng" after a
        // pick.
        if (obj.GetDefault().trim().equals("")) {
            Obj_MetaUser.Put(obj.GetName(), "");
        } else {
            Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
        }

        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }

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
        // Only shown rows are registered here, and onActivityResult looks them up by this name.
        HMap.put(obj.GetName(), edt_map);
        HLatLng.put(obj.GetName(), null);

        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the map at the last pick, or at 0,0 before the first, with request code
                // 2 and the field name so the result can be routed back.
                if (HLatLng.get(obj.GetName()) != null) {
                    startActivityForResult(new Intent(Act_CoustomRegister.this, Act_Map.class).
                            putExtra("lat", HLatLng.get(obj.GetName()).latitude).putExtra("lng", HLatLng.get(obj.GetName()).longitude)
                            .putExtra("name_meta", obj.GetName()), 2);
                } else {
                    startActivityForResult(new Intent(Act_CoustomRegister.this, Act_Map.class).
                            putExtra("lat", ((double) 0)).putExtra("lng", ((double) 0))
                            .putExtra("name_meta", obj.GetName()), 2);
                }

            }
        });

        // An inactive field hides the button, so the default stays the only value.
        if (obj.GetActive().trim().equals("1")) {
            btn_map.setVisibility(View.VISIBLE);
        } else {
            btn_map.setVisibility(View.GONE);
        }

        lnmain.addView(view);


    }

    /**
     * Builds an image upload row; the field gets no value until an upload reports a url.
     */
    public void AddView_Upload(final Obj_Registerform obj) {

        View view = getLayoutInflater().inflate(R.layout.lay_upload, null);
        TextView btn = (TextView) view.findViewById(R.id.btn);
        btn.setTypeface(TF);
        btn.setText(obj.GetTitle());
        CircleImageView img_user = (CircleImageView) view.findViewById(R.id.img);
        img_user.setBorderColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        img_user.setBorderWidth(3);

        // A hidden upload field adds nothing to Obj_MetaUser.
        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }

        TextView txt_req = (TextView) view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        // Tags chain image, row and field, so the click handler and onActivityResult can reach
        // both the row and its field.
        view.setTag(obj);
        img_user.setTag(view);

        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = (View) v.getTag();
                // Remembers the row for onActivityResult; a later tap on another upload row
                // overwrites it.
                ViewUpload = view;
                Dialog_AddPic Dlg = new Dialog_AddPic(Act_CoustomRegister.this, new Dialog_AddPic.OnClick() {
                    @Override
                    public void Camera() {
                        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        pictureIntent.putExtra("frm_name", obj.GetName());
                        // The camera starts only when some app can handle the capture intent;
                        // otherwise the choice does nothing.
                        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(pictureIntent, TAKE_PHOTO_CODE_Camera);
                        }
                    }

                    @Override
                    public void Gallery() {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickPhoto.putExtra("frm_name", obj.GetName());
                        startActivityForResult(pickPhoto, TAKE_PHOTO_CODE_Gallery);
                    }
                });
                Dlg.show();
            }
        });

        lnmain.addView(view);
    }

    /**
     * Closes with a slide animation; also the way the screen is left after the login page loads.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The gallery request code equals the map request code 2; a map result is told apart by its
     * result code 2, while image results need RESULT_OK.
     */
    public static final int TAKE_PHOTO_CODE_Gallery = 2;
    public static final int TAKE_PHOTO_CODE_Camera = 1;
    /**
     * Row of the upload in progress, set on tap and read when the camera or gallery result
     * arrives.
     */
    public View ViewUpload;

    /**
     * Routes three kinds of result: map picks by result code, camera and gallery images by request
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Act_Map reports the chosen location with result code 2
        if (resultCode == 2) {
            // The field name sent with the map request comes back as name_meta and selects the
            // row's address box and stored point.
            EditText edt = HMap.get(data.getExtras().getString("name_meta"));
            edt.setText(String.valueOf(data.getExtras().getString("name_street")));
            HLatLng.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));

            Obj_MetaUser.Remove(data.getExtras().getString("name_meta"));
            // Example: lat 35.7 and lng 51.4 are stored as "35.7 , 51.4".
            Obj_MetaUser.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", String.valueOf(data.getExtras().getDouble("lat")), String.valueOf(data.getExtras().getDouble("lng"))));
        } else if (requestCode == TAKE_PHOTO_CODE_Camera && resultCode == Activity.RESULT_OK) {
            final Obj_Registerform Obj = (Obj_Registerform) ViewUpload.getTag();
            // The old value is removed first, so until the upload succeeds the field reads as
            // empty.
            Obj_MetaUser.Remove(Obj.GetName());
            Bitmap bmp_pro = null;
            if (data != null) {
                if (data.getExtras() != null) {
                    // With no output file requested, the camera app returns a small bitmap in the
                    // data extra.
                    bmp_pro = (Bitmap) data.getExtras().get("data");
                    Obj.BmpPic = bmp_pro;
                }
            }
            // Scaled so the longer side is 700 px before it is shown and uploaded; the check mark
            // stays hidden until the server accepts the image.
            Obj.BmpPic = getResizedBitmap(Obj.BmpPic, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(Obj.BmpPic);
            ((ImageView) ViewUpload.findViewById(R.id.img_cheake)).setVisibility(View.GONE);
            UploadImage(Obj, ViewUpload.findViewById(R.id.img_cheake));

        } else if (requestCode == TAKE_PHOTO_CODE_Gallery && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            final Obj_Registerform Obj = (Obj_Registerform) ViewUpload.getTag();
            Obj_MetaUser.Remove(Obj.GetName());
            Bitmap bmp_pro = null;
            try {
                // Loads the full picked image through the content resolver; on an IOException the
                // field keeps whatever bitmap it held before.
                bmp_pro = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                Obj.BmpPic = bmp_pro;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Obj.BmpPic = getResizedBitmap(Obj.BmpPic, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(Obj.BmpPic);
            ((ImageView) ViewUpload.findViewById(R.id.img_cheake)).setVisibility(View.GONE);
            UploadImage(Obj, ViewUpload.findViewById(R.id.img_cheake));
        }


    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, enlarging smaller
     * images too. With maxSize 700: 1400x700 has ratio 2 and becomes 700x350; 600x800 has ratio
     * 0.75 and becomes 525x700; a square takes the else branch and becomes 700x700.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, e.g. 700 / 1.5 gives 466.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Posts the image and, on status true, stores the returned url as the field value and shows
     * the check mark view passed in.
     */
    private void UploadImage(final Obj_Registerform obj, final View view) {
        GetData sync = new GetData(context, LinkMaker.Link_PostSendPic(), "POST");
        sync.Set_ParamPost(LinkMaker.ValuePair_PostSendPic(obj.BmpPic));
        sync.Set_Tag(view);
        sync.Set_DialogShow(true);
        sync.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String result, int token) {
                Log.i("place", "result<>" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // The reply's msg is shown in both cases; a false status leaves the field
                    // empty.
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
            public void onError(Object tag, Exception obj, int token) {
                if (token == GetData.No_Internet) {
                    Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        sync.execute();
    }

    /**
     * Encodes a bitmap as full-quality JPEG and returns it as Base64 text; on any exception the
     * empty string is returned.
     */
    public static String BitmapToString(Bitmap bmp) {
        String str_value = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            str_value = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return str_value;
        } catch (Exception e) {
            e.printStackTrace();
            return str_value;
        }


    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    // The hidden web view logs the new user in; once that page loads, leave the screen
    @Override
    public void onPageFinished(String url) {
        onBackPressed();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
