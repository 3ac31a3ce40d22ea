/*
 * Shows the signed-in user's membership screen: name lines from locally stored login data, the
 * remaining membership days, and a list of orders fetched from the server. onCreate styles the
 * window and calls FindView, which sets the fonts, builds the custom action bar, binds the views
 * and fills the name lines. Each onResume then posts the stored login value through GetData. On a
 * successful reply, Prepare fills the day count and a new orders adapter. Failures only show a
 * toast. A button opens Act_Payment, and the next resume reloads the data.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Adp.Adp_orders;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.ObjUser;
import com.valreria.register.Object.Obj_OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_InfoOrder extends AppCompatActivity{

    /**
     * Loader overlay. It is hidden only after a successful parse, so it stays visible after any
     * error.
     */
    RelativeLayout RlLoader;
    ProgressBar pbar;
    RecyclerView rcv;
    TextView txt_buyvip,txt_infovip,txt_fname,txt_lname;
    GetSetting getSetting;
    /**
     * Base context, used for preferences, GetSetting and some toasts.
     */
    Context context;
    Pref pref;
    /**
     * TF is the app font from GetSetting; Iconfont is an icon glyph font loaded from assets. Both
     * must be set before ActionBar() runs, because it applies them.
     */
    Typeface TF,Iconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getBaseContext();
        getSetting = new GetSetting(context);
        pref = new Pref();
        setContentView(R.layout.act_infoorder);
        // setStatusBarColor exists only from API 21. The system-bar flag is needed for the window
        // to paint the status bar in the configured action bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        FindView();
    }

    @Override
    protected void onResume(){
        // The request runs on every resume, not only the first, so the data is refreshed after
        // returning from Act_Payment or any other screen.
        GetOrderInfo();
        super.onResume();
    }

    private void GetOrderInfo(){
        GetData request = new GetData(this, LinkMaker.getSale_UinfoLink(),"POST");
        // Posts the value stored under "pref_userlogin". If nothing is stored, an empty string is
        // sent.
        request.Set_ParamPost(LinkMaker.ValuePair_POST_Sale_Uinfo(Pref.GetValue(context, "pref_userlogin", "")));
        // Asks GetData to show its dialog while the request runs.
        request.Set_DialogShow(true);
        request.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag,String result,int Err_code) {
                // Only Succ_Requst counts as a reply. Any other code is shown as the number
                // followed by the internet error text, e.g. "500 " plus that string.
                if(Err_code==GetData.Succ_Requst){
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean success = json.getBoolean("success");
                        // When "success" is false, the error text is read from data.msg. A missing
                        // key there throws into the catch below and shows the parse error toast
                        // instead.
                        if(!success){
                            json = json.getJSONObject("data");
                            String msg = json.getString("msg");
                            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                        }else{
                            // The "data" object becomes an Obj_OrderInfo. The loader is hidden and
                            // the list filled only when that parse succeeds.
                            Obj_OrderInfo orderinfo = new Obj_OrderInfo(json.getJSONObject("data"));
                            RlLoader.setVisibility(View.GONE);
                            Prepare(orderinfo);
                        }
                    } catch (JSONException e) {Toast.makeText(Act_InfoOrder.this, getResources().getString(R.string.error_parsjson),Toast.LENGTH_SHORT).show();}
                }else{Toast.makeText(Act_InfoOrder.this,String.format("%s %s",String.valueOf(Err_code),getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();}
            }
            @Override
            public void onError(Object tag,Exception error,int Err_code) {
                // No_Internet gets its own connection message. Every other error code is shown
                // numerically, as in onDone.
                if(Err_code==GetData.No_Internet){
                    Toast.makeText(Act_InfoOrder.this, getResources().getString(R.string.ErrorConnection),Toast.LENGTH_SHORT).show();
                }else{Toast.makeText(context,String.format("%s %s",String.valueOf(Err_code),getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();}
            }
        };
        request.execute();
    }

    private void Prepare(Obj_OrderInfo orderinfo){
        // Writes a fixed label, then the Get_Vip_Time value formatted with %d.
        txt_infovip.setText(String.format("%s : %d","تعداد روز باقیمانده از اشتراک",orderinfo.Get_Vip_Time()));
        // A new adapter is built on every call and replaces the previous one, so repeated resumes
        // do not append rows twice.
        Adp_orders adp = new Adp_orders(this, R.layout.cell_adp_orders,Obj_OrderInfo.Order.GetConvert(orderinfo.GetOrders()));
        rcv.setAdapter(adp);
    }

    void FindView(){
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        // Called only after TF and Iconfont are assigned, since the action bar text uses both
        // fonts.
        ActionBar();

        RlLoader= (RelativeLayout) findViewById(R.id.act_infoorder_rlloader);
        pbar = (ProgressBar) findViewById(R.id.act_infoorder_pview);
        txt_fname= (TextView) findViewById(R.id.act_infoorder_txt_fname);txt_fname.setTypeface(TF);
        txt_lname= (TextView) findViewById(R.id.act_infoorder_txt_lname);txt_lname.setTypeface(TF);
        txt_infovip= (TextView) findViewById(R.id.act_infoorder_txt_vip);txt_infovip.setTypeface(TF);
        txt_buyvip= (TextView) findViewById(R.id.act_infoorder_txt_buyvip);txt_buyvip.setTypeface(TF);
        txt_buyvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Act_Payment in its VIP mode with request code 1.
                startActivityForResult(new Intent(Act_InfoOrder.this,Act_Payment.class).putExtra(Act_Payment.Activity,Act_Payment.Call_Acrivity_Vip),1);
            }
        });

        TextView txt_buy = (TextView) findViewById(R.id.act_infoorder_txt_buy);txt_buy.setTypeface(TF);

        rcv = (RecyclerView) findViewById(R.id.act_infoorder_rcv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The layout manager is set here in onCreate, before any adapter arrives from the network
        // reply.
        rcv.setLayoutManager(mLayoutManager);

        // Builds the user from the JSON-like string stored under "pref_infologin". The two lines
        // below show a fixed label plus each name part.
        ObjUser objuser = ObjUser.GetCustomer(Pref.GetValue(this, "pref_infologin", ""));
        txt_fname.setText(String.format("%s : %s","نام",objuser.GetFirst_Name()));
        txt_lname.setText(String.format("%s : %s","خانوادگی",objuser.GetLast_Name()));


    }

    private void ActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The custom view's parent is the support Toolbar. Zeroing its content insets lets the
        // custom bar span the full width.
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        // The title is filled and styled but then hidden.
        title.setText("عضویت");title.setTypeface(TF);title.setTextSize(15);title.setVisibility(View.GONE);

        TextView r_icon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView r_text = (TextView) v.findViewById(R.id.textView_menu_right_title);
        r_text.setText(getResources().getString(R.string.back));r_text.setTypeface(TF);r_text.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        r_icon.setText(this.getResources().getString(R.string.material2_back));r_icon.setTypeface(Iconfont);r_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // The right block acts as the back control and forwards to onBackPressed.
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);Ln_Back.setOnClickListener(new View.OnClickListener() {@Override    public void onClick(View v) {onBackPressed();    }});

        TextView l_icon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView l_text = (TextView) v.findViewById(R.id.textView_menu_left_title);
        l_text.setText(getResources().getString(R.string.str_iorder_title));l_text.setTypeface(TF);l_text.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        l_icon.setText(this.getResources().getString(R.string.material2_person));l_icon.setTypeface(Iconfont);l_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        // The same background color is set on both the custom view and the action bar, so no
        // default color shows around the custom view.
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));

    }

    @Override
    public void onBackPressed(){
        // Only defers to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }
}
