/*
 * Verifies a mobile number by asking the server to send an SMS code, keeping the code the server
 * returns, and comparing it with what the user types. Opening the dialog starts a 120-second
 * countdown on the resend link and fires the first request through Go. Tapping the resend link
 * repeats both steps. RemindTask_Spicial runs on a Timer thread but switches to the activity's UI
 * thread to update the link. Go's callback writes Code_Verfiy, which the confirm button reads, and
 * a matching code calls the caller's OnClick and closes the dialog.
 */
package com.valreria.register;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.web.GetData;
import com.valreria.register.Api.LinkMaker;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the caller's activity, a callback run only after a correct code, and the mobile
 * number sent in each SMS request.
 */
public class Dialog_Verfiy extends Dialog {
    /**
     * Used for toasts, resources, the request and runOnUiThread, which is why an Activity is
     * required rather than a plain Context.
     */
    public Activity c;


    TextView txt_send;
    EditText  edt ;
    Button btn ;

    /**
     * Starts empty, so any input is rejected until a request succeeds. Each successful response
     * overwrites it, so after a resend only the newest code matches.
     */
    String Code_Verfiy ="";

    String mobile;
     Typeface TF;
 GetSetting getsetting ;

    private OnClick ondo;

    /**
     * Fired once the typed code matches, just before the dialog dismisses.
     */
    public  interface  OnClick{
        public void ondo ();
    }

    public Dialog_Verfiy(Activity context ,OnClick ondo_,String mobile_) {
        super(context);
        getsetting = new GetSetting(context);
        this.c = context;
       // The font is read once here and applied to all three views in onCreate.
       TF = getsetting.getFontApp();

        ondo = ondo_;
        mobile = mobile_ ;
    }

     /**
      * Raw body of the last successful response.
      */
     String  result ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dlg_verfiy);

        edt = (EditText) findViewById(R.id.dlg_verfiy_code);
         btn = (Button) findViewById(R.id.dlg_verfiy_btn);

        // Both colour settings must be strings that Color.parseColor accepts, such as "#RRGGBB",
        // or it throws IllegalArgumentException.
        btn.setBackgroundColor(Color.parseColor(getsetting.getActionBarColorBackground()));
        btn.setTextColor(Color.parseColor(getsetting.getActionBarTextColor()));

        txt_send = (TextView)  findViewById(R.id.dlg_verfiy_txt_send);

            txt_send.setTypeface(TF);
        btn.setTypeface(TF);
        edt.setTypeface(TF);

        // Listeners are attached only after both views are found, because they use txt_send and
        // btn.
        Lestiner();
        setCanceledOnTouchOutside(false);


        // The resend link stays disabled for 120 seconds. The task's first tick runs at once and
        // then every 1000 ms.
        txt_send.setEnabled(false);
        Timer Timer_Spicial = new Timer();
        Timer_Spicial.schedule( new RemindTask_Spicial (  (long)120 * 1000 ,   (long) 0  ,Timer_Spicial ) ,  0, 1000);


        // Sends the first SMS as soon as the dialog opens.
        Go();


    }

    void  Lestiner (){

        // Resending restarts the same 120-second lockout with a fresh Timer and asks the server
        // for a new code.
        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txt_send.setEnabled(false);

                Timer Timer_Spicial = new Timer();
                Timer_Spicial.schedule( new RemindTask_Spicial (  (long)120 * 1000 ,   (long) 0  ,Timer_Spicial ) ,  0, 1000);

                Go();

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Both sides are trimmed, so " 1234 " matches "1234". An empty stored code never
                // matches, not even empty input.
                if ( ( !Code_Verfiy.trim().equals("") )  &&  Code_Verfiy.trim().equals(  edt.getText().toString().trim() )  ){
                        ondo.ondo();
                               dismiss();
                }else {
                    // Wrong or early input only shows a toast and keeps the dialog open.
                    Toast.makeText(c, "کد وارد شده صحیح نمی باشد.", Toast.LENGTH_SHORT).show();
                }




            }
        });



    }

        // Counts down the resend delay once per second and re-enables resending when it runs out
        class RemindTask_Spicial extends TimerTask {

                    /**
                     * This task's own Timer, cancelled from inside the task when the countdown
                     * ends.
                     */
                    Timer  Timer_S ;
                     /**
                      * Total lockout in milliseconds. time_current counts the elapsed milliseconds
                      * from 0.
                      */
                     Long  time_spicial ;
                    Long time_current ;

            public RemindTask_Spicial (Long  time_spicial_  , Long   time_current_   , Timer  Timer_S_ ){

                Timer_S = Timer_S_;
                time_spicial = time_spicial_ ;
                time_current = time_current_ ;
            }
            @Override
            public void run() {

                c.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                       // The remaining time is computed before the step is added, so the first
                       // tick shows the full 120000 ms and the value reaches 0 after 120 more
                       // ticks.
                       long  time_spicial_ = time_spicial - time_current;

                        time_current = time_current + 1000;


                        if (time_spicial_ <=0)  {

                            // Cancelling stops further ticks, so the link is enabled and
                            // relabelled only once.
                            Timer_S.cancel();

                            txt_send.setEnabled(true);
                            txt_send.setText("ارسال مجدد پیامک");


                        }else {


                            // Example: 75000 ms gives 0 hours, 1 minute and 75 - 60 = 15 seconds.
                            int Hours_ = (int) TimeUnit.MILLISECONDS.toHours( time_spicial_);
                            int Mins_ = (int) (TimeUnit.MILLISECONDS.toMinutes( time_spicial_) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time_spicial_)));
                            int Secound_ = (int) (TimeUnit.MILLISECONDS.toSeconds( time_spicial_) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time_spicial_)));



                            // The seconds are shown without zero padding, so 75000 ms reads "1:15"
                            // and 65000 ms reads "1:5".
                            txt_send.setText(String.format("%s:%s" , String.valueOf(Mins_) , String.valueOf(Secound_))  );

                        }


                    }
                });

            }
        }


         void  Go (){

             // The confirm button stays disabled until the server reports success, so no code can
             // be checked before one is stored.
             btn.setEnabled(false);
        GetData GDate = new GetData(c , LinkMaker.Link_GET_VerifySms() , "POST");
        // The only request parameters built here come from the mobile number.
        GDate.Set_ParamPost(LinkMaker.ValuePair_GET_VerifySms( mobile));
        GDate.myonDone = new GetData.onComplete() {
            @Override
                public void onDone(Object tag, String res, int token) {
                if (token==GetData.Succ_Requst){
                    result = res;
                    try {
                        JSONObject result_ = new JSONObject(result);
                        // Expects a body shaped like {"result":{"status":true,"rand":1234}}. A
                        // missing key or wrong type throws JSONException and falls into the catch
                        // below.
                        JSONObject Json = result_.getJSONObject("result");

                        // When status is false, the button stays disabled and Code_Verfiy keeps
                        // its previous value.
                        if (Json.getBoolean("status") ){
                             btn.setEnabled(true);

                            // Stored as text so it can be compared directly with the EditText
                            // contents.
                            Code_Verfiy = String.valueOf(  Json.getInt("rand"));
                           }else {
                            Toast.makeText(c, "اشکال در ارسال پیامک", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(c, c.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Any token other than success is shown as its number, followed by the generic
                    // internet error text.
                    Toast.makeText(c, String.format( "%s %s",  String.valueOf( token) , c.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int token) {
                // A missing connection gets its own message. Every other failure shows the token
                // number.
                if (token==GetData.No_Internet){
                    Toast.makeText(c, c.getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(c, String.format( "%s %s",  String.valueOf( token) , c.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // myonDone is assigned before execute so that both callbacks are in place when the request
        // finishes.
        GDate.execute();



    }




}
