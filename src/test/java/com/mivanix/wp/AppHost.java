package com.mivanix.wp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.wp.api.ModuleJson;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/**
 * Robolectric as the app's host, as a device would be: starts the activity the manifest names as
 * launcher, runs the main looper in real time while the app's own requests finish, starts each
 * activity the app starts (and returns to the one below when it finishes), and tells what the
 * screen shows.
 */
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> started = new ArrayDeque<>();
    /** Intents the app sent outside itself (share, dial, browser, ...). */
    public final List<Intent> outside = new ArrayList<>();

    private static SiteServer site;

    /** The site stand-in on a free port of this machine, started once, with the app pointed at it. */
    public static SiteServer site() throws Exception {
        if (site == null) {
            site = SiteServer.start(0);
            ModuleJson.bl = ModuleJson.baseUrl = ModuleJson.EncodedSiteUrl = site.base();
        }
        return site;
    }

    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return start(main.setClassName(app, found.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.peek();
                if (below.get().isFinishing()) {
                    below.pause().stop().destroy();
                    stack.pop();
                    started.pop();
                } else {
                    below.pause().stop();
                }
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            started.push(intent);
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.peek().get();
    }

    /** Runs the app in real time for at most ms milliseconds, or until the condition holds. */
    public boolean run(long ms, BooleanSupplier until) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (until.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until an activity of the given type is on top, and gives it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type, long ms) {
        if (!run(ms, () -> type.isInstance(current())))
            throw new AssertionError("no " + type.getSimpleName() + ", on top: " + current().getClass().getSimpleName() + "\n" + texts());
        return (T) current();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        Activity top = current();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) start(next);
            else outside.add(next);
            return;
        }
        if (top.isFinishing() && stack.size() > 1) {
            ShadowActivity shadow = shadowOf(top);
            stack.pop().pause().stop().destroy();
            Intent by = started.pop();
            ActivityController<? extends Activity> below = stack.peek();
            if (requestCode(by) >= 0)
                shadowOf(below.get()).receiveResult(by, shadow.getResultCode(), shadow.getResultIntent());
            below.restart().resume();
        }
    }

    /** The request code the app started this intent with: -1 for a plain startActivity. */
    private static int requestCode(Intent intent) {
        Object target = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        return ReflectionHelpers.getField(target, "requestCode");
    }

    /** The visible texts of the top screen, its open dialog and the latest toast, a line each. */
    public String texts() {
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        collect(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        if (ShadowToast.getTextOfLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Draws the top screen into a PNG (with Robolectric's native graphics). */
    public void screenshot(String path) throws Exception {
        View root = current().getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
