/*
 * Runs the app under Robolectric as a JUnit test that main starts itself. It starts the content
 * server through AppTestSupport and launches SplashActivity with the launcher intent, reporting
 * which activity the splash started. It then builds MainActivity, reports any activity that screen
 * opened at once, and waits until the rank list has rows and the first icon holds a
 * TransitionDrawable. Finally it prints the visible texts of the tab layout and of each attached
 * rank row, and draws the window into a PNG. The server is stopped in finally, whatever step
 * fails.
 */
package com.velvitra.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitra.gp.main.MainActivity;
import com.velvitra.gp.ui.SplashActivity;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the app's host, so this launches it as the launcher would, with the
 * content server stand-in running, prints what the screen shows and writes it to
 * target/screen.png. Run by: mvn -q test-compile exec:exec@start (not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The test runs through JUnitCore instead of a Maven test phase, and each failure's stack
     * trace is printed to standard output.
     */
    public static void main(String[] args) {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(StartApp.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        // The exit code is 1 for any number of failures rather than the count, so a caller only
        // learns pass or fail.
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is started before any activity, so requests made during activity setup can
        // reach it.
        ContentServer server = AppTestSupport.startServer();
        try {
            // getLaunchIntentForPackage gives the manifest's launcher activity intent, or null
            // when there is none.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() drives the activity through create, start and resume. getNextStartedActivity
            // removes the intent it returns; if the splash has started nothing by then, it gives
            // null and the chained call throws, failing the run.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            System.out.println("Splash shown; 3 s later it started " + shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName()
                    + (splash.isFinishing() ? " and finished" : ""));

            // MainActivity is built on its own with no intent, not from the intent the splash
            // started.
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // peek leaves the intent in place, unlike the get on the splash; null means the main
            // screen started no activity during setup.
            Intent subscribe = shadowOf(main).peekNextStartedActivity();
            if (subscribe != null) {
                System.out.println("Unpaid: the main screen opened " + subscribe.getComponent().getShortClassName());
            }
            final RecyclerView rank = (RecyclerView) main.findViewById(R.id.rv_rank);
            // Rows can only be read once the adapter exists and has laid out at least one child,
            // so both conditions are needed.
            AppTestSupport.waitFor("the rank list", () -> rank.getAdapter() != null && rank.getChildCount() > 0);
            // Only the first row's icon is checked, as the sign that the icons have been set.
            final ImageView icon = (ImageView) rank.getChildAt(0).findViewById(R.id.iv_icon);
            AppTestSupport.waitFor("the icons", () -> icon.getDrawable() instanceof TransitionDrawable);
            System.out.println("Main screen:");
            print(main.findViewById(R.id.main_tab_layout), "  tabs:");
            // getChildCount counts only the rows the RecyclerView has attached, not every item in
            // its adapter, so off-screen rows are not printed.
            for (int i = 0; i < rank.getChildCount(); i++) {
                print(rank.getChildAt(i), "  rank row " + (i + 1) + ":");
            }
            write(main, new File("target/screen.png"));
            System.out.println("Screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Builds one output line: the title followed by every visible text found under view, e.g. "
     * tabs: [A] [B]" for two shown tab labels.
     */
    private static void print(View view, String title) {
        StringBuilder line = new StringBuilder(title);
        texts(view, line);
        System.out.println(line);
    }

    private static void texts(View view, StringBuilder line) {
        // isShown also checks every ancestor, so text inside a hidden group is left out even
        // though the walk still descends into that group.
        if (view instanceof TextView && view.isShown()) {
            line.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; a window that was never laid out has width
        // or height 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the icons' fade-in, which is over by the second.
        decor.draw(new Canvas(bitmap));
        // idleFor moves the paused main looper's clock 500 ms ahead, running the animation frames
        // due in that time. The second draw paints over the same bitmap, so only that frame is
        // saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
