/*
 * Drives the app under Robolectric as a scripted user. run opens the launcher intent, then for
 * each line of the actions file performs the action, settles the main looper and prints the
 * screen. A stack of Screen entries models the back stack, and route moves it as activities start,
 * finish or request permissions. close passes a finished activity's result to the activity that
 * started it for one. windows lists what is on screen, which find searches and report prints.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.calretro.config.AD_TYPE;
import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.google.gson.reflect.TypeToken;
import com.privinor.app_base.jni.JsbApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.util.JsonUtil;

/**
 * The README's start: Robolectric plays Android for the app. It creates the manifest's application
 * and launcher activity, routes each started activity and each result, answers permission
 * requests, and carries out the user's actions from the file named by -Dactions, one a line.
 * After each step it prints the activity on screen, its visible texts and taps, and the ad views
 * on the window. The game's JS is printed by the Cocos2d-x stand-in as it would run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * This is the time slice in ms for pass. Each slice sleeps for real and also advances the
     * paused main looper by the same amount.
     */
    private static final long STEP = 50;

    /** An activity on the stack, and who waits for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * This is the activity that started this one for a result, or null. close delivers the
         * result only to it.
         */
        final Activity caller;
        /**
         * The starting intent, which is passed back with the result as the original intent.
         */
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** System.exit, as the app calls it, ends the run instead of the JVM. */
    private static final class AppExit extends RuntimeException {
        AppExit(int status) {
            super("the app ended (exit status " + status + ")");
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * getLastRequestedPermission keeps returning the same last request, so without this identity
     * set route would answer it again on every pass.
     */
    private final Map<Object, Boolean> answeredRequests = new IdentityHashMap<>();
    private Application app;
    /**
     * Set by the permissions action: grant grants, and any other word denies.
     */
    private boolean grantPermissions = true;

    @Test
    public void run() throws Exception {
        // The trap is installed before the app starts, so a System.exit during start-up also
        // reaches the catch below.
        trapExit();
        app = RuntimeEnvironment.getApplication();
        List<String> actions = Files.readAllLines(Paths.get(System.getProperty("actions")), StandardCharsets.UTF_8);
        try {
            // The manifest's launcher activity, opened with no caller, so no one waits for its
            // result.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("> start " + launch.getComponent().getClassName());
            open(launch, null);
            settle();
            report();
            for (String line : actions) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped and not echoed.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                act(line);
                settle();
                report();
            }
        } catch (RuntimeException e) {
            // The AppExit can arrive wrapped in other runtime exceptions, so the cause chain is
            // walked. Any other failure is rethrown and fails the test.
            Throwable cause = e;
            while (cause != null && !(cause instanceof AppExit)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                throw e;
            }
            System.out.println(cause.getMessage());
        } finally {
            // Removes the trap so that the JVM can exit normally afterwards.
            System.setSecurityManager(null);
        }
    }

    private void act(String line) throws Exception {
        // The first word names the action, and the rest of the line, kept whole, is its argument.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "wait":
                pass(Long.parseLong(rest));
                break;
            case "tap":
                // Looks for a view by resource entry name. The first match wins, searching the top
                // window first.
                find(v -> rest.equals(idName(v))).performClick();
                break;
            case "tapText":
                find(v -> v instanceof TextView && rest.equals(((TextView) v).getText().toString())).performClick();
                break;
            case "link":
                TextView text = (TextView) find(v -> rest.equals(idName(v)));
                // Clicks the first ClickableSpan in the named TextView. The text must be Spanned
                // and hold at least one link.
                ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
                links[0].onClick(text);
                break;
            case "outside":
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
                break;
            case "back":
                // a dialog on screen has the focus, else the activity
                Dialog shown = ShadowDialog.getLatestDialog();
                // getLatestDialog can return a dialog that is already dismissed. Requiring its
                // decor view among the windows keeps such a dialog from getting the key.
                Window.Callback focused = shown != null && windows().contains(shown.getWindow().getDecorView())
                        ? shown : top().activity();
                // Both down and up are sent, because back is acted on at key up after a matching
                // down.
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "background":
                // The top activity is paused and stopped, the given ms pass, and then it restarts
                // and resumes, as on a return from the home screen.
                top().controller.pause().stop();
                pass(Long.parseLong(rest));
                top().controller.restart().resume();
                break;
            case "permissions":
                grantPermissions = rest.equals("grant");
                break;
            case "js":
                String[] call = rest.split("\\s+", 2);
                // Calls the static JsbApi method of that name that takes one String. It passes the
                // rest of the line, or an empty string, and prints the return value.
                Object answer = JsbApi.class.getMethod(call[0], String.class).invoke(null, call.length > 1 ? call[1] : "");
                System.out.println("  JsbApi." + call[0] + " -> " + answer);
                break;
            case "msg":
                JsbApi.JsToJava(rest);
                break;
            case "sdk":
                callSdk(rest);
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    /**
     * Calls a GalleFenSdkManager method as the game does: sdk NAME ARG..., matched by name and count;
     * the word callback stands for a callback that prints what it is told.
     */
    private void callSdk(String rest) throws Exception {
        String[] call = rest.isEmpty() ? new String[0] : rest.split("\\s+", 2);
        String name = call[0];
        List<String> args = new ArrayList<>();
        if (call.length > 1) {
            // a JSON argument stays whole; other arguments are split on blanks
            args.addAll(call[1].startsWith("{") ? Collections.singletonList(call[1]) : Arrays.asList(call[1].split("\\s+")));
        }
        for (Method method : GalleFenSdkManager.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Overloads are told apart only by parameter count. The first public method, inherited
            // ones included, that getMethods returns with this name and count is the one called.
            if (!method.getName().equals(name) || types.length != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // For example, args [NATIVE_BANNER, 3] with types (AD_TYPE, int) become
                // AD_TYPE.NATIVE_BANNER and 3.
                values[i] = convert(types[i], args.get(i), name);
            }
            Object answer = method.invoke(GalleFenSdkManager.getInstance(), values);
            // Void methods print nothing here; their effect shows in the next report.
            if (method.getReturnType() != void.class) {
                System.out.println("  " + name + " -> " + answer);
            }
            return;
        }
        throw new IllegalArgumentException("no GalleFenSdkManager." + name + " for " + args);
    }

    private static Object convert(Class<?> type, String value, String name) {
        // A CompletionHandler parameter ignores its word, whatever it is, and gets a printing
        // handler.
        if (type == CompletionHandler.class) {
            return printingHandler(name);
        } else if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == AD_TYPE.class) {
            return AD_TYPE.valueOf(value);
        } else if (type == Map.class) {
            // Gson parses numbers in an Object map as Double, so {"level":3} arrives as 3.0.
            return JsonUtil.fromJson(value, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        // Any other type gets the word as a String, so only String parameters take free words.
        return value;
    }

    private static CompletionHandler<Integer> printingHandler(String name) {
        return new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {
                System.out.println("  " + name + " callback: complete(" + result + ")");
            }

            @Override
            public void complete() {
                System.out.println("  " + name + " callback: complete()");
            }

            @Override
            public void setProgressData(Integer value) {
                System.out.println("  " + name + " callback: progress " + value);
            }
        };
    }

    /** Lets ms of time pass, on the app's clock and for its threads alike. */
    private void pass(long ms) throws InterruptedException {
        // The loop runs ms / STEP slices rounded up. A wait of 120 runs three slices, 150 ms in
        // all, and a wait of 0 runs none.
        for (long done = 0; done < ms; done += STEP) {
            // The real sleep lets the app's background threads, such as the login and config
            // requests, make progress alongside the looper clock.
            Thread.sleep(STEP);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(STEP));
            // Routing after each slice lets an activity that a timer starts open before the next
            // slice.
            route();
        }
    }

    /** Runs what is due and routes activities until nothing changes. */
    private void settle() {
        // idle runs only the tasks already due, and routing can add new ones, so the two alternate
        // until route reports no change.
        ShadowLooper.shadowMainLooper().idle();
        while (route()) {
            ShadowLooper.shadowMainLooper().idle();
        }
    }

    /** One routing pass: started activities, finished ones, permission requests. */
    private boolean route() {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() == null) {
            // the system's permission screen: the request is answered below
            return true;
        }
        if (started != null) {
            Screen below = top();
            // A request code below 0 counts as a plain start. Only a non-negative code makes the
            // activity below the caller that awaits a result.
            ShadowActivity.IntentForResult forResult = shadowOf(below.activity()).getNextStartedActivityForResult();
            // The activity below is paused before the new one is set up and stopped after, in the
            // order Android uses when one activity starts another.
            below.controller.pause();
            open(started, forResult != null && forResult.requestCode >= 0 ? below.activity() : null);
            below.controller.stop();
            return true;
        }
        // The stack is copied so close can change it during the loop. One finished activity is
        // closed per pass, and later passes find the rest.
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.activity().isFinishing()) {
                close(screen);
                return true;
            }
        }
        Screen top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top.activity()).getLastRequestedPermission();
        // put returns null only the first time a request is seen.
        if (request != null && answeredRequests.put(request, true) == null) {
            answer(top, request);
            return true;
        }
        return false;
    }

    private void open(Intent intent, Activity caller) {
        try {
            // The named class is built with the intent, so its getIntent returns it. A class that
            // is not an Activity makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(new Screen(controller, caller, intent));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Screen screen) {
        // Only the top activity is resumed; one that finished below it is simply destroyed.
        boolean wasTop = screen == top();
        stack.remove(screen);
        if (wasTop) {
            screen.controller.pause();
            Screen below = top();
            if (below != null) {
                // restart runs onRestart and onStart, and the result is delivered before onResume,
                // as onActivityResult is on Android.
                below.controller.restart();
                // Only the activity that started this one for a result receives the code and data
                // that the finished activity set.
                if (screen.caller == below.activity()) {
                    ShadowActivity finished = shadowOf(screen.activity());
                    shadowOf(below.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.resume();
            }
            screen.controller.stop();
        }
        screen.controller.destroy();
        if (stack.isEmpty()) {
            System.out.println("  (no activity left: the app is closed)");
        }
    }

    private void answer(Screen screen, ShadowActivity.PermissionsRequest request) {
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        // Every permission in a request gets the same answer: all granted or all denied.
        Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grantPermissions) {
            // Granting on the application makes later permission checks see the permissions as
            // held.
            shadowOf(app).grantPermissions(permissions);
        }
        System.out.println("  permissions " + (grantPermissions ? "granted: " : "denied: ") + String.join(", ", permissions));
        // The activity is paused around the callback, as while the system dialog is in front. One
        // that finished in the callback stays paused until route closes it.
        screen.controller.pause();
        screen.activity().onRequestPermissionsResult(request.requestCode, permissions, results);
        if (!screen.activity().isFinishing()) {
            screen.controller.resume();
        }
    }

    private Screen top() {
        return stack.peek();
    }

    /** The windows on screen, top first: ad views and dialogs, then the top activity. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Screen top = top();
        View decor = top == null ? null : top.activity().getWindow().getDecorView();
        // Root names are kept in order of addition, so reading them backwards puts the newest
        // window first.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            boolean activityWindow = false;
            for (Screen screen : stack) {
                // Every activity's own window is skipped here; only the top activity's is added,
                // at the end.
                activityWindow |= root == screen.activity().getWindow().getDecorView();
            }
            // a dialog or ad view goes with the activity whose window it was added to, named in its title
            boolean onTop = top != null && names[i].contains("/" + top.activity().getClass().getName() + "/");
            if (!activityWindow && onTop && root.getVisibility() == View.VISIBLE) {
                windows.add(root);
            }
        }
        if (decor != null) {
            windows.add(decor);
        }
        return windows;
    }

    /**
     * Windows are searched top first, so a view in a dialog or ad view wins over a view with the
     * same name in the activity beneath.
     */
    private View find(java.util.function.Predicate<View> test) {
        for (View window : windows()) {
            View found = find(window, test);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no such view on screen");
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        // A view that is not shown, whether hidden itself or through a parent, is skipped along
        // with all its children.
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last first, since the one drawn on top would take the tap.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report() {
        Screen top = top();
        if (top == null) {
            return;
        }
        System.out.println("  screen: " + top.activity().getClass().getSimpleName());
        for (View window : windows()) {
            List<String> texts = new ArrayList<>();
            List<String> taps = new ArrayList<>();
            collect(window, texts, taps);
            // The top activity's decor view counts as the activity, any other DecorView as a
            // dialog, and anything else as an ad view added straight to the window.
            String kind = window == top.activity().getWindow().getDecorView() ? "activity"
                    : window.getClass().getSimpleName().equals("DecorView") ? "dialog" : "ad view " + adView(window);
            System.out.println("  " + kind + ": texts " + texts + ", taps " + taps);
        }
    }

    private static String adView(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        String name = idName(window) == null ? window.getClass().getSimpleName() : idName(window);
        // A size of -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        return name + " (" + params.width + " x " + params.height + " px, y " + params.y + ")";
    }

    private static void collect(View view, List<String> texts, List<String> taps) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A WebView is reported by the last URL it loaded, since it has no text views to read.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            texts.add("web page " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // Only clickable views with a resource name are listed, which are the names tap accepts.
        if (view.hasOnClickListeners() && idName(view) != null) {
            taps.add(idName(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, taps);
            }
        }
    }

    private static String idName(View view) {
        // Package id 0x7f marks the app's own resources. Framework ids and ids generated at
        // runtime give null, so those views are neither listed nor tappable.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        return view.getResources().getResourceEntryName(view.getId());
    }

    @SuppressWarnings("removal")
    private static void trapExit() {
        try {
            // checkPermission allows everything, so this manager blocks nothing but exit.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Throwing inside System.exit stops the exit, and the exception unwinds toward
                    // run's catch.
                    throw new AppExit(status);
                }
            });
        } catch (UnsupportedOperationException e) {
            System.out.println("(System.exit is not trapped on this JVM)");
        }
    }
}
