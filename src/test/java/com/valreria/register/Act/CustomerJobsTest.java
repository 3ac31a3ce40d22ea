package com.valreria.register.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.pref.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20-J28: the customer screens from the home screen, against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String pref(String key) {
        return Pref.GetValue(RuntimeEnvironment.getApplication(), key, "");
    }

    /** From the launcher to the home screen, then the drawer's login bar to the login screen. */
    static AppHost home() throws Exception {
        AppHost.site();
        AppHost host = new AppHost();
        host.launch();
        host.waitFor(ActMain.class, 30000);
        return host;
    }

    static Act_LoginCustomer loginScreen(AppHost host) {
        host.current().findViewById(R.id.menu_rl_login).performClick();
        return host.waitFor(Act_LoginCustomer.class, 5000);
    }

    static void tryLogin(AppHost host, Act_LoginCustomer login, String user, String pass) {
        ShadowToast.reset();
        type(login, R.id.login_edt_mail, user);
        type(login, R.id.login_edt_pas, pass);
        login.findViewById(R.id.login_btn_login).performClick();
        host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Logs in as the user from the home screen; back on the home screen. */
    static AppHost loggedIn(String user, String pass) throws Exception {
        AppHost host = home();
        Act_LoginCustomer login = loginScreen(host);
        tryLogin(host, login, user, pass);
        shadowOf(login.web).getWebViewClient().onPageFinished(login.web, "x");
        host.waitFor(ActMain.class, 5000);
        return host;
    }

    @Test
    public void J20_logIn() throws Exception {
        AppHost host = home();
        Act_LoginCustomer login = loginScreen(host);
        tryLogin(host, login, "09129999999", "ali12345");
        assertEquals(login.getString(R.string.alarm_async_LoginCustomer_ivalid_user), toast());
        tryLogin(host, login, "09120000001", "wrong");
        assertEquals(login.getString(R.string.alarm_async_LoginCustomer_invalid_pass), toast());
        tryLogin(host, login, "09120000001", "ali12345");
        assertEquals("09120000001", pref("pref_userlogin"));
        shadowOf(login.web).getWebViewClient().onPageFinished(login.web, "x");
        host.waitFor(ActMain.class, 5000);
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("علی رضایی"));
    }
}
