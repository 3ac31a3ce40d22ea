/*
 * Shows a payment screen that lets the user pick a payment method and then either a VIP plan or a
 * single-post purchase, and opens Act_Gateway with the matching request values. onCreate builds
 * the VIP plan list from the stored sale settings and tries to parse the DATA extra into jdate;
 * whether jdate is null decides which panel Prepare shows and which request the pay button builds.
 * findview must run after setContentView and before Prepare and Lestiner, because those use the
 * views and recycler views it looks up. The two adapters' selected fields are the shared state:
 * the item-touch listeners write them and the button reads them as list indexes.
 */
package com.valreria.register.Act;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Adp.Adp_methodpay;
import com.valreria.register.Adp.Adp_vipplans;
import com.valreria.register.Api.LinkMaker;
import com.valreria.register.Object.Obj_Payment;
import com.valreria.register.Object.Obj_Vip_Plans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Payment extends AppCompatActivity {
    /**
     * Payment-method list and VIP-plan list; both get their layout managers in findview and their
     * adapters in Prepare.
     */
    RecyclerView recy_pay, recy_vip;
    Adp_methodpay adp;
    Adp_vipplans adp_vip;
    GetSetting getSetting;
    Typeface Iconfont;
    /**
     * Values for the "act" extra. The pay button compares the extra only with Call_Acrivity_Vip.
     * Any other value, or a missing one (read as 0), takes the single-purchase path when DATA parsed.
     */
    public static int Call_Acrivity_Vip = 1, Call_Acrivity_Single = 2;
    public static String Activity = "act";

    Pref pref;
    Typeface TF;
    TextView txt_metaname, txt_post, txt_des, txt_price;
    LinearLayout Ln_Vip;
    RelativeLayout Rl_single;

    Button btn;
    public static String DATA = "data";
    /**
     * Parsed DATA extra, or null when it is missing or not valid JSON; null selects the VIP flow.
     */
    JSONObject jdate = null;
    /**
     * Both lists are replaced in onCreate and Prepare; the button uses the adapters' selected
     * positions as indexes into these lists.
     */
    List<Obj_Payment> lstpay = new ArrayList<>();
    List<Obj_Vip_Plans> lstVip_Plans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pref = new Pref();
        getSetting = new GetSetting(getBaseContext());
        // VIP plans come from the same stored sale-settings JSON that Prepare later converts into
        // payment methods.
        lstVip_Plans = Obj_Vip_Plans.GetConvert(pref.GetJsonSaleSetting(getBaseContext()));
        try {
            // With no extras, getExtras() returns null and the call throws NullPointerException; a
            // missing DATA key passes null to JSONObject. The broad catch turns both of these, and
            // bad JSON, into jdate = null.
            jdate = new JSONObject(getIntent().getExtras().getString(DATA));
        } catch (Exception e) {
            e.printStackTrace();
            jdate = null;
        }
        setContentView(R.layout.act_payment);
        //cusomized Color StatusBar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));

        }
        // The order matters: findview fills the view fields, Prepare attaches adapters to them,
        // and Lestiner adds listeners to the recycler views and the button.
        findview();
        Prepare();
        Lestiner();
    }

    private void Prepare() {
        // Payment methods are rebuilt here from the stored sale settings, replacing the empty list
        // made at field initialisation.
        lstpay = Obj_Payment.GetConvert(pref.GetJsonSaleSetting(this));
        adp = new Adp_methodpay(this, R.layout.cell_adp_payment, lstpay);
        recy_pay.setAdapter(adp);
        adp_vip = new Adp_vipplans(this, R.layout.cell_adp_payment, lstVip_Plans);
        recy_vip.setAdapter(adp_vip);
        try {
            // A parsed DATA object shows the single-purchase panel with its post title, purchase
            // label and price; otherwise the VIP plan panel is shown.
            if (jdate != null) {

                // Each getString throws JSONException when its key is missing. The lines before it
                // still take effect, and the visibility calls after it are skipped.
                txt_post.setText(String.format("%s : %s", "عنوان پست", jdate.getString("namepost")));
                txt_metaname.setText(String.format("%s : %s", "عنوان خرید", jdate.getString("lable")));
                // The price is shown as text with a currency word after it, with no number
                // formatting.
                txt_price.setText(String.format("%s : %s", "قیمت", jdate.getString("price") + " تومان"));
                Ln_Vip.setVisibility(View.GONE);
                Rl_single.setVisibility(View.VISIBLE);
            } else {
                Ln_Vip.setVisibility(View.VISIBLE);
                Rl_single.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void Lestiner() {
        recy_pay.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking a row stores its position as the chosen method. notifyDataSetChanged
                // then rebinds every row so the adapter can redraw with the new selection.
                adp.selected = position;
                adp.notifyDataSetChanged();

            }
        }));
        recy_vip.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same selection handling as above, for the VIP plan list.
                adp_vip.selected = position;
                adp_vip.notifyDataSetChanged();

            }
        }));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 in selected is read as no payment method chosen; a message is shown and
                // nothing is started.
                if (adp.selected == -1) {
                    Toast.makeText(Act_Payment.this, "روش پرداخت را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                } else {//ok
                    // VIP when the "act" extra asks for it or DATA did not parse (the VIP panel
                    // is shown then); a missing extra reads as 0.
                    if (jdate == null || getIntent().getIntExtra(Activity, 0) == Call_Acrivity_Vip) {
                        if (adp_vip.selected == -1) {
                            Toast.makeText(Act_Payment.this, "اشتراک راانتخاب کنید.", Toast.LENGTH_SHORT).show();
                        } else {//ok
                            // The VIP request is built from the chosen method's name, the stored
                            // user login (empty string if none), the fixed type "subscript" and
                            // the chosen plan's unique id. It is sent to the payment link through
                            // Act_Gateway.
                            startActivity(new Intent(Act_Payment.this, Act_Gateway.class)
                                    .putExtra(Act_Gateway.Ext_Url, LinkMaker.GetPayment_Link())
                                    .putExtra(Act_Gateway.Ext_Valueparam, LinkMaker.ValuePair_Getpayment_Vip(lstpay.get(adp.selected).Get_NameMethod(), pref.GetValue(getBaseContext(), "pref_userlogin", ""), "subscript", lstVip_Plans.get(adp_vip.selected).Get_uniqid()))
                            );
                        }
                    } else {
                        // The single-purchase request uses the type "single" and takes postid and
                        // name from jdate. If either key is missing, the JSONException is caught
                        // and no gateway screen opens.
                        try {
                            startActivity(new Intent(Act_Payment.this, Act_Gateway.class)
                                    .putExtra(Act_Gateway.Ext_Url, LinkMaker.GetPayment_Link())
                                    .putExtra(Act_Gateway.Ext_Valueparam, LinkMaker.ValuePair_GetPayment_Single(lstpay.get(adp.selected).Get_NameMethod(), pref.GetValue(getBaseContext(), "pref_userlogin", ""), "single", jdate.getString("postid"), jdate.getString("name")))
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

    }

    /**
     * setTextDirection needs API 17, and the annotation silences lint's warning for such calls.
     */
    @SuppressLint("NewApi")
    private void findview() {
        // TF and Iconfont are set before ActionBar() runs, because that method applies both
        // typefaces.
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");

        ActionBar();

        TextView txt = (TextView) findViewById(R.id.act_pay_txt);
        txt.setTypeface(TF);

        TextView txtvip = (TextView) findViewById(R.id.act_pay_txtvip);
        txtvip.setTypeface(TF);

        recy_pay = (RecyclerView) findViewById(R.id.act_pay_recy);
        recy_pay.setHasFixedSize(true);
        // Both lists get the same spacing decoration and a vertical LinearLayoutManager;
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
        recy_pay.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_pay.setLayoutManager(linearLayoutManager);

        recy_vip = (RecyclerView) findViewById(R.id.act_pay_recy_vip);
        recy_vip.setHasFixedSize(true);
        recy_vip.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        LinearLayoutManager linearLayoutManager_vip = new LinearLayoutManager(this);
        linearLayoutManager_vip.setOrientation(LinearLayoutManager.VERTICAL);
        recy_vip.setLayoutManager(linearLayoutManager_vip);

        btn = (Button) findViewById(R.id.act_pay_btn);
        btn.setTypeface(TF);
        // The button takes the action bar's configured background and text colors.
        btn.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        txt_metaname = (TextView) findViewById(R.id.act_pay_txtmeta);
        txt_metaname.setTypeface(TF);
        txt_metaname.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_post = (TextView) findViewById(R.id.act_pay_txtpost);
        txt_post.setTypeface(TF);
        txt_post.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_des = (TextView) findViewById(R.id.act_pay_txtdes);
        txt_des.setTypeface(TF);
        txt_des.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_price = (TextView) findViewById(R.id.act_pay_txtprice);
        txt_price.setTypeface(TF);
        txt_price.setTextDirection(View.TEXT_DIRECTION_RTL);

        // Rl_single and Ln_Vip are the two panels that Prepare toggles according to jdate.
        Rl_single = (RelativeLayout) findViewById(R.id.act_pay_rlsingle);

        Ln_Vip = (LinearLayout) findViewById(R.id.act_pay_lnvip);

    }

    /**
     * Replaces the standard action bar content with a custom view: a back control on one side and
     * a payment label with an icon on the other, colored from GetSetting.
     */
    private void ActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);
        // The custom view's parent is cast to Toolbar so its content insets can be zeroed, letting
        // the custom view span the full bar width.
        Toolbar toolbar = (Toolbar) v.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);


        // The title is filled in and styled but then hidden.
        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(TF);
        title.setTextSize(15);
        title.setVisibility(View.GONE);


        TextView txt_right_icon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView txt_right_title = (TextView) v.findViewById(R.id.textView_menu_right_title);
        txt_right_title.setText(getResources().getString(R.string.back));
        txt_right_title.setTypeface(TF);
        txt_right_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_right_icon.setText(getResources().getString(R.string.material2_back));
        txt_right_icon.setTypeface(Iconfont);
        txt_right_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        // The back area behaves like the system back button.
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView txt_left_icon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView txt_left_title = (TextView) v.findViewById(R.id.textView_menu_left_title);
        txt_left_title.setText(getResources().getString(R.string.str_act_pay_title));
        txt_left_title.setTypeface(TF);
        txt_left_title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_left_icon.setText(getResources().getString(R.string.material2_payment));
        txt_left_icon.setTypeface(Iconfont);
        txt_left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        // The background color is set on both the custom view and the action bar drawable, so the
        // bar and its content match.
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));


    }
}
