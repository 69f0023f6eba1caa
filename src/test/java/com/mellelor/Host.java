package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric: it starts the activities that the app
 * asks for, lets time pass, and tells what a screen shows.
 */
public final class Host {
    /**
     * Last activity started through this Host; null until one is.
     */
    private Activity current;

    static {
        // On a phone URLConnection.getContent() hands a picture over as its stream of bytes (as the HTML image
        // getters read it); the JDK's own handlers would make a desktop image of it.
        try {
            // Other types get null, which leaves them to the JDK's own handlers.
            java.net.URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // Set once for the JVM, by the Host of another sandbox.
        }
    }

    {
        // Each test's Host installs these before any activity is started.
        WeChatApp.install();
        Camera.install();
        installProviders();
    }

    /** Creates the content providers of the app's manifest, as a phone does when the app starts (Robolectric does not). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void installProviders() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            for (android.content.pm.ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity the way the system would, and makes it the current screen. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the window visible, as a launch does.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        current = activity;
        return activity;
    }

    public Activity current() {
        return current;
    }

    /**
     * Lets the given time pass on the main looper, with the network's replies arriving, then starts
     * the activities the app asked for; the last one becomes the current screen.
     */
    @SuppressWarnings("unchecked")
    public Activity run(Duration time) {
        // Time passes in steps of 50 ms: 100 ms is 2 steps, 600 ms is 12. A zero duration makes no
        // step and only runs what is already due.
        long step = 50;
        for (long t = 0; t < time.toMillis(); t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                // Real time passes as well, so replies handled on other threads can reach the
                // looper between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last step left due before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Every intent started meanwhile is handled, in order, so the last screen started becomes
        // current.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && WeChatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
                WeChatApp.receive(next);
                continue;
            }
            try {
                // An activity-alias (such as the .wxapi entries WeChat opens) starts its target.
                android.content.pm.ResolveInfo alias = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(alias != null && alias.activityInfo.targetActivity != null
                        ? alias.activityInfo.targetActivity : next.getComponent().getClassName());
                start(type, next);
            } catch (ClassNotFoundException | NullPointerException e) {
                // Not one of the app's screens (another app's, such as the installer): not started here.
            }
        }
        // If nothing was started, this is still the screen that was current before.
        return current;
    }

    /** Answers the permissions the activity asked for last, as the user would, through the system's dispatch. */
    public static void answerPermissions(Activity activity, boolean granted) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing was asked, so there is nothing to answer.
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        java.util.Arrays.fill(results, granted ? 0 : -1);
        if (granted) {
            // Granting also on the application makes later permission checks agree with the
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        try {
            // The answer goes through Activity's own hidden dispatch, as a system reply does, not
            // straight to onRequestPermissionsResult.
            java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the text into the activity's field. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the tip (the app's custom toast) with the text was shown; plain toasts have no tip view. */
    public static boolean tipShown(String text) {
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A plain toast has no view of its own, so it can never match.
            View tips = toast.getView() == null ? null : toast.getView().findViewById(R.id.tips_text);
            if (tips != null && ((TextView) tips).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog showing on top, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible views under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text view under root with the text, or null. */
    public static View view(View root, String text) {
        // Unlike texts, this matches hidden views too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the view (a window's decor view) into a PNG file. */
    public static void screenshot(View root, File file) throws IOException {
        // A view not laid out yet has size 0, and a bitmap needs at least 1 by 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder under target is made on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
