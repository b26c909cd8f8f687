package com.symeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;
import server.Routing;

/**
 * The start: runs the app under Robolectric, its host. It starts the server stand-in, routes the
 * app's https to it, launches the launcher activity, then carries out the steps of the system
 * property "steps" (separated by ';'):
 *   type ID TEXT   types TEXT into the view with id name ID (a spinner: chooses the item TEXT)
 *   tap TARGET     taps the view with id name TARGET, else the one showing the text TARGET
 *   scroll ID      scrolls the list with id name ID to its end
 *   back           presses back
 *   wait           lets the background work and timers run
 *   push K=V ...   a push message with that data arrives; the user taps its notification
 * After each step it prints the activity and the texts on screen; it saves the last screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp") // a tall phone: every drawer row is on screen without scrolling
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;

    /** The server stand-in behind the app's https. */
    AppServer server;

    @Test
    public void run() throws Exception {
        launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
        screenshot(new File("target/screen.png"));
        server.stop();
    }

    /** Starts the server stand-in, routes the app's https to it and opens the launcher activity (again). */
    void launch() throws Exception {
        if (server == null) {
            server = new AppServer();
        }
        Routing.install(server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // View animations run as the screen is drawn, as on a device: a view no longer on screen
        // (a fragment's view whose container is gone) does not animate away for ever.
        ShadowView.setUseRealViewAnimations(true);
        // Frames run as time passes (frames()), as on a device. Run back to back within an idle
        // looper, a fragment's exit animation, which ends only at the next draw, never ends.
        ShadowChoreographer.setPaused(true);
        // An installed app is signed; Robolectric's package has no signature until given one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
        // The user allows storage when the app asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone's networks carry their type names; Robolectric's come without.
        for (NetworkInfo network : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        show("start");
    }

    /** Waits, a step at a time for up to 20 steps, until the screen shows the text (work on other threads, such as a player opening its media). */
    void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 20 && !screen().contains(text); i++) {
            step("wait");
        }
    }

    /** Logs in on the login screen with an account's email or mobile and its password. */
    void logIn(String user, String password) throws InterruptedException {
        step("type edittextemail " + user);
        step("type edittextpassword " + password);
        step("tap signinbtn");
    }

    /** Carries out one step and prints the screen after it. */
    void step(String step) throws InterruptedException {
        perform(step.split("\\s+", 2));
        show(step);
    }

    private void perform(String[] step) throws InterruptedException {
        switch (step[0]) {
            case "type":
                String[] field = step[1].split("\\s+", 2);
                View input = find(field[0]);
                if (input instanceof Spinner) {
                    Spinner spinner = (Spinner) input;
                    for (int i = 0; i < spinner.getCount(); i++) {
                        if (String.valueOf(spinner.getItemAtPosition(i)).equals(field[1])) {
                            spinner.setSelection(i);
                        }
                    }
                } else {
                    ((TextView) input).setText(field.length > 1 ? field[1] : "");
                }
                break;
            case "tap":
                View view = find(step[1]);
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    // A row of a list that takes the tap itself (its item click listener).
                    AdapterView<?> rows = (AdapterView<?>) view.getParent();
                    rows.performItemClick(view, rows.getPositionForView(view), rows.getItemIdAtPosition(rows.getPositionForView(view)));
                } else {
                    view.performClick();
                }
                break;
            case "scroll":
                AdapterView<?> list = (AdapterView<?>) find(step[1]);
                list.setSelection(list.getCount() - 1);
                break;
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(50);
                }
                break;
            case "push":
                push(step[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step[0]);
        }
        settle();
    }

    /** A push message with the data KEY=VALUE ... reaches the app's push service; the user taps the notification it posts. */
    @SuppressWarnings("unchecked")
    private void push(String data) throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Matcher pair = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|$)").matcher(data);
        while (pair.find()) {
            message.putExtra(pair.group(1), pair.group(2));
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notifications).size();
        try {
            String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(message, 0).serviceInfo.name;
            Robolectric.buildService((Class<? extends Service>) Class.forName(service), message).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 100 && shadowOf(notifications).size() == before; i++) {
            Thread.sleep(50);
        }
        if (shadowOf(notifications).size() == before) {
            System.out.println("-> no notification");
            return;
        }
        Notification shown = shadowOf(notifications).getAllNotifications().get(before);
        System.out.println("-> notification: " + shadowOf(shown).getContentTitle() + " / " + shadowOf(shown).getContentText());
        try {
            shown.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the step posted, opens what it started and closes what it finished. */
    private void settle() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            frames();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (!stack.isEmpty() && current().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop().pause().stop();
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // It was started with startActivity.
                    }
                    stack.peek().restart().resume();
                }
                done.destroy();
            } else {
                return;
            }
        }
    }

    /** Half a second of the screen refreshing, so that what animates (a drawer, a pager) moves. */
    private void frames() {
        if (stack.isEmpty()) {
            return;
        }
        View decor = current().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("-> to another app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("-> not an activity of the app: " + intent);
        }
        settle();
    }

    Activity current() {
        return stack.peek().get();
    }

    private View find(String target) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) {
                return byId;
            }
            View byText = findText(root, target, true);
            if (byText == null) {
                byText = findText(root, target, false);
            }
            if (byText != null) {
                return byText;
            }
        }
        throw new IllegalArgumentException("nothing on screen is " + target);
    }

    /** The view showing the text, a clickable one when asked for. */
    private static View findText(View view, String text, boolean clickable) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                && (!clickable || view.isClickable())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows on screen, the topmost dialog first. */
    private Deque<View> roots() {
        Deque<View> roots = new ArrayDeque<>();
        if (!stack.isEmpty()) {
            roots.push(current().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.push(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private void show(String step) {
        System.out.println("== after '" + step + "': " + (stack.isEmpty() ? "no activity" : current().getClass().getSimpleName()));
        System.out.print(screen());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
        }
        lastToast = toast;
    }

    /** The texts on screen, a line each, the topmost window first; a field shows its text or hint in brackets. */
    String screen() {
        StringBuilder texts = new StringBuilder();
        for (View root : roots()) {
            addTexts(root, texts);
        }
        return texts.toString();
    }

    private static void addTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            String text = ((EditText) view).getText().toString();
            texts.append("   [").append(text.isEmpty() && ((EditText) view).getHint() != null ? ((EditText) view).getHint() : text).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void screenshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (java.util.Iterator<View> it = roots().descendingIterator(); it.hasNext(); ) {
            View root = it.next();
            canvas.save();
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
