/*
 * Runs a customer login screen for the app. Pressing login sends the typed user name and password
 * through GetData as a POST. When the server replies with error code 1, the reply and the
 * credentials are stored in Pref and a login URL is loaded in a WebView created in code. When that
 * page finishes loading, the activity returns result 3 to its caller and closes. A
 * forgotten-password dialog sends one of two ACT_AsyncDataNet requests, chosen by Obj_SettingSMS.
 * The register link opens Act_CoustomRegister; if pref_islogin is set when it returns, this screen
 * also finishes with result 3.
 */
package com.valreria.register.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.custome.Dialog_Async;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Api.ACT_AsyncDataNet;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.Obj_SettingSMS;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONObject;

public class Act_LoginCustomer extends AppCompatActivity implements AdvancedWebView.Listener {

    /**
     * View fields are null until FindView runs, so anything that touches them, such as Listener
     * and SetSetting, must run after it.
     */
    Button btn_login;
    TextView txt_register, txt_forget;
    CheckBox ch_showpas;
    EditText edt_mail, edt_pas;
    TextInputLayout TImail, TIpas;
    AdvancedWebView web;
    GetSetting getSetting;
    Context context;
    Pref pref;
    /**
     * TF is the app font from GetSetting and is used for all text; Iconfont is the material2 asset
     * font, used only for the action-bar icon glyphs.
     */
    Typeface TF, Iconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires requestWindowFeature to be called before setContentView; calling it
        // later throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The base context is later passed to GetSetting and to Pref calls that need a Context but
        // not this Activity.
        context=getBaseContext();
        getSetting=new GetSetting(context);
        pref=new Pref();
        // The layout must be inflated before FindView, because each findViewById there would
        // otherwise return null.
        setContentView(R.layout.act_logincustomer);
        // on Android 5+ color the status bar



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
            // so the flag is added first.
            Window w= this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        // The order matters: FindView fills the fields, Listener attaches handlers to them, and
        // SetSetting colors them.
        FindView();
        Listener();
        SetSetting();


    }


    private void Listener() {
        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the entered value and itself, so a handler can close it once
                // the request succeeds and leave it open after a failure for another try.
                Dialog_ForgetPass DG = new Dialog_ForgetPass(Act_LoginCustomer.this, new Dialog_ForgetPass.OnClick() {
                    @Override
                    public void ondo(final String Email, final Dialog_ForgetPass dlg) {
                        Obj_SettingSMS obj_settingSMS = new Obj_SettingSMS(Pref.GetJsonRegisterFrm(getBaseContext()));
                        // Any value other than 1 from GetEnable uses getForgetPassLink. A value of
                        // 1 uses Link_GET_ForgetPass_TELL in the else branch, and that branch
                        // reads a different response format.
                        if (obj_settingSMS.GetEnable() != 1) {
                            ACT_AsyncDataNet sync = new ACT_AsyncDataNet(Act_LoginCustomer.this, LinkMaker.getForgetPassLink(Email), true);
                            // Both onDone and both onError overloads are implemented. The ones
                            // that receive a Dialog_Async dismiss it before showing any toast.
                            sync.myonDone = new ACT_AsyncDataNet.onComplete() {
                                @Override
                                public void onDone(String result, int token, Dialog_Async bar) {
                                    bar.dismiss();

                                    // Settings are read again here, so the label and the success
                                    // toast follow the stored form settings at the time the
                                    // response arrives.
                                    Obj_SettingSMS obj_settingSMS = new Obj_SettingSMS(Pref.GetJsonRegisterFrm(getBaseContext()));

                                    try {
                                        // The reply is a plain code, and trim removes a trailing
                                        // newline or spaces. "-1" shows the configured field title
                                        // followed by a not-registered message, "1" is success,
                                        // and any other text counts as a server error.
                                        if (result.trim().equals("-1")) {
                                            Toast.makeText(Act_LoginCustomer.this, String.format("%s %s", obj_settingSMS.GetTitleFiald(Act_LoginCustomer.this), "ثبت نمی باشد."), Toast.LENGTH_SHORT).show();
                                        } else if (result.trim().equals("1")) {


                                            // In this branch GetEnable was not 1 when the request
                                            // was sent, so this test only changes the toast if the
                                            // stored settings changed while the request was
                                            // running.
                                            if (obj_settingSMS.GetEnable() == 1) {
                                                Toast.makeText(Act_LoginCustomer.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(Act_LoginCustomer.this, "ایمیل خود را بررسی کنید.", Toast.LENGTH_SHORT).show();

                                            }

                                            dlg.dismiss();
                                        } else {

                                            Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }
                                }

                                @Override
                                public void onDone(String result, int token) {

                                }

                                @Override
                                public void onError(Exception e, int token, Dialog_Async bar) {
                                    bar.dismiss();
                                    Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onError(Exception e, int token) {
                                    Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();

                                }
                            };
                            sync.execute();
                        } else {
                            ACT_AsyncDataNet sync = new ACT_AsyncDataNet(Act_LoginCustomer.this, LinkMaker.Link_GET_ForgetPass_TELL(Email), true);
                            sync.myonDone = new ACT_AsyncDataNet.onComplete() {
                                @Override
                                public void onDone(String result, int token, Dialog_Async bar) {
                                    bar.dismiss();
                                    try {
                                        // This response is JSON wrapped in a "result" object, for
                                        // example {"result":{"status":false,"msg":"..."}} shows
                                        // the server's msg text. A missing key or non-JSON text
                                        // throws and is reported as a server error.
                                        JSONObject Json = new JSONObject(result).getJSONObject("result");
                                        if (Json.getBoolean("status")) {
                                            Toast.makeText(Act_LoginCustomer.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();

                                            dlg.dismiss();
                                        } else {
                                            Toast.makeText(Act_LoginCustomer.this, Json.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }
                                }

                                @Override
                                public void onError(Exception e, int token, Dialog_Async bar) {
                                    bar.dismiss();
                                    Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onDone(String result, int token) {
                                    // This overload reads the same plain "-1"/"1" codes as the
                                    // email flow. On "-1" it shows a message about the mobile
                                    // number instead of the configured field title.
                                    try {
                                        if (result.trim().equals("-1")) {
                                            Toast.makeText(Act_LoginCustomer.this, "شماره همراه صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                        } else if (result.trim().equals("1")) {
                                            Toast.makeText(Act_LoginCustomer.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();

                                            dlg.dismiss();
                                        } else {

                                            Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }

                                }

                                @Override
                                public void onError(Exception e, int token) {
                                    Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();

                                }
                            };
                            sync.execute();
                        }

                    }
                });
                DG.show();
            }
        });
        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 is checked in onActivityResult to detect a return from
                // registration.
                Intent intent = new Intent(Act_LoginCustomer.this, Act_CoustomRegister.class);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ch_showpas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching between the visible-password and password input types shows or
                    // hides the text.
                    edt_pas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_pas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                // setInputType with a password variation switches the EditText to a monospace
                // typeface, so the app font is applied again after each toggle.
                edt_pas.setTypeface(TF);


            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a field with just spaces passes and is
                // sent to the server.
                if (edt_mail.getText().toString().equals("")) {
                    Toast.makeText(Act_LoginCustomer.this, "نام کاربری را وارد نمائید", Toast.LENGTH_SHORT).show();

                } else if (edt_pas.getText().toString().equals("")) {
                    Toast.makeText(Act_LoginCustomer.this, "رمز عبور را وارد نمائید", Toast.LENGTH_SHORT).show();

                } else {

                    // The credentials go as POST pairs built by ValuePair_GET_customer_cf, and
                    // Set_DialogShow(true) asks GetData to show its progress dialog during the
                    // request.
                    GetData GDate = new GetData(Act_LoginCustomer.this, LinkMaker.Link_GET_Customer(), "POST");
                    GDate.Set_ParamPost(LinkMaker.ValuePair_GET_customer_cf(edt_mail.getText().toString(), edt_pas.getText().toString()));

                    GDate.Set_DialogShow(true);
                    GDate.myonDone = new GetData.onComplete() {
                        @Override
                        public void onDone(Object tag, String result, int token) {


                            // Any token other than Succ_Requst shows the numeric token before the
                            // internet-error text, for example a token of 5 shows "5" followed by
                            // that string.
                            if (token == GetData.Succ_Requst) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // In this reply the key "error" equal to 1 means success. -2
                                    // and -3 choose the invalid-user and invalid-password
                                    // messages, and any other number counts as a server error. A
                                    // missing "error" key throws and shows the JSON-parse error.
                                    if (obj.getInt("error") == 1) {
                                        // The full raw reply is saved under pref_infologin and the
                                        // pref_islogin flag is set. onActivityResult relies on
                                        // that flag after registration.
                                        Pref.SetValue(Act_LoginCustomer.this.context, "pref_infologin", result);
                                        Pref.SetValue(Act_LoginCustomer.this.context, "pref_islogin", true);

                                        Pref.SetValue(Act_LoginCustomer.this.context, "pref_passlogin", edt_pas.getText().toString());
                                        Pref.SetValue(Act_LoginCustomer.this.context, "pref_userlogin", edt_mail.getText().toString());
                                        // The fully qualified LinkMaker here is a different class
                                        // from the imported register LinkMaker. Loading this URL
                                        // leads to onPageFinished, which finishes the login flow.
                                        web.loadUrl(com.mivanix.wp.api.LinkMaker.Get_Link_LoginWebview(edt_mail.getText().toString(), edt_pas.getText().toString()));
                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.alarm_async_LoginCustomer_valid_user), Toast.LENGTH_SHORT).show();
                                    } else if (obj.getInt("error") == -2) {

                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.alarm_async_LoginCustomer_ivalid_user), Toast.LENGTH_SHORT).show();
                                    } else if (obj.getInt("error") == -3) {


                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.alarm_async_LoginCustomer_invalid_pass), Toast.LENGTH_SHORT).show();
                                    } else {

                                        Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e) {
                                    Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();

                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(Act_LoginCustomer.this, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Object tag, Exception e, int token) {
                            // Only No_Internet gets the connection message; any other error token
                            // is shown by number with the internet-error text.
                            if (token == GetData.No_Internet) {
                                Toast.makeText(Act_LoginCustomer.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Act_LoginCustomer.this.context, String.format("%s %s", String.valueOf(token), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    GDate.execute();
                }
            }
        });

    }


    private void SetSetting() {
        // Every color comes from GetSetting as a string through Color.parseColor, which throws
        // IllegalArgumentException for a value it cannot parse. That would crash onCreate.
        btn_login.setBackgroundColor(Color.parseColor(getSetting.get_CLR_LOGIN_BTN_BG()));
        btn_login.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_BTN_TXT()));
        RelativeLayout Rl_main = (RelativeLayout) findViewById(R.id.act_logincustomer);
        Rl_main.setBackgroundColor(Color.parseColor(getSetting.get_CLR_LOGIN_BG()));
        txt_forget.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_FORGET_TXT()));
        txt_register.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_REGISTER_TXT()));
        edt_mail.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_EDT_TXT()));
        // Hint colors add an alpha byte after the hash, so "#336699" becomes "#50336699", about
        // 31% opacity. This assumes a six-digit #RRGGBB value; an eight-digit value would become
        // ten digits, which parseColor rejects.
        edt_mail.setHintTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_EDT_TXT().replace("#", "#50")));
        // The TextInputLayout floating hint and helper text take the faded color list just set on
        // the EditText, so the label matches the hint.
        TImail.setDefaultHintTextColor(edt_mail.getHintTextColors());
        TImail.setHelperTextColor(edt_mail.getHintTextColors());
        edt_pas.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_EDT_TXT()));
        edt_pas.setHintTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_EDT_TXT().replace("#", "#50")));
        TIpas.setDefaultHintTextColor(edt_pas.getHintTextColors());
        TIpas.setHelperTextColor(edt_pas.getHintTextColors());
        ch_showpas.setTextColor(Color.parseColor(getSetting.get_CLR_LOGIN_EDT_TXT()));
    }

    void FindView() {
        // The fonts are loaded before any view is set up because every setTypeface call below uses
        // them.
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        // The WebView is built in code with JavaScript and DOM storage enabled for the login page
        // loaded after a successful login. Registering this Activity as listener routes page
        // events to the callbacks at the end of the class.
        web = new AdvancedWebView(this);
        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setUseWideViewPort(true);
        web.setListener(this, this);
        // ActionBar reads TF and Iconfont, so it must run after they are assigned above.
        ActionBar();

        txt_forget = (TextView) findViewById(R.id.login_txt_forgetpas);
        txt_forget.setTypeface(TF);
        txt_register = (TextView) findViewById(R.id.login_txt_txtregister);
        txt_register.setTypeface(TF);

        ch_showpas = (CheckBox) findViewById(R.id.login_ch_showpas);
        ch_showpas.setTypeface(TF);


        TImail = (TextInputLayout) findViewById(R.id.login_input_layout_mail);
        TImail.setTypeface(TF);
        // The mail field's hint is the field title from the stored register form settings, the
        // same title used in the forgotten-password toast.
        TImail.setHint(new Obj_SettingSMS(Pref.GetJsonRegisterFrm(context)).GetTitleFiald(this));
        edt_mail = (EditText) findViewById(R.id.login_edt_mail);
        edt_mail.setTypeface(TF);

        edt_pas = (EditText) findViewById(R.id.login_edt_pas);
        edt_pas.setTypeface(TF);
        TIpas = (TextInputLayout) findViewById(R.id.login_input_layout_pas);
        TIpas.setTypeface(TF);

        btn_login = (Button) findViewById(R.id.login_btn_login);
        btn_login.setTypeface(TF);

    }

    private void ActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = getLayoutInflater();
        // The custom bar is inflated with a null parent and attached with setCustomView. After
        // that, its parent is the support Toolbar, which the cast on the next lines relies on.
        View v = inflater.inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        Toolbar parent = (Toolbar) v.getParent();
        // Setting the Toolbar content insets to zero lets the custom view use the bar's full width
        // without the default start inset.
        parent.setContentInsetsAbsolute(0, 0);


        TextView mytxt_title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        mytxt_title.setText("عضویت");
        mytxt_title.setTypeface(TF);
        mytxt_title.setTextSize(15);
        // The title text is set and styled but then hidden, so only the back item and the login
        // item show.
        mytxt_title.setVisibility(View.GONE);

        TextView mytxt_right_icon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView mytxt_right_title = (TextView) v.findViewById(R.id.textView_menu_right_title);
        mytxt_right_title.setText(getResources().getString(R.string.back));
        mytxt_right_title.setTypeface(TF);
        mytxt_right_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        mytxt_right_icon.setText(getResources().getString(R.string.material2_back));
        mytxt_right_icon.setTypeface(Iconfont);
        mytxt_right_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        // The back item goes through onBackPressed, so it uses the same exit animation as the
        // hardware back key.
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView mytxt_left_icon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView mytxt_left_title = (TextView) v.findViewById(R.id.textView_menu_left_title);

        mytxt_left_title.setText(getResources().getString(R.string.str_login_title));
        mytxt_left_title.setTypeface(TF);
        mytxt_left_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        mytxt_left_icon.setText(getResources().getString(R.string.material2_person));
        mytxt_left_icon.setTypeface(Iconfont);
        mytxt_left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));


        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));


        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super so it applies to the finish that super.onBackPressed
        // starts.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        // Result 3 is set on any finished page load, whatever the page holds, since onPageError
        // and the other listener callbacks do nothing.
        setResult(3, getIntent());
        this.onBackPressed();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the stored login flag are checked, not resultCode, so a
        // registration that sets pref_islogin also closes this screen with result 3.
        if (requestCode == 4 && Pref.GetValue(this, "pref_islogin", false)) {
            setResult(3, getIntent());
            this.onBackPressed();
        }
    }
}
