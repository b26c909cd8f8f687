package com.symeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;
import server.Routing;

/**
 * The start: runs the app under Robolectric, its host. It starts the server stand-in, routes the
 * app's https to it, launches the launcher activity, then carries out the steps of the system
 * property "steps" (separated by ';'):
 *   type ID TEXT   types TEXT into the view with id name ID (a spinner: chooses the item TEXT);
 *                  {otp} in TEXT stands for the digits of the last OTP the server stand-in sent
 *   tap TARGET     taps the item TARGET of the popup menu shown, else the view on screen with id
 *                  name TARGET, else the one showing the text TARGET
 *   touch TARGET   touches (down, then up) the centre of the view that tap would find, through its
 *                  window, so what lies over it (the guided tour's overlay) takes the touch
 *   scroll ID      scrolls the list with id name ID to its end
 *   back           presses back
 *   wait           lets the background work and timers run
 *   push K=V ...   a push message with that data arrives; the user taps its notification
 *   relaunch       closes the app's activities and opens the launcher again; what it stored stays
 * As a device does, it runs the services the app starts, and fetches what the app hands to
 * DownloadManager to its destination, then says that it is complete. After each step it prints the
 * activity and the texts on screen; it saves the last screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp") // a tall phone: every drawer row is on screen without scrolling
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;
    /** The id of the next download the app hands to DownloadManager. */
    private long nextDownload;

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
        // A device keeps the app's external files under <external storage>/Android/data/<package>/files,
        // where the app's paths look for them; Robolectric keeps them elsewhere.
        File files = new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        if (!files.exists()) {
            files.getParentFile().mkdirs();
            Files.createSymbolicLink(files.toPath(), RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath());
        }
        open(launcher());
        show("start");
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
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
                    // Typed key by key, as on a keyboard: a key goes to the field that has the focus.
                    ((TextView) input).setText("");
                    boolean focused = input.requestFocus();
                    for (char key : (field.length > 1 ? field[1].replace("{otp}", String.valueOf(server.lastOtp)) : "").toCharArray()) {
                        View focus = focused ? input.getRootView().findFocus() : null;
                        ((TextView) (focus instanceof EditText ? focus : input)).append(String.valueOf(key));
                    }
                }
                break;
            case "tap":
                if (tapMenuItem(step[1])) {
                    break;
                }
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
            case "touch":
                View touched = find(step[1]);
                int[] at = new int[2];
                touched.getLocationInWindow(at);
                long down = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + touched.getWidth() / 2f, at[1] + touched.getHeight() / 2f, 0);
                    touched.getRootView().dispatchTouchEvent(event);
                    event.recycle();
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
            case "relaunch":
                for (boolean top = true; !stack.isEmpty(); top = false) {
                    ActivityController<? extends Activity> closing = stack.pop();
                    (top ? closing.pause().stop() : closing).destroy();
                }
                open(launcher());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step[0]);
        }
        settle();
    }

    /** A push message with the data KEY=VALUE ... reaches the app's push service; the user taps the notification it posts. */
    private void push(String data) throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Matcher pair = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|$)").matcher(data);
        while (pair.find()) {
            message.putExtra(pair.group(1), pair.group(2));
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notifications).size();
        startService(message);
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

    /** Starts the app's service that the intent names. */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Robolectric.buildService((Class<? extends Service>) Class.forName(service), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's part: runs a service the app started, else fetches a download the app asked for; false when there is none. */
    private boolean device() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            startService(service);
            return true;
        }
        DownloadManager.Request download = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(nextDownload);
        if (download == null) {
            return false;
        }
        ShadowDownloadManager.ShadowRequest fetched = shadowOf(download);
        try (InputStream in = new URL(fetched.getUri().toString()).openStream()) {
            Files.copy(in, new File(fetched.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            fetched.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            fetched.setStatus(DownloadManager.STATUS_FAILED);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextDownload++));
        return true;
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
            } else if (!device()) {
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
            // A frame's time, which view animations go by (Robolectric's windows draw no frames to set it).
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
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

    /**
     * The view with that id name, else the clickable one showing that text, else any showing it;
     * the topmost window first, and in it one within what its parents show (a pager's page in
     * view) before one that is scrolled out of view.
     */
    private View find(String target) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
            for (boolean inView : new boolean[]{true, false}) {
                View found = first(root, inView, v -> id != 0 && v.getId() == id);
                if (found == null) {
                    found = first(root, inView, v -> v.isClickable() && shows(v, target));
                }
                if (found == null) {
                    found = first(root, inView, v -> shows(v, target));
                }
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("nothing on screen is " + target);
    }

    private static boolean shows(View view, String text) {
        return view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim());
    }

    /** The first shown view that passes the test, in view if asked for; of views stacked in a frame, the top one first. */
    private static View first(View view, boolean inView, Predicate<View> test) {
        if (!view.isShown() || inView && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0, n = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0; i < n; i++) {
            View found = first(((ViewGroup) view).getChildAt(view instanceof FrameLayout ? n - 1 - i : i), inView, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item with that title of the popup menu on screen; a tap anywhere closes the menu. */
    private static boolean tapMenuItem(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null || !shadowOf(popup).isShowing()) {
            return false;
        }
        popup.dismiss();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.equalsIgnoreCase(popup.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return true;
            }
        }
        return false;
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
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
            texts.append("   ").append(popup.getMenu().getItem(i).getTitle()).append('\n');
        }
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
