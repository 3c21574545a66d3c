/*
 * Drives the app screen by screen from standard input. Each pass of the run loop first lets settle
 * drain the main looper and background work. A started activity with a component is then launched
 * and becomes the current screen, while an implicit one is only printed. After that, print dumps
 * the screen and touch applies the next input line. print and find walk the same visible views and
 * name ids the same way, so any name or text that print shows can be typed back to touch it.
 */
package com.galdator.dance.challenge.bailes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

import configserver.ConfigServer;

/**
 * The start: runs the app under Robolectric as Android would. It serves the stubs' config page,
 * launches the manifest's launcher activity, runs the main looper and the background work until
 * they settle, launches each activity that a screen starts, and prints what each screen shows.
 * Each line read from standard input is a touch: a view's id name or visible text clicks it,
 * "name=N" sets that bar's progress (the rating stars). It stops at the end of the input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server is started before the first screen so the splash's fetch finds the page, and
        // the finally block stops it even if a screen throws.
        HttpServer server = ConfigServer.start(context.getString(R.string.server_url), new File("stubs/www"));
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = launch(intent);
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            while (true) {
                settle();
                // getNextStartedActivity consumes the intent, so each start is handled once.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null) {
                    System.out.println("starts " + intent + " " + intent.getExtras());
                    // Implicit intents such as mailto: or market: links have no component, so they
                    // are printed but not launched.
                    if (intent.getComponent() != null) {
                        activity = launch(intent);
                        // Loops back so the new screen is settled before it is printed.
                        continue;
                    }
                }
                print(activity);
                String line = input.readLine();
                if (line == null) {
                    break;
                }
                touch(activity, line.trim());
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its first layout is ready
        // to print.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until it and the background threads have been quiet for 3 s. */
    private static void settle() throws InterruptedException {
        int quiet = 0;
        // Each pass advances the looper clock by 100 ms and also sleeps 100 ms of real time, so
        // posted delays and background threads both make progress. Any busy pass resets quiet to
        // 0, so leaving needs 30 quiet passes in a row, which is 3 s.
        while (quiet < 30) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        // The latest dialog may already have been dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // The toast record is reset so the same toast is not printed again with the next
            // screen.
            ShadowToast.reset();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree too.
        if (!view.isShown()) {
            return;
        }
        String id = name(view).isEmpty() ? "" : "#" + name(view) + " ";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (!id.isEmpty() && (view.isClickable() || view instanceof ProgressBar)) {
            System.out.println(indent + id + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the dump is a flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void touch(Activity activity, String line) {
        // The input "ratingStars=4" splits into [ratingStars, 4] and sets progress 4; a plain name
        // gives one part and is clicked.
        String[] parts = line.split("=");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The showing dialog is searched first, so its views win over same-named ones behind it.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), parts[0]) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), parts[0]);
        }
        if (view == null) {
            System.out.println("no view " + parts[0]);
        } else if (parts.length > 1) {
            ((ProgressBar) view).setProgress(Integer.parseInt(parts[1]));
        } else {
            // A matched text is often the child of a clickable row, so the click goes to the
            // nearest clickable ancestor.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
    }

    /** The id name of a view with an id of the app's, else "". */
    private static String name(View view) {
        // The shift by 24 keeps the top byte: an id from the app's R has 0x7f there, while NO_ID
        // (-1) gives 0xff and yields "".
        return view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private static View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        // A view matches by app id name or by exact text; the first match in depth-first child
        // order wins, and hidden subtrees are never entered.
        if (name.equals(name(view)) && !name.isEmpty() || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
