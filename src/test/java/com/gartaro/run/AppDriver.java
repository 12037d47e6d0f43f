package com.gartaro.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs inside the Robolectric sandbox (loaded by its class loader, see AppMain). Starts the launcher
 * activity and lets a person use the app through typed commands, screen by screen: an activity the
 * app starts is created and becomes the current one (a stack); one that finishes is popped and the
 * previous one resumes (and gets its result if it asked for one). The current one has the window
 * focus, as on a device (some screens load on their first focus gain).
 */
public final class AppDriver {

    static final String HELP = "commands: tree | click ID | clicktext TEXT | item ID N | touch ID Y | type ID TEXT"
            + " | back | wait MS | toast | shot FILE.png | answer IMAGE | open CLASS | quit"
            + "   (TEXT may be \"quoted with spaces\")";
    /** Fake time run after every command, so animations (drawer, pager, dialogs) finish. */
    static final Duration SETTLE = Duration.ofSeconds(1);

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<String, ServiceController<? extends android.app.Service>> services = new HashMap<>();
    private Activity shown;
    /** The app's latest request for a result from another app (camera, gallery, crop), not yet answered. */
    private ShadowActivity.IntentForResult outside;

    public static void run(String[] args) throws Exception {
        // Draw every frame for real (needs NATIVE graphics, API >= 33): scrollers of DrawerLayout and
        // ViewPager and view animations only advance when the views are drawn.
        ShadowView.setUseRealDrawTraversals(true);
        // a phone with its storage mounted (downloads, pictures)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and the phone's media store, which scans what the camera writes
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        new AppDriver().loop(args);
    }

    private void loop(String[] args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        open(launch, -1);
        sync();

        Deque<String> tokens = new ArrayDeque<>();
        for (String a : args) tokens.addAll(split(a));
        BufferedReader stdin = tokens.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
        if (stdin != null) System.out.println(HELP);
        while (!stack.isEmpty()) {
            if (tokens.isEmpty()) {
                if (stdin == null) return;
                System.out.print("> ");
                System.out.flush();
                String line = stdin.readLine();
                if (line == null) return;
                tokens.addAll(split(line));
                continue;
            }
            String cmd = tokens.poll();
            try {
                if (!command(cmd, tokens)) return;
                sync();
            } catch (Oops e) {
                System.out.println("? " + e.getMessage());
            } catch (Exception e) {   // thrown by the app: show where
                System.out.println("error: " + e);
                e.printStackTrace();
            }
        }
        System.out.println("[no activity left]");
    }

    /** Runs one command; false means quit. */
    private boolean command(String cmd, Deque<String> t) throws Exception {
        switch (cmd) {
            case "tree":
                dump(activity().getWindow().getDecorView(), "");
                for (Dialog d : dialogs()) {
                    System.out.println("[dialog " + d.getClass().getName() + "]");
                    dump(d.getWindow().getDecorView(), "  ");
                }
                if (popup() != null) {
                    System.out.println("[popup]");
                    dump(popup().getContentView(), "  ");
                }
                break;
            case "click": {
                String id = arg(t);
                System.out.println(tap(find(byId(id), "id " + id)));
                break;
            }
            case "clicktext": {
                String text = arg(t);
                System.out.println(tap(find(v -> v instanceof TextView
                        && ((TextView) v).getText().toString().equalsIgnoreCase(text), "text \"" + text + "\"")));
                break;
            }
            case "item": {
                String id = arg(t);
                int n = Integer.parseInt(arg(t));
                AdapterView<?> list = (AdapterView<?>) find(byId(id), "id " + id);
                if (list instanceof AbsSpinner) {
                    list.setSelection(n);
                } else {
                    if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
                        list.setSelection(n);   // scroll the row into view first
                        settle();
                    }
                    list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n,
                            list.getItemIdAtPosition(n));
                }
                System.out.println("item " + n + " of " + id);
                break;
            }
            case "touch": {   // a finger down and up on the view's middle line, Y (0-1) down its height
                String id = arg(t);
                View v = find(byId(id), "id " + id);
                touch(v, Float.parseFloat(arg(t)));
                System.out.println("touched " + describe(v));
                break;
            }
            case "type": {
                String id = arg(t);
                String text = arg(t);
                TextView edit = (TextView) find(byId(id), "id " + id);
                edit.requestFocus();
                edit.setText(text);
                if (edit instanceof EditText) ((EditText) edit).setSelection(edit.length());
                System.out.println("typed into " + id);
                break;
            }
            case "back": {
                PopupWindow p = popup();
                List<Dialog> ds = dialogs();
                if (p != null && p.isFocusable()) {
                    p.dismiss();
                    System.out.println("back: popup");
                } else if (!ds.isEmpty()) {
                    ds.get(0).onBackPressed();
                    System.out.println("back: dialog");
                } else {
                    activity().onBackPressed();
                    System.out.println("back: activity");
                }
                break;
            }
            case "wait": {   // real time, and the same amount of Robolectric (fake) time
                long until = System.currentTimeMillis() + Long.parseLong(arg(t));
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                }
                break;
            }
            case "toast":
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                break;
            case "shot": {
                String file = arg(t);
                shot(activity().getWindow().getDecorView(), file);
                List<Dialog> ds = dialogs();
                if (!ds.isEmpty()) shot(ds.get(0).getWindow().getDecorView(), file.replaceFirst("(\\.png)?$", "-dialog.png"));
                if (popup() != null) shot(popup().getContentView().getRootView(), file.replaceFirst("(\\.png)?$", "-popup.png"));
                break;
            }
            case "answer": {   // the other app (camera, gallery, crop) answers OK with this image file
                String file = arg(t);
                if (outside == null) throw new Oops("no request to another app is waiting");
                Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {   // the camera writes its photo where the app asked
                    Files.copy(new File(file).toPath(), new File(output.getPath()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                Intent data = new Intent().setData(Uri.fromFile(new File(file)))
                        .putExtra("data", BitmapFactory.decodeFile(file));
                ShadowActivity.IntentForResult asked = outside;
                outside = null;
                shadowOf(activity()).receiveResult(asked.intent, Activity.RESULT_OK, data);
                System.out.println("answered " + asked.intent.getAction() + " with " + file);
                break;
            }
            case "open": {   // the activity manager's part: any registered activity, by an explicit intent
                Intent intent = new Intent().setClassName(activity(), arg(t));
                if (activity().getPackageManager().resolveActivity(intent, 0) == null) {
                    throw new Oops("no activity " + intent.getComponent().getClassName() + " in the manifest");
                }
                open(intent, -1);
                break;
            }
            case "quit":
                return false;
            default:
                System.out.println(HELP);
        }
        return true;
    }

    // ---- activities -----------------------------------------------------------------------------

    private Activity activity() {
        return stack.peek().get();
    }

    /** Creates and resumes the activity an intent names; the current one is paused and stopped. */
    private void open(Intent intent, int requestCode) throws Exception {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        if (below != null) below.saveInstanceState(new Bundle()).stop();
        stack.push(next);
        requestCodes.put(next.get(), requestCode);
    }

    /** Lets the main looper settle, then follows started and finished activities. */
    private void sync() throws Exception {
        settle();
        startServices();
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            Activity top = activity();
            Intent started = shadowOf(top).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                ResolveInfo ri = top.getPackageManager().resolveActivity(started, 0);
                if (ri == null || !ri.activityInfo.packageName.equals(top.getPackageName())) {
                    System.out.println("[started outside the app: " + started.toUri(0) + "]");
                    if (forResult != null && forResult.requestCode >= 0) outside = forResult;
                } else {
                    if (started.getComponent() == null) started.setClassName(top, ri.activityInfo.name);
                    open(started, forResult == null ? -1 : forResult.requestCode);
                }
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    changed = true;
                }
            }
            if (changed) settle();
        }
        if (!stack.isEmpty() && activity() != shown) {
            shown = activity();
            System.out.println("== " + shown.getClass().getName());
        }
    }

    /** Creates (once, or again after it stopped itself) and starts each service the app started. */
    private void startServices() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends android.app.Service> c = services.get(name);
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                c = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), i).create();
                services.put(name, c);
            }
            c.startCommand(0, 1);
        }
    }

    /** Removes a finished activity; if it was on top, the one below resumes (with its result). */
    private void close(ActivityController<? extends Activity> c) {
        boolean top = c == stack.peek();
        stack.remove(c);
        Activity done = c.get();
        if (top) {
            c.pause();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.peek();
                below.restart();
                if (requestCodes.get(done) >= 0) {
                    shadowOf(below.get()).receiveResult(done.getIntent(),
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                below.resume().windowFocusChanged(true);
            }
            c.stop();
        }
        c.destroy();
        requestCodes.remove(done);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(SETTLE);
    }

    // ---- windows and views ----------------------------------------------------------------------

    /** Showing dialogs of the current activity, top (latest) first. */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == activity() && !out.contains(d)) out.add(0, d);
        }
        return out;
    }

    /** The latest PopupWindow, if it is showing over the current activity (or made with the app's context, no activity's). */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return null;
        Activity a = activityOf(p.getContentView().getContext());
        return a == null || a == activity() ? p : null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** First on-screen view matching, searched in the popup, then the dialogs, then the activity. */
    private View find(Predicate<View> p, String what) {
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        roots.add(activity().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, p, true);
            if (v != null) return v;
        }
        // shown but scrolled out of sight: scroll it into view first, as a finger would
        for (View root : roots) {
            View v = find(root, p, false);
            if (v != null && v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)) {
                settle();
                if (onScreen(v)) return v;
            }
        }
        throw new Oops("no visible view with " + what);
    }

    private static View find(View v, Predicate<View> p, boolean onScreenOnly) {
        if (onScreenOnly ? !onScreen(v) : !v.isShown()) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), p, onScreenOnly);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private Predicate<View> byId(String name) {
        String pkg = activity().getPackageName();
        if (name.startsWith("android:")) {
            pkg = "android";
            name = name.substring(8);
        }
        int id = activity().getResources().getIdentifier(name, "id", pkg);
        if (id == 0) throw new Oops("unknown id " + name);
        return v -> v.getId() == id;
    }

    /** Clicks like a finger would: the view or its nearest clickable parent, or the AdapterView row. */
    private static String tap(View v) {
        if (!v.isClickable() && !(v instanceof ViewGroup) && touch(v, 0.5f)) return "tapped " + describe(v);
        for (View x = v; x != null; ) {
            if (x.isClickable()) {
                x.performClick();
                return "clicked " + describe(x) + (x == v ? "" : " (at " + describe(v) + ")");
            }
            ViewParent parent = x.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return "clicked row " + pos + " of " + describe(list);
            }
            x = parent instanceof View ? (View) parent : null;
        }
        v.performClick();
        return "clicked " + describe(v);
    }

    /** A finger's tap on the view's middle line, at fraction yFraction (0-1) down its height. */
    private static boolean touch(View v, float yFraction) {
        float x = v.getWidth() / 2f, y = v.getHeight() * yFraction;
        long now = SystemClock.uptimeMillis();
        if (!v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) return false;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    private static String describe(View v) {
        String s = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                s += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // id without a name (generated)
            }
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            s += tv.length() > 0 || tv.getHint() == null
                    ? " \"" + tv.getText() + "\"" : " (hint \"" + tv.getHint() + "\")";
        }
        return v.isClickable() ? s + " *" : s;
    }

    private static void dump(View v, String indent) {
        if (!onScreen(v)) return;
        System.out.println(indent + describe(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void shot(View root, String file) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private static String arg(Deque<String> t) {
        if (t.isEmpty()) throw new Oops("missing argument; " + HELP);
        return t.poll();
    }

    /** Splits a command line into words; "double" or 'single' quotes keep spaces. */
    static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(line);
        while (m.find()) out.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        return out;
    }

    /** A mistake in a command (not an app error). */
    static final class Oops extends RuntimeException {
        Oops(String message) {
            super(message);
        }
    }

    private AppDriver() {}
}
