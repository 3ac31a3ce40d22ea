/*
 * Robolectric tests that drive the customer screens through an AppHost and the helpers shared with
 * CustomerJobsTest, then check toasts, dialogs, stored preferences and shown texts. Several tests
 * write preference keys such as pref_islogin, pref_userlogin and pref_infologin on the application
 * before a screen starts, so that screen reads the state when it starts. One test points the
 * static ModuleJson.baseUrl at a closed port and restores it in a finally block, because a static
 * field outlives the test.
 */
package com.valreria.register.Act;

import static com.valreria.register.Act.CustomerJobsTest.PASS;
import static com.valreria.register.Act.CustomerJobsTest.edit;
import static com.valreria.register.Act.CustomerJobsTest.field;
import static com.valreria.register.Act.CustomerJobsTest.home;
import static com.valreria.register.Act.CustomerJobsTest.openPost;
import static com.valreria.register.Act.CustomerJobsTest.pref;
import static com.valreria.register.Act.CustomerJobsTest.row;
import static com.valreria.register.Act.CustomerJobsTest.tap;
import static com.valreria.register.Act.CustomerJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.act.ActViewPost;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.pref.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the customer jobs rest on: the register form's checks, the paid-media access rule, the stored session. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRulesTest {

    /**
     * Clears the last toast before clicking, so toast() reports only what this submit raised. The
     * host then gets up to 300 ms with a condition that is never met.
     */
    static void submit(AppHost host, Act_CoustomRegister reg) {
        ShadowToast.reset();
        reg.findViewById(R.id.coustomregister_btn).performClick();
        host.run(300, () -> false);
    }

    @Test
    public void registerFormChecksRequiredMailPhoneAndSmsCode() throws Exception {
        AppHost.site();
        AppHost host = new AppHost();
        Act_CoustomRegister reg = (Act_CoustomRegister) host.start(new Intent(RuntimeEnvironment.getApplication(), Act_CoustomRegister.class));
        host.run(10000, () -> row(reg, 12) != null);
        // The invalid-field message holds a '#' where the field's title goes, and the expected
        // toasts below are built by replacing it.
        String invalid = reg.getString(R.string.alarm_register_customer_invalid_meta);
        // The untouched form must stop at the mobile number with the empty-field toast.
        submit(host, reg);
        assertEquals("شماره همراه نمی تواند خالی باشد.", toast());
        // Ten digits fill the field but fail the phone check, as PhoneValidator also rejects the
        // ten-digit 0912123456 in Obj_RegisterformTest, so the invalid message names the mobile
        // field.
        edit(reg, 0, "0912000000");
        edit(reg, 1, "pass1234");
        edit(reg, 3, "نام");
        edit(reg, 4, "نام خانوادگی");
        submit(host, reg);
        assertEquals(invalid.replace("#", "شماره همراه"), toast());
        // Eleven digits now pass, so the e-mail is the next field to fail; EmailValidator rejects
        // "ali@site" for the same reason, no dot after the '@'.
        edit(reg, 0, "09120000077");
        edit(reg, 2, "mail@site");
        submit(host, reg);
        assertEquals(invalid.replace("#", "ایمیل"), toast());
        // With the e-mail emptied the checks pass and the SMS verify dialog is the next thing
        // shown, so an empty optional e-mail is not reported as invalid.
        edit(reg, 2, "");
        submit(host, reg);
        Dialog verify = ShadowDialog.getLatestDialog();
        // The code is typed only once the dialog's button is enabled.
        host.run(10000, () -> verify.findViewById(R.id.dlg_verfiy_btn).isEnabled());
        ((EditText) verify.findViewById(R.id.dlg_verfiy_code)).setText("0");
        // A wrong code must leave the dialog open, raise the wrong-code toast and store no user
        // login.
        verify.findViewById(R.id.dlg_verfiy_btn).performClick();
        assertEquals("کد وارد شده صحیح نمی باشد.", toast());
        assertTrue(verify.isShowing());
        assertEquals("", pref("pref_userlogin"));
    }

    @Test
    public void paidMediaOpensForVipOrPaidSingleOnly() throws Exception {
        AppHost host = home();
        Application app = RuntimeEnvironment.getApplication();
        Pref.SetValue(app, "pref_islogin", true);
        openPost(host, "آموزش ویدیویی");
        host.waitFor(ActViewPost.class, 5000);
        host.run(5000, () -> host.texts().contains("فیلم کامل"));
        // Only pref_userlogin changes between cases while the post stays open. Per the test's
        // name, the first two users have access through VIP or a paid single and get the online
        // player, and the third gets the special-file notice.
        String[][] cases = {{"09120000001", "پخش آنلاین ویدیو"}, {"09120000002", "پخش آنلاین ویدیو"}, {"09120000003", "این فایل ویژه است"}};
        for (String[] c : cases) {
            Pref.SetValue(app, "pref_userlogin", c[0]);
            field(host, "فیلم کامل");
            assertTrue(c[0] + "\n" + host.texts(), host.texts().contains(c[1]));
            // Dismissed so this case's dialog does not stay on screen under the next one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * A stored login answer for customer id 2 with outdated names and empty meta. A renewal at
     * start replaces it, and a failed renewal leaves "old name" (first and last name joined by a
     * space) on screen.
     */
    static final String STALE = "{\"error\":1,\"customer\":{\"id\":2,\"first_name\":\"old\",\"last_name\":\"name\",\"phone\":\"\","
            + "\"address\":\"\",\"city\":\"\",\"state\":\"\",\"postcode\":\"\",\"email\":\"\"},\"meta\":{}}";

    @Test
    public void storedSessionIsRenewedAtStartWhileThePasswordHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Pref.SetValue(app, "pref_islogin", true);
        Pref.SetValue(app, "pref_userlogin", "09120000002");
        // PASS holds each site user's current password, so the renewal at start can log in again
        // with it.
        Pref.SetValue(app, "pref_passlogin", PASS.get("09120000002"));
        Pref.SetValue(app, "pref_infologin", STALE);
        AppHost host = home();
        host.run(1000, () -> false);
        // After the start-up run the stored info is the site's fresh answer: the same id 2, and a
        // meta first_name that STALE does not have.
        assertEquals(2, new JSONObject(pref("pref_infologin")).getJSONObject("customer").getInt("id"));
        assertEquals("سارا", new JSONObject(pref("pref_infologin")).getJSONObject("meta").getString("first_name"));
        assertTrue(host.texts(), host.texts().contains("سارا "));
        // a password changed elsewhere: the stored user stays as it was
        Pref.SetValue(app, "pref_passlogin", "changed");
        Pref.SetValue(app, "pref_infologin", STALE);
        // A second host launched from scratch acts as a new app start, this time with a password
        // the site rejects.
        AppHost again = new AppHost();
        again.launch();
        again.waitFor(ActMain.class, 30000);
        again.run(1000, () -> false);
        assertTrue(again.texts(), again.texts().contains("old name"));
    }

    /** Live threads of the JDK's default thread factory ("pool-N-thread-M"). */
    static long pools() {
        // Only threads from the JDK's default factory carry this prefix; the site server names its
        // own threads "site", so they never count here.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("pool-")).count();
    }

    @Test
    public void registerWithoutItsFormDoesNothing() throws Exception {
        AppHost.site();
        AppHost host = new AppHost();
        // Taken before the screen starts, so any executor thread the form's request leaves behind
        // raises the count above this baseline.
        long threads = pools();
        String site = ModuleJson.baseUrl;
        ModuleJson.baseUrl = "http://127.0.0.1:1"; // nothing answers there
        try {
            Act_CoustomRegister reg = (Act_CoustomRegister) host.start(new Intent(RuntimeEnvironment.getApplication(), Act_CoustomRegister.class));
            // A toast is the sign that the form request has ended without a form.
            host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
            submit(host, reg);
            // With no form, a submit must open no verify dialog and must not close the screen.
            assertTrue(ShadowDialog.getLatestDialog() == null && !reg.isFinishing());
        } finally {
            // Restored even on failure, since later tests would otherwise reach the closed port.
            ModuleJson.baseUrl = site;
        }
        // the form's request left no thread behind
        assertTrue(host.run(2000, () -> pools() <= threads));
    }

    @Test
    public void editReadsAStoredUserWithoutItsCustomerPart() throws Exception {
        AppHost.site();
        Application app = RuntimeEnvironment.getApplication();
        Pref.SetValue(app, "pref_islogin", true);
        // The stored info has meta but no customer object, and the edit screen must still start
        // and fill its first row from meta.first_name.
        Pref.SetValue(app, "pref_infologin", "{\"meta\":{\"first_name\":\"سارا\"}}");
        AppHost host = new AppHost();
        Act_CoustomEdit edit = (Act_CoustomEdit) host.start(new Intent(app, Act_CoustomEdit.class));
        host.run(10000, () -> row(edit, 0) != null);
        assertEquals("سارا", ((EditText) row(edit, 0).findViewById(R.id.edt)).getText().toString());
    }

    @Test
    public void payScreenWithoutItsItemPaysForVip() throws Exception {
        AppHost host = home();
        Application app = RuntimeEnvironment.getApplication();
        // opened with no extras, or for a single item without its data: the VIP plans show, and pay
        for (Intent open : new Intent[]{new Intent(app, Act_Payment.class), new Intent(app, Act_Payment.class).putExtra(Act_Payment.Activity, Act_Payment.Call_Acrivity_Single)}) {
            Act_Payment pay = (Act_Payment) host.start(open);
            host.run(500, () -> false);
            tap(pay.findViewById(R.id.act_pay_recy), 1);
            tap(pay.findViewById(R.id.act_pay_recy_vip), 0);
            pay.findViewById(R.id.act_pay_btn).performClick();
            Act_Gateway gate = host.waitFor(Act_Gateway.class, 5000);
            // The gateway's parameter must carry the subscription type, which the site's pay route
            // prices from its vip_plans.
            assertTrue(gate.getIntent().getStringExtra(Act_Gateway.Ext_Valueparam).contains("\"type\":\"subscript\""));
            gate.finish();
            // The pay screen must be back before the next Intent is started.
            host.waitFor(Act_Payment.class, 5000);
        }
    }
}
