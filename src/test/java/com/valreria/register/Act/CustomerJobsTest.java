/*
 * Drives the customer screens end to end, starting from ActMain through home. It covers login,
 * registration with an SMS code, password recovery and change, profile editing, the users list and
 * its filter, orders, VIP payment and a paid-media gate, all through clicks, touch taps and
 * dialogs. Helpers read the results through Robolectric's shared shadows (latest toast, dialog,
 * popup window) and through preferences. PASS is shared across tests and rewritten by the password
 * tests, so later logins use the site's current password. siteSays captures what the test site
 * prints to System.out; that is how SMS codes, reset mails and new passwords are read. Two tests
 * point ModuleJson.baseUrl at a failing address and restore it in finally.
 */
package com.valreria.register.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.mivanix.wp.AppHost;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.pref.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The customer screens from the home screen, against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /** The stand-in's passwords as the tests leave them (forgotPassword and changePassword change some). */
    static final Map<String, String> PASS = new HashMap<>();

    static {
        PASS.put("09120000001", "ali12345");
        PASS.put("09120000002", "sara12345");
        PASS.put("09120000003", "reza12345");
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so assertEquals still compares
     * two strings.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Missing keys read as the empty default; register waits for pref_userlogin to stop being
     * empty.
     */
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
        // The drawer's login bar opens the login screen when nobody is logged in.
        host.current().findViewById(R.id.menu_rl_login).performClick();
        return host.waitFor(Act_LoginCustomer.class, 5000);
    }

    static void tryLogin(AppHost host, Act_LoginCustomer login, String user, String pass) {
        // Clearing the last toast makes the wait below stop on this attempt's answer, not on an
        // earlier one.
        ShadowToast.reset();
        type(login, R.id.login_edt_mail, user);
        type(login, R.id.login_edt_pas, pass);
        login.findViewById(R.id.login_btn_login).performClick();
        // Every login outcome, good or bad, is reported by a toast, so waiting for any toast is
        // enough.
        host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Logs in as the user from the home screen; back on the home screen. */
    static AppHost loggedIn(String user) throws Exception {
        String pass = PASS.get(user);
        AppHost host = home();
        Act_LoginCustomer login = loginScreen(host);
        tryLogin(host, login, user, pass);
        // A WebView loads nothing here, so its client's page-finished callback is called by hand
        // to let the login screen go on; the url passed is not checked by this test.
        shadowOf(login.web).getWebViewClient().onPageFinished(login.web, "x");
        host.waitFor(ActMain.class, 5000);
        return host;
    }

    @Test
    public void logIn() throws Exception {
        AppHost host = home();
        Act_LoginCustomer login = loginScreen(host);
        // Three attempts in order: an unknown mobile, the right mobile with a wrong password, then
        // the right pair.
        tryLogin(host, login, "09129999999", "ali12345");
        assertEquals(login.getString(R.string.alarm_async_LoginCustomer_ivalid_user), toast());
        tryLogin(host, login, "09120000001", "wrong" + PASS.get("09120000001"));
        assertEquals(login.getString(R.string.alarm_async_LoginCustomer_invalid_pass), toast());
        tryLogin(host, login, "09120000001", PASS.get("09120000001"));
        // Only the successful attempt stores the mobile as the logged-in user.
        assertEquals("09120000001", pref("pref_userlogin"));
        shadowOf(login.web).getWebViewClient().onPageFinished(login.web, "x");
        host.waitFor(ActMain.class, 5000);
        // Gives the home screen time to redraw the drawer with the logged-in name.
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("علی رضایی"));
    }

    /** A tap on a row of a list, as a finger gives it (the app's RecyclerItemClickListener reads gestures). */
    static void tap(RecyclerView list, int i) {
        // Rows have no coordinates until the list is laid out: it is measured 1000 wide exactly
        // and up to 2000 high, and only when not yet sized or when a layout is pending.
        if (list.getWidth() == 0 || list.isLayoutRequested()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1000, list.getMeasuredHeight());
        }
        View row = list.getChildAt(i);
        // Worked case: a row at left 0, width 1000, top 120 and height 100 is touched at (500,
        // 170).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart read as a single tap to a gesture
        // detector.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks rows of the open picker dialog (radio or check box) and confirms. */
    static void pick(AppHost host, View field, int... rows) {
        field.performClick();
        host.run(300, () -> false);
        // The picker opened by the click is the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i : rows) {
            // Each listed row is tapped in order, so a check-box picker gets several choices in
            // one pass.
            tap((RecyclerView) d.findViewById(R.id.frg_dropdown_recy), i);
            // past the double-tap time on the app's clock, or the next tap is lost as a double tap
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        }
        // The picker's select text confirms and writes the choices back to the field.
        d.findViewById(R.id.frg_dropdown_txt_select).performClick();
        host.run(300, () -> false);
    }

    /**
     * The registration, edit and filter screens build their forms into this container, so rows are
     * reached by position.
     */
    static View row(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.coustomregister_lnmain)).getChildAt(i);
    }

    static void edit(Activity a, int i, String text) {
        ((EditText) row(a, i).findViewById(R.id.edt)).setText(text);
    }

    /** Does the act, then runs until the site stand-in writes the text, and gives what it wrote. */
    static String siteSays(AppHost host, String text, Runnable act) {
        // Tees System.out: everything written lands in the buffer, and println(String) is also
        // echoed to the original stream so the log stays visible.
        PrintStream was = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true) {
            public void println(String x) {
                super.println(x);
                was.println(x);
            }
        });
        try {
            act.run();
            // The site prints from its own thread, so the buffer is polled until the expected text
            // shows up or 10 s pass.
            host.run(10000, () -> seen.toString().contains(text));
        } finally {
            // Restored in finally, so a failed action or wait never leaves System.out redirected
            // for later tests.
            System.setOut(was);
        }
        // Returns all captured output; callers cut out the part after their own marker.
        return seen.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void register() throws Exception {
        AppHost host = home();
        loginScreen(host).findViewById(R.id.login_txt_txtregister).performClick();
        Act_CoustomRegister reg = host.waitFor(Act_CoustomRegister.class, 5000);
        // Waiting for row index 12 means the whole form, built after the screen opens, is in
        // place.
        host.run(10000, () -> row(reg, 12) != null);
        edit(reg, 0, "09120000009");
        edit(reg, 1, "mina12345");
        edit(reg, 2, "mina@site.test");
        edit(reg, 3, "مینا");
        edit(reg, 4, "نوری");
        // The newline is kept, and the stored description is checked against it at the end.
        edit(reg, 5, "سلام\nدنیا");
        pick(host, row(reg, 6).findViewById(R.id.txt_value), 1);
        pick(host, row(reg, 7).findViewById(R.id.txt_value), 2);
        // Two check boxes picked (rows 0 and 2) give the two-item hobbies array asserted below.
        pick(host, row(reg, 8).findViewById(R.id.txt_value), 0, 2);
        // the location: Act_Map answers as it does when a point is chosen
        row(reg, 9).findViewById(R.id.lay_location_btn_map).performClick();
        Activity map = host.waitFor(com.valreria.register.Act_Map.class, 5000);
        // Result code 2 with lat, lng and name_street is what the registration screen reads as a
        // chosen point; it is stored as "35.7 , 51.4".
        map.setResult(2, map.getIntent().putExtra("lat", 35.7).putExtra("lng", 51.4).putExtra("name_street", "تهران"));
        map.finish();
        host.waitFor(Act_CoustomRegister.class, 5000);
        // the picture: from the gallery
        row(reg, 10).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_lst_add_pic_txtgallery).performClick();
        // The gallery request is taken from the shadow, so its intent can be answered with the
        // same request below.
        Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
        Bitmap pic = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the PNG bytes for this uri, so the screen can read the
        // picture it was handed.
        shadowOf(reg.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        // The check mark shows once the picture has been taken in; the submit must wait for it.
        host.run(10000, () -> row(reg, 10).findViewById(R.id.img_cheake).getVisibility() == View.VISIBLE);
        // the SMS code the site sends to the mobile
        ShadowDialog.reset();
        String sms = siteSays(host, "SMS to 09120000009: code ", () -> reg.findViewById(R.id.coustomregister_btn).performClick());
        // Worked case: output containing "code 4821" followed by a line break is cut after "code
        // ", trimmed, and its first 4 characters give 4821.
        String code = sms.substring(sms.indexOf("code ") + 5).trim().substring(0, 4);
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.dlg_verfiy_code)).setText(code);
        verify.findViewById(R.id.dlg_verfiy_btn).performClick();
        // A non-empty stored login means verification succeeded and the user is logged in.
        host.run(10000, () -> !pref("pref_userlogin").isEmpty());
        shadowOf(reg.web).getWebViewClient().onPageFinished(reg.web, "x");
        host.waitFor(ActMain.class, 5000);
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("مینا نوری"));
        JSONObject meta = new JSONObject(pref("pref_infologin")).getJSONObject("meta");
        assertEquals("زن", meta.getString("gender"));
        assertEquals("شیراز", meta.getString("billing_city"));
        assertEquals("35.7 , 51.4", meta.getString("location"));
        assertEquals("[\"کتاب\",\"موسیقی\"]", meta.getString("hobbies"));
        assertTrue(meta.getString("user_pic_avatar").contains("/uploads/"));
        assertEquals("سلام\nدنیا", meta.getString("description"));
        // the check-box choices in edit and the users filter: one edited away, the other found
        account(host, R.id.dlg_menu_logout_rl_edituser);
        Act_CoustomEdit edit = host.waitFor(Act_CoustomEdit.class, 5000);
        host.run(10000, () -> row(edit, 5) != null);
        TextView hobbies = row(edit, 5).findViewById(R.id.txt_value);
        // The edit screen shows check-box choices comma-joined. Tapping row 0 again turns its
        // choice off, so two stored values become one.
        assertEquals("کتاب,موسیقی", hobbies.getText().toString());
        pick(host, hobbies, 0);
        edit.findViewById(R.id.coustomregister_btn).performClick();
        host.waitFor(ActMain.class, 10000);
        assertEquals("[\"موسیقی\"]", new JSONObject(pref("pref_infologin")).getJSONObject("meta").getString("hobbies"));
        menu(host, "کاربران");
        Act_Customers users = host.waitFor(Act_Customers.class, 5000);
        RecyclerView list = users.findViewById(R.id.act_customer_lstview);
        // More than two users must be listed before filtering, so the later count of exactly two
        // shows the filter narrowed the list.
        host.run(10000, () -> rows(list) > 2);
        users.findViewById(R.id.act_customers_card_filter).performClick();
        Act_FilterUser filter = host.waitFor(Act_FilterUser.class, 5000);
        host.run(10000, () -> row(filter, 5) != null);
        pick(host, row(filter, 5).findViewById(R.id.txt_value), 2);
        filter.findViewById(R.id.coustomregister_btn).performClick();
        host.waitFor(Act_Customers.class, 5000);
        host.run(10000, () -> rows(list) == 2);
        host.run(500, () -> false);
        // Each name is matched with a leading space and a trailing newline so it cannot match
        // inside a longer text.
        assertTrue(host.texts(), rows(list) == 2 && host.texts().contains(" سارا\n") && host.texts().contains(" مینا\n"));
        // opened again, the filter shows the choice as the picker wrote it
        users.findViewById(R.id.act_customers_card_filter).performClick();
        Act_FilterUser again = host.waitFor(Act_FilterUser.class, 5000);
        host.run(10000, () -> row(again, 5) != null);
        // The reopened filter is checked against the value kept from the last pick.
        assertEquals("موسیقی", ((TextView) row(again, 5).findViewById(R.id.txt_value)).getText().toString());
    }

    /** A row of the account popup under the drawer's login bar. */
    static void account(AppHost host, int row) {
        host.current().findViewById(R.id.menu_rl_login).performClick();
        // The account menu is a popup window, not a dialog, so it is read from the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(row).performClick();
        host.run(500, () -> false);
    }

    /**
     * Only sends the request; each caller waits for its own toast or site output.
     */
    static void forget(AppHost host, String user) {
        ShadowToast.reset();
        host.current().findViewById(R.id.login_txt_forgetpas).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dlg_forget_edt_mail)).setText(user);
        d.findViewById(R.id.dlg_forget_btnforget).performClick();
    }

    @Test
    public void forgotPassword() throws Exception {
        // With this property set, the second request below is expected to go out as a mail, not an
        // SMS.
        System.setProperty("site.sms", "off");
        try {
            AppHost host = home();
            loginScreen(host);
            // Worked case: an unregistered mobile gets an error toast and no site output.
            forget(host, "09129999999");
            host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("شماره همراه ثبت نمی باشد.", toast());
            String mail = siteSays(host, "MAIL to ali@site.test", () -> forget(host, "09120000001"));
            assertTrue(mail, mail.contains("password reset link"));
            host.run(2000, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("ایمیل خود را بررسی کنید.", toast());
        } finally {
            // Cleared in finally, so the rest of this test and the later tests run with SMS
            // sending on.
            System.clearProperty("site.sms");
        }
        AppHost host = home();
        Act_LoginCustomer login = loginScreen(host);
        // With SMS on, the site prints the new password it sends.
        String sms = siteSays(host, "new password ", () -> forget(host, "09120000003"));
        host.run(2000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("رمز عبور پیامک شد.", toast());
        // The marker "new password " is 13 characters, so the text after it, trimmed, is the new
        // password; PASS keeps it for this and later logins.
        PASS.put("09120000003", sms.substring(sms.indexOf("new password ") + 13).trim());
        tryLogin(host, login, "09120000003", PASS.get("09120000003"));
        assertEquals(login.getString(R.string.alarm_async_LoginCustomer_valid_user), toast());
    }

    @Test
    public void changePassword() throws Exception {
        // The spaces and the characters &, #, % and + only survive as typed if every layer encodes
        // the form value.
        String NEW = "ali 5&4#3%2+1";
        AppHost host = loggedIn("09120000001");
        account(host, R.id.dlg_menu_logout_rl_chengepass);
        Act_ChengePass change = host.waitFor(Act_ChengePass.class, 5000);
        type(change, R.id.chengepas_edt_mail, "09120000001");
        type(change, R.id.chengepas_edt_pasold, "wrong");
        type(change, R.id.chengepas_edt_pasnew, NEW);
        type(change, R.id.chengepas_edt_pasnew2, NEW);
        // shown as typed, the fields stay text fields
        ((CheckBox) change.findViewById(R.id.chengepas_ch_showpas)).setChecked(true);
        // With the box checked, the field's input type is text with the visible-password
        // variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) change.findViewById(R.id.chengepas_edt_pasnew)).getInputType());
        // the site answers an error: told so
        String site = ModuleJson.baseUrl;
        // A path the site has no route for makes the change request fail at the site.
        ModuleJson.baseUrl = site + "/none";
        try {
            ShadowToast.reset(); // not the login's toast
            change.findViewById(R.id.chengepas_btn_chengepas).performClick();
            host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally, so a failed wait cannot leave the app pointed at the bad path.
            ModuleJson.baseUrl = site;
        }
        assertEquals(change.getString(R.string.ErrorConnection), toast());
        ShadowToast.reset();
        change.findViewById(R.id.chengepas_btn_chengepas).performClick();
        host.run(10000, () -> ShadowToast.getTextOfLatestToast() != null);
        // Against the real path, the wrong current password is refused with a message from the
        // site.
        assertEquals("رمز عبور فعلی صحیح نمی باشد", toast());
        type(change, R.id.chengepas_edt_pasold, PASS.get("09120000001"));
        change.findViewById(R.id.chengepas_btn_chengepas).performClick();
        host.waitFor(ActMain.class, 10000);
        // PASS is updated as soon as the site has accepted the change, before the checks, so later
        // tests log in with the current password even if a check here fails.
        PASS.put("09120000001", NEW);
        assertEquals("تغییر رمز عبور با موفقیت", toast());
        assertEquals(NEW, pref("pref_passlogin"));
        // the site took it as typed
        assertEquals(1, new JSONObject(post("/valreria/login_register_form", new JSONObject().put("user_name", "09120000001").put("password", NEW))).getInt("error"));
    }

    @Test
    public void editProfile() throws Exception {
        AppHost host = loggedIn("09120000002");
        account(host, R.id.dlg_menu_logout_rl_edituser);
        Act_CoustomEdit edit = host.waitFor(Act_CoustomEdit.class, 5000);
        host.run(10000, () -> row(edit, 1) != null);
        assertEquals("سارا", ((EditText) row(edit, 0).findViewById(R.id.edt)).getText().toString());
        edit(edit, 1, "محمدی");
        // Picking row 0 of this picker sets billing_city, asserted below.
        pick(host, row(edit, 4).findViewById(R.id.txt_value), 0);
        edit.findViewById(R.id.coustomregister_btn).performClick();
        host.waitFor(ActMain.class, 10000);
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("سارا محمدی"));
        JSONObject meta = new JSONObject(pref("pref_infologin")).getJSONObject("meta");
        assertEquals("تهران", meta.getString("billing_city"));
    }

    static boolean shows(View v, String text) {
        // Searches the view and all its descendants depth first for a TextView containing the
        // text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the home screen's drawer item with that title. */
    static void menu(AppHost host, String title) {
        // Searches the left drawer list, then the right one.
        for (int id : new int[]{R.id.drawer_list_left, R.id.drawer_list_right}) {
            ListView list = host.current().findViewById(id);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter with no recycled view, so rows off
                // screen are searched too.
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, title)) {
                    list.performItemClick(row, i, i);
                    return;
                }
            }
        }
        // Searching both lists without a match fails the test.
        throw new AssertionError("no menu item " + title);
    }

    /** A user registered straight on the site (as another phone would). */
    static void siteUser(String login, String first) throws Exception {
        // The first name is URL-encoded inside the JSON, and post encodes the whole JSON again as
        // the form value.
        post("/valreria/register", new JSONObject().put("user_login", login).put("user_pass", "p12345").put("first_name", URLEncoder.encode(first, "UTF-8")).put("last_name", "x"));
    }

    /** Posts the form field "in" to the site as the app does, and gives the answer. */
    static String post(String path, JSONObject in) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.site().base() + path).openConnection();
        c.setDoOutput(true);
        // Writes the single form field "in" holding the URL-encoded JSON; the connection sends it
        // as a POST.
        c.getOutputStream().write(("in=" + URLEncoder.encode(in.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails before the body is read.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The list's scroll listener told the list came to rest, as after a finger's scroll. */
    static void rested(RecyclerView list) throws Exception {
        // The list's single scroll listener is kept in a private field; calling it with
        // SCROLL_STATE_IDLE stands in for a finger scroll coming to rest.
        Field f = RecyclerView.class.getDeclaredField("mScrollListener");
        f.setAccessible(true);
        ((RecyclerView.OnScrollListener) f.get(list)).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void usersListAndFilter() throws Exception {
        AppHost host = loggedIn("09120000001");
        // Worked case: i = 7 gives the login 09130000007; 50 users are added straight at the site.
        for (int i = 0; i < 50; i++)
            siteUser(String.format("0913%07d", i), "کاربر" + i);
        menu(host, "کاربران");
        Act_Customers users = host.waitFor(Act_Customers.class, 5000);
        RecyclerView list = users.findViewById(R.id.act_customer_lstview);
        host.run(10000, () -> list.getAdapter().getItemCount() > 0);
        int first = list.getAdapter().getItemCount();
        // The first page holds 50 rows.
        assertEquals(50, first);
        // the next page fails: the spinner stops, and at the list end that page is asked for again
        SwipeRefreshLayout swipe = users.findViewById(R.id.act_customer_sw);
        // Brings the last row into view, so resting the list counts as reaching its end.
        list.scrollToPosition(first - 1);
        host.run(300, () -> false);
        String site = ModuleJson.baseUrl;
        ModuleJson.baseUrl = "http://127.0.0.1:1"; // nothing answers there
        try {
            rested(list);
            // run returns whether its condition came true; here the spinner must stop after the
            // failed page.
            assertTrue(host.run(10000, () -> !swipe.isRefreshing()));
        } finally {
            ModuleJson.baseUrl = site;
        }
        // With the address restored, reaching the end again asks for the same page, and it now
        // loads.
        rested(list);
        host.run(10000, () -> list.getAdapter().getItemCount() > first);
        int all = list.getAdapter().getItemCount();
        assertTrue(all > first);
        // pull to refresh (the pull gesture ends in the layout's listener; headless views don't animate it)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh reloads only the first page, so the count drops back to the first page's size.
        host.run(10000, () -> list.getAdapter().getItemCount() == first && !swipe.isRefreshing());
        assertEquals(first, list.getAdapter().getItemCount());
        // the filter: women only
        users.findViewById(R.id.act_customers_card_filter).performClick();
        Act_FilterUser filter = host.waitFor(Act_FilterUser.class, 5000);
        host.run(10000, () -> row(filter, 3) != null);
        // Row 3 of the filter form, choice 1, is the gender filter (women only, per the comment
        // above).
        pick(host, row(filter, 3).findViewById(R.id.txt_value), 1);
        filter.findViewById(R.id.coustomregister_btn).performClick();
        host.waitFor(Act_Customers.class, 5000);
        rested(list); // while its first page loads: no second request
        host.run(10000, () -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemCount() < first);
        host.run(500, () -> false);
        // Page is still 1, so resting the list during the first load did not ask for page 2.
        assertEquals(1, users.Page);
        assertTrue(host.texts(), host.texts().contains(" سارا\n") && !host.texts().contains(" علی\n"));
        assertTrue(host.texts(), host.texts().contains("جنسیت"));
        // a row's profile button opens the user's page on the site
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button2).performClick();
        host.waitFor(com.mivanix.wp.act.Act_Webview.class, 5000);
        // The url is the site base plus the user's mobile under /cprofile/.
        assertEquals(AppHost.site().base() + "/cprofile/09120000002", host.current().getIntent().getStringExtra(com.mivanix.wp.act.Act_Webview.Ext_Url));
    }

    @Test
    public void ordersAndVip() throws Exception {
        AppHost host = loggedIn("09120000001");
        menu(host, "خریدهای من");
        Act_InfoOrder orders = host.waitFor(Act_InfoOrder.class, 5000);
        host.run(10000, () -> host.texts().contains("اشتراک ویژه ۹۰ روزه"));
        assertTrue(host.texts(), host.texts().contains("نام : علی"));
        // The regular expression needs a remaining-day count of 1 or more with no leading zero;
        // (?s) lets .* run across lines.
        assertTrue(host.texts(), host.texts().matches("(?s).*تعداد روز باقیمانده از اشتراک : [1-9][0-9]*.*"));
    }

    static int rows(RecyclerView list) {
        // Counts zero while the list has no adapter yet, so waits on it cannot throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void payForVip() throws Exception {
        AppHost host = loggedIn("09120000003");
        menu(host, "خریدهای من");
        Act_InfoOrder orders = host.waitFor(Act_InfoOrder.class, 5000);
        RecyclerView done = orders.findViewById(R.id.act_infoorder_rcv);
        host.run(10000, () -> rows(done) > 0);
        // Kept to show a new order row appears after the payment screen is left.
        int before = rows(done);
        orders.findViewById(R.id.act_infoorder_txt_buyvip).performClick();
        Act_Payment pay = host.waitFor(Act_Payment.class, 5000);
        host.run(500, () -> false);
        // Chooses payment row 1 and VIP plan row 0 by touch taps, as the payment lists take
        // gestures.
        tap(pay.findViewById(R.id.act_pay_recy), 1);
        tap(pay.findViewById(R.id.act_pay_recy_vip), 0);
        pay.findViewById(R.id.act_pay_btn).performClick();
        Act_Gateway gate = host.waitFor(Act_Gateway.class, 5000);
        // what the gateway's web view posts (a WebView loads nothing here): the form field "in"
        String url = gate.getIntent().getStringExtra(Act_Gateway.Ext_Url), in = gate.getIntent().getStringExtra(Act_Gateway.Ext_Valueparam);
        // The form value is the exact JSON the app built for this user and plan.
        assertEquals("{\"gateway\":\"mellat\",\"username\":\"09120000003\",\"type\":\"subscript\",\"subscript_id\":\"vip30\"}", in);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // Writes the value exactly as the intent extra holds it, with the "in=" field name in
        // front.
        c.getOutputStream().write(("in=" + in).getBytes(StandardCharsets.UTF_8));
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The gateway page must show the gateway's name and the amount 20000.
        assertTrue(page, page.contains("بانک ملت") && page.contains("20000"));
        gate.onBackPressed();
        host.waitFor(Act_Payment.class, 5000).onBackPressed();
        host.waitFor(Act_InfoOrder.class, 5000);
        // Leaving the gateway and the payment screen shows one more order than before.
        host.run(10000, () -> rows(done) > before);
        // Scrolled to the last row so the new order's text is bound and appears in texts().
        done.scrollToPosition(rows(done) - 1);
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("اشتراک ویژه 30 روزه") && host.texts().contains("در انتظار پرداخت"));
        // A plan still waiting for payment shows 0 remaining days.
        assertTrue(host.texts(), host.texts().contains("تعداد روز باقیمانده از اشتراک : 0"));
    }

    /** Taps the home screen's post with that title in its blocks. */
    static void openPost(AppHost host, String title) {
        // The home screen's blocks load after it opens, so the title must show first.
        host.run(10000, () -> host.texts().contains(title));
        // Every RecyclerView under the window, nested ones included, is searched; the first
        // visible row showing the title is tapped.
        for (RecyclerView list : lists(host.current().getWindow().getDecorView(), new java.util.ArrayList<>()))
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), title)) {
                    tap(list, i);
                    return;
                }
        throw new AssertionError("no post " + title);
    }

    /**
     * Collects RecyclerViews depth first into the given list and returns that same list.
     */
    static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> into) {
        if (v instanceof RecyclerView) into.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            lists(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** Taps the post's custom field with that label. */
    static void field(AppHost host, String label) {
        host.run(400, () -> false); // past the double-tap time of a tap before
        // Cleared so the wait below only sees a dialog opened by this tap.
        ShadowDialog.reset();
        RecyclerView cf = host.current().findViewById(R.id.act_view_rcv_cf);
        for (int i = 0; i < cf.getChildCount(); i++)
            if (shows(cf.getChildAt(i), label)) {
                tap(cf, i);
                // the dialog that answers (not the "please wait" one of the request)
                host.run(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_async_txt) == null);
                return;
            }
        throw new AssertionError("no field " + label);
    }

    @Test
    public void paidMediaGate() throws Exception {
        AppHost host = home();
        openPost(host, "آموزش ویدیویی");
        host.waitFor(com.mivanix.wp.act.ActViewPost.class, 5000);
        host.run(5000, () -> host.texts().contains("فیلم کامل"));
        field(host, "صوت درس");
        // This field opens the play dialog without a login.
        assertTrue(host.texts(), host.texts().contains("پخش آنلاین"));
        ShadowDialog.getLatestDialog().dismiss();
        field(host, "فیلم کامل");
        // This field asks for a login first; the dialog's positive button goes to the login
        // screen.
        assertTrue(host.texts(), host.texts().contains("برای این کار ابتدا وارد حساب کاربری خود شوید."));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Act_LoginCustomer login = host.waitFor(Act_LoginCustomer.class, 5000);
        tryLogin(host, login, "09120000003", PASS.get("09120000003"));
        // After the login the app goes back to the post, so the same field can be tapped again.
        shadowOf(login.web).getWebViewClient().onPageFinished(login.web, "x");
        host.waitFor(com.mivanix.wp.act.ActViewPost.class, 5000);
        field(host, "فیلم کامل");
        // Logged in as a user without the right subscription, the field opens a dialog saying the
        // file is special.
        assertTrue(host.texts(), host.texts().contains("این فایل ویژه است"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msmeta_txt_play).performClick();
        // Its play button opens the payment screen, which shows the price 15000 and the field's
        // name.
        host.waitFor(Act_Payment.class, 5000);
        host.run(500, () -> false);
        assertTrue(host.texts(), host.texts().contains("قیمت : 15000 تومان") && host.texts().contains("فیلم کامل"));
    }
}
