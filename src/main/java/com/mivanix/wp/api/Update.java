/*
 * Runs a start-up sync against the server and reports the result to one onDone listener. Check
 * fires a version check and parallel requests for app posts, categories and app settings. It also
 * fetches the register form and sale settings when the register module is on, and re-fetches the
 * customer when the user is stored as logged in. Each request is a GetData whose callbacks return
 * through a Handler on the thread that built it. The posts, categories, settings and login
 * callbacks call markStepDone, which sets a shared flag and fires complete or Offline; setOndone
 * must be called before Check, as the listener is used without a null check.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.appdb.ObjSetting;
import com.mivanix.wp.appdb.SqlSourceApp;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Object.Obj_Registerform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Update {
    Context context;
    GetSetting getSetting;
    Pref pref;

    public Update(Context con) {

        context = con;
        getSetting = new GetSetting(context);
        pref = new Pref();

    }

    /**
     * Completion flags for the settings, categories, app posts and login steps. Nothing resets
     * them, so one Update instance serves one run of Check.
     */
    boolean setting = false;
    boolean cat = false;
    boolean apPost = false;
    boolean login = false;
    /**
     * Set by any failed step. Once true, each later markStepDone call reports Offline again, and
     * complete cannot follow because the failed step's own flag stays false.
     */
    boolean Error_Sync = false;

    public void setOndone(onDone listener) {
        mOndone = listener;
    }

    onDone mOndone;

    /**
     * complete and Offline get the token of the request whose callback triggered the report;
     * ErrorPars gets 200, since it fires only after a successful settings response fails to parse.
     */
    public interface onDone {
        public void complete(int token);
        public void ErrorPars(int token);
        public void Offline(int token);
    }

    public void Check() {


        final GetData GDate = new GetData(context, LinkMaker.getCheckLINK(), GetData.REQUSET_POST);
        GDate.Set_ParamPost(LinkMaker.ValuePair_Chack(context));
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, final String res, final int Token) {
                if (Token == GetData.Succ_Requst) {
                    try {
                        // On a successful check the body is ignored and checkVersion runs 10,000
                        // ms later; a failed check leaves the version unchecked for this run.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                checkVersion();
                            }
                        }, 1000 * 10);  // Time In milliSeconds

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {

            }
        };
        GDate.execute();

        // These requests run at once on separate workers, so their callbacks may arrive in any
        // order; markStepDone only counts flags, so the order does not matter.
        doAppPost();

        doCat();

        doAppSetting();

        // Without the register module the stored register form is cleared and the stored sale
        // settings are left as they are.
        if (new Obj_Module(ModuleJson.Json_Moudle).Is_Register()){
            doRegister_Form();

            doSaleSetting();
        }else {
            pref.SetJsonRegisterFrm("", context);
        }


        // With no stored login there is no request, so the login flag is set directly. When Check
        // runs on a Looper thread, the callbacks queued on its Handlers run after Check returns,
        // so this flag is set before any of them.
        if ((Pref.GetValue(context, Pref.Pref_IsLogin, false))) {
            dologin();
        } else {
            login = true;
        }

    }

    /**
     * The raw body is stored only after its register_form array parses and loads into
     * Obj_Registerform; bad JSON, a non-200 status and request errors all store an empty string.
     */
    private void doRegister_Form() {
        final GetData GDate = new GetData(context, com.valreria.register.Api.LinkMaker.GetRegister_Form(), GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                if (Token == GetData.Succ_Requst) {
                    try {
                        Obj_Registerform.Get_RegisterForm(new JSONObject(res).getJSONArray("register_form"));
                        pref.SetJsonRegisterFrm(res, context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pref.SetJsonRegisterFrm("", context);
                    }
                } else {
                    pref.SetJsonRegisterFrm("", context);
                }
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                pref.SetJsonRegisterFrm("", context);
            }
        };
        GDate.execute();

    }

    /**
     * A false success only shows a toast and keeps the previously stored value. A missing key or
     * bad JSON shows a toast and clears the value, and request failures clear it silently.
     */
    private void doSaleSetting() {
        final GetData GDate = new GetData(context, com.valreria.register.Api.LinkMaker.getmeta_salesettingLink(), GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                if (Token == GetData.Succ_Requst) {
                    try {
                        JSONObject jsonObject_main = new JSONObject(res);
                        boolean success = jsonObject_main.getBoolean("success");
                        if (success) {
                            pref.SetJsonSaleSetting(jsonObject_main.getJSONObject("data").toString(), context);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        pref.SetJsonSaleSetting("", context);
                    }


                } else {
                    pref.SetJsonSaleSetting("", context);
                }
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                pref.SetJsonSaleSetting("", context);
            }
        };
        GDate.execute();

    }

    // Records a finished sync step and reports completion or offline state
    private void markStepDone(int step, int token) {
        // Steps 1 to 3 are settings, categories and app posts, 5 is login and 4 marks a failure;
        // any other value only re-runs the check below.
        switch (step) {
            case 1:
                setting = true;
                break;
            case 2:
                cat = true;
                break;
            case 3:
                apPost = true;
                break;
            case 4:
                Error_Sync = true;
                break;
            case 5:
                login = true;
                break;
        }

        // Example: the user is logged out, so login is already true; when the third of posts,
        // categories and settings succeeds, complete gets that request's token. Had categories
        // failed first, each later success would report Offline instead.
        if (setting && cat && apPost && login) {
            Log.i("Hami", "Updated d");
            mOndone.complete(token);
        } else if (Error_Sync) {
            mOndone.Offline(token);
        }
    }

    /**
     * Compares the server's last version code from GetSetting with the installed versionCode. Any
     * exception, including a non-numeric version in UpdateNewVersion, is swallowed and no
     * notification is sent.
     */
    private void checkVersion() {
        try {
            String newVer = getSetting.getLastVersion();//verson code last
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String lastVer = Integer.toString(pInfo.versionCode);//verson code now

            UpdateNewVersion(lastVer, newVer, context);

        } catch (Exception e) {
        }
    }

    public void UpdateNewVersion(String lastVer, String newVer, final Context con) {
        // lastVer is the installed code and newVer is the server's, and both must parse as int.
        // Example: newVer "12" and lastVer "10" give 12 > 10, so Notif.sendNotif gets the download
        // link. Called directly, a non-numeric value throws NumberFormatException to the caller.
        if (Integer.parseInt(newVer) > Integer.parseInt(lastVer)) {

            Log.i("Place", "New version exist!!");
            String download_link = getSetting.getLastLinkAndroidApp();
            Notif.sendNotif(con, download_link);

        } else {
            Log.i("Place", "New version no exist!!");
        }

    }

    /**
     * Uses the stored user name and password. The body is saved as Pref_InfoLogin only when it
     * parses and its error field equals 1; otherwise the stored login info is kept.
     */
    private void dologin() {
        final GetData GDate_register = new GetData(context, com.valreria.register.Api.LinkMaker.Link_GET_Customer(), GetData.REQUSET_POST);
        GDate_register.Set_ParamPost(com.valreria.register.Api.LinkMaker.ValuePair_GET_customer_cf
                (
                        Pref.GetValue(context, Pref.Pref_UserName_Login, ""),
                        Pref.GetValue(context, Pref.Pref_Password_Login, "")
                ));
        GDate_register.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                try {
                    if (Token == GetData.Succ_Requst) {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getInt("error") == 1) {
                            pref.SetValue(context, Pref.Pref_InfoLogin, res);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // any answer ends the login step (a refused password keeps the stored user), else the start waits for ever
                markStepDone(5, Token);
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                markStepDone(4, Token);
            }
        };
        GDate_register.execute();

    }

    private void doAppSetting() {

        final GetData GDate = new GetData(context, LinkMaker.getSettingLINK(), GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                if (Token == GetData.Succ_Requst) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Only the parse matters here: the JSONObject constructor throws on a body
                        // that is not a JSON object, and the isNull result is discarded.
                        jsonObject.isNull("app_set");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The settings flag stays false and Error_Sync is not set, so complete
                        // never fires in this run.
                        mOndone.ErrorPars(Token);
                        return;
                    }
                    Pref.SetValue(context, Pref.Pref_AppSetting, res);
                    List<ObjSetting> SettingList = Parse.getSettings(context, res);
                    SqlSourceApp db = new SqlSourceApp(context);
                    db.open();
                    db.UpdateAppSettings(SettingList);
                    // When pref_screen_large is set, the settings held under Pref_SettingFree (or
                    // its default) are written to the database after the server's.
                    if (Pref.GetValue(context, "pref_screen_large", false)) {
                        SettingList = Parse.getSettings(context,
                                Pref.GetValue(context, Pref.Pref_SettingFree, Pref.Pref_SettingFree_Defult));
                        db.UpdateAppSettings(SettingList);
                    }
                    db.close();
                    markStepDone(1, Token);
                } else {
                    markStepDone(4, Token);

                }
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                markStepDone(4, Token);
            }
        };
        GDate.execute();
    }

    private void doCat() {
        final GetData GDate = new GetData(context, LinkMaker.getCatLINK(), GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                if (Token == GetData.Succ_Requst) {

                    List<ObjCats> CatList = new ArrayList<ObjCats>();
                    CatList = Parse.getCats(context, res);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    db.UpdateCat(CatList);
                    db.close();
                    markStepDone(2, Token);

                } else {
                    Error_Sync = true;
                    markStepDone(4, Token);
                }

            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                Error_Sync = true;
                markStepDone(4, Token);
            }
        };
        GDate.execute();
    }

    private void doAppPost() {
        final GetData GDate = new GetData(context, LinkMaker.getApPostLINK(), GetData.REQUSET_GET);
        GDate.myonDone = new GetData.onComplete() {
            @Override
            public void onDone(Object tag, String res, int Token) {
                if (Token == GetData.Succ_Requst) {
                    List<ObjAppPost> AppPostList = new ArrayList<ObjAppPost>();
                    AppPostList = Parse.getAppPost(context, res);
                    SqlSourceCnt db = new SqlSourceCnt(context);
                    db.open();
                    db.UpdateAppPost(AppPostList);
                    db.close();
                    markStepDone(3, Token);
                } else {
                    Error_Sync = true;
                    markStepDone(4, Token);
                }
            }

            @Override
            public void onError(Object tag, Exception e, int Token) {
                Error_Sync = true;
                markStepDone(4, Token);
            }
        };
        GDate.execute();

    }


}
