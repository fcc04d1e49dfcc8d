/*
 * The host's part: what Android itself would do around the app under Robolectric. It launches the
 * launcher activity from the manifest, starts each activity the app asks for and returns to the
 * previous one when the top one finishes, lets the main looper run in step with real time, draws
 * the window again when a view in it changes, and prints what the screen shows and what the
 * phone's media player plays; it gives each shown SurfaceView its surface, as the window manager
 * does; it turns the phone's Wi-Fi off and on, and can keep the app's files between runs. Used by
 * the start (Start) and by the tests.
 */
package com.welvavik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.welvavik.host.portal.Portal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.welvavik.host.box.Box;
import com.welvavik.host.pinmgr.PinMgr;

public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> seen = new ArrayList<>();
    /** The phone's media players, the latest last. */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();
    /** The SurfaceViews that have a surface now. */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    /** The phone's storage outlives the app: with -Dhost.storage=DIR the app's files come back from DIR at boot, keep() puts them there. */
    private static final String STORAGE = System.getProperty("host.storage");

    /** What Android's runtime sets up before the app starts; the phone is on the home Wi-Fi, as the box is, and the portal is up. */
    public static void boot() throws Exception {
        Box.up();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; robolectric)");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (STORAGE != null) {
            copy(Paths.get(STORAGE), app.getDataDir().toPath());
        }
        Portal.up();
        PinMgr.up();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The media player that has a stream now (not released), the latest; null when none has. */
    public static ShadowMediaPlayer player() {
        for (int i = players.size() - 1; i >= 0; i--) {
            State state = players.get(i).getState();
            if (state != State.END && state != State.IDLE && state != State.ERROR) {
                return players.get(i);
            }
        }
        return null;
    }

    /** The URL a media player plays. */
    public static String url(ShadowMediaPlayer player) {
        return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
    }

    /** Keeps the app's files in the -Dhost.storage directory, for the next run. */
    public static void keep() throws IOException {
        if (STORAGE != null) {
            copy(RuntimeEnvironment.getApplication().getDataDir().toPath(), Paths.get(STORAGE));
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The user turns the phone's Wi-Fi off or on again (on joins the home network, off leaves it with no connection); Android tells the apps that listen. */
    public static void wifi(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(on);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setNetworkId(on ? 0 : -1);
        shadowOf(wifi).setConnectionInfo(connection);
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? info : null);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /** Launches the manifest's MAIN/LAUNCHER activity, as the launcher would. */
    public Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
        stack.add(next);
        // a phone lays a new window out before the portal, across the internet, answers what it asked on its way up
        Portal portal = Portal.get();
        synchronized (portal != null ? portal : this) {
            next.setup();
        }
        // a phone measures a new window a second time once the window manager has sized it; views that size
        // their pages from the last pass (HuHorizontalPager) only get their width then
        measureAgain(next.get().getWindow().getDecorView());
    }

    private static void measureAgain(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                measureAgain(((ViewGroup) v).getChildAt(i));
            }
        }
        v.requestLayout();
    }

    /** Runs the main looper, in step with real time, for the given time. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main looper until the condition holds; false when it did not within the time. */
    public boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // a phone draws its window again once a view in it has changed; a scrolling view moves on as it is drawn
        View window = top() == null ? null : top().getWindow().getDecorView();
        if (window != null && window.isDirty() && window.getWidth() > 0) {
            window.draw(new Canvas());
        }
        Thread.sleep(20);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else {
                seen.add("intent: " + next.getAction() + " " + (next.getComponent() != null ? next.getComponent().flattenToShortString() : next.getDataString()));
            }
        }
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            // a finished activity is destroyed from the state it is in, the top one or one under it
            if (stack.get(i).get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                ActivityController<? extends Activity> gone = stack.remove(i);
                Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(gone.get());
                if (stage == Stage.RESUMED) {
                    gone.pause();
                }
                if (stage == Stage.RESUMED || stage == Stage.PAUSED) {
                    gone.stop();
                }
                gone.destroy();
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        surfaces();
    }

    /** A SurfaceView gets its surface while it is shown in the resumed top activity, and loses it when it goes. */
    private void surfaces() {
        Set<SurfaceView> shown = new HashSet<>();
        Activity a = top();
        if (a != null && ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a) == Stage.RESUMED) {
            shown(a.getWindow().getDecorView(), shown);
        }
        for (SurfaceView v : new ArrayList<>(surfaces)) {
            if (!shown.contains(v) && surfaces.remove(v)) {
                for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    cb.surfaceDestroyed(v.getHolder());
                }
            }
        }
        for (SurfaceView v : shown) {
            if (surfaces.add(v)) {
                for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    cb.surfaceCreated(v.getHolder());
                    cb.surfaceChanged(v.getHolder(), PixelFormat.RGB_565, v.getWidth(), v.getHeight());
                }
            }
        }
    }

    private static void shown(View v, Set<SurfaceView> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof SurfaceView && v.isAttachedToWindow()) {
            into.add((SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The dialogs showing now, the latest last. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !shown.contains(d)) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** What the screen shows: visible texts with their ids (also those a view paints itself), buttons, open dialogs, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append(" ==\n");
        if (a != null) {
            describe(a.getWindow().getDecorView(), sb, "  ");
        }
        for (Dialog d : dialogs()) {
            sb.append("-- dialog ").append(d.getClass().getSimpleName()).append(" --\n");
            describe(d.getWindow().getDecorView(), sb, "  ");
        }
        ShadowMediaPlayer p = player();
        if (p != null) {
            sb.append("media: ").append(p.getState()).append(" at ").append(p.getCurrentPositionRaw() / 1000).append(" s of ")
                    .append(url(p)).append('\n');
        }
        if (ShadowToast.getLatestToast() != null) {
            sb.append("toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        for (String s : seen) {
            sb.append(s).append('\n');
        }
        seen.clear();
        return sb.toString();
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The texts a view paints itself (a view of its own kind, not a TextView nor a group), as its canvas records them. */
    private static List<String> drawn(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView || v instanceof ViewGroup || v instanceof ImageView || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return texts;
        }
        Canvas canvas = new Canvas(); // no bitmap: the texts are recorded, no pixels copied
        v.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = name(v);
        String state = (v.isClickable() ? " [button" + (v.isEnabled() ? "]" : ", disabled]") : "")
                + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [checked]" : "");
        List<String> drawn = drawn(v);
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText)) {
            sb.append(indent).append(id.isEmpty() ? "" : id + ": ").append('"')
                    .append(((TextView) v).getText()).append('"').append(state).append('\n');
        } else if (!drawn.isEmpty()) {
            sb.append(indent).append(id.isEmpty() ? "" : id + ": ").append('"').append(String.join(" ", drawn)).append('"').append(state).append('\n');
        } else if (v instanceof ImageView && v.isClickable()) {
            sb.append(indent).append(id.isEmpty() ? "(image)" : id).append(state).append('\n');
        } else if (!id.isEmpty() && v.isClickable()) {
            sb.append(indent).append(id).append(state).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb, v instanceof AdapterView ? indent + "  " : indent);
            }
        }
    }

    /** Finds a shown view by its id name or its text, in the latest dialog first. */
    public View find(String what) {
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = find(ds.get(i).getWindow().getDecorView(), what);
            if (v != null) {
                return v;
            }
        }
        return top() == null ? null : find(top().getWindow().getDecorView(), what);
    }

    private static View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what.equals(name(v)) || (v instanceof TextView && what.equalsIgnoreCase(((TextView) v).getText().toString()))
                || drawn(v).stream().anyMatch(what::equalsIgnoreCase)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Does what the user asks: "back", "key:NAME" (a key code name such as DPAD_CENTER),
     * "long:ID", "ID=TEXT" (types into a field), "wifi:off" / "wifi:on", "wait:MS" (lets the app
     * run on), "touch" (a tap on the middle of the screen), "start:CLASS" (starts the app's activity
     * CLASS), or a view's id name or text (shown or painted) to tap.
     */
    public void act(String what) throws Exception {
        List<Dialog> ds = dialogs();
        if (what.equals("back")) {
            // the back key goes to the window in front; when the press brings up a dialog, the release goes there, unseen
            Object front = ds.isEmpty() ? top() : ds.get(ds.size() - 1);
            key(front, KeyEvent.ACTION_DOWN);
            ds = dialogs();
            if (front == (ds.isEmpty() ? top() : ds.get(ds.size() - 1))) {
                key(front, KeyEvent.ACTION_UP);
            }
        } else if (what.startsWith("start:")) {
            // an activity of the app started by name, as `am start -n` starts it
            start(new Intent().setClassName(RuntimeEnvironment.getApplication(), what.substring(6)));
        } else if (what.startsWith("wifi:")) {
            wifi(what.equals("wifi:on"));
        } else if (what.startsWith("key:")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + what.substring(4));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (what.equals("touch")) {
            // a tap on the middle of the screen
            View d = top().getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.getWidth() / 2f, d.getHeight() / 2f, 0));
            top().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, d.getWidth() / 2f, d.getHeight() / 2f, 0));
        } else if (what.startsWith("wait:")) {
            run(Long.parseLong(what.substring(5)));
        } else if (what.startsWith("long:")) {
            need(find(what.substring(5)), what).performLongClick();
        } else if (what.contains("=")) {
            String[] kv = what.split("=", 2);
            ((TextView) need(find(kv[0]), what)).setText(kv[1]);
        } else {
            tap(need(find(what), what));
        }
    }

    private static void key(Object window, int action) {
        KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
        if (window instanceof Dialog) {
            ((Dialog) window).dispatchKeyEvent(e);
        } else {
            ((Activity) window).dispatchKeyEvent(e);
        }
    }

    private static View need(View v, String what) {
        if (v == null) {
            throw new IllegalArgumentException("nothing on the screen is called " + what);
        }
        return v;
    }

    /** A tap: a row of a list is an item click, anything else a click on the view or its clickable parent. */
    public static void tap(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            if (row.isClickable()) {
                break;
            }
            row = (View) row.getParent();
        }
        if (!row.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            (row.isClickable() ? row : v).performClick();
        }
    }
}
