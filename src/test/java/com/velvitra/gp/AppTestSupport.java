package com.velvitra.gp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ndp.paysdk.activity.SubscribeSmartWapActivity;
import com.velvitra.gp.download.DownloadManager;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.xutils.DbManager;

/** What the tests share: the content server stand-in, waiting for the app, and taps. */
public final class AppTestSupport {

    /**
     * Ends in a slash so paths such as "files/g010.apk" can be appended directly.
     */
    public static final String SERVER = "http://127.0.0.1:" + ContentServer.PORT + "/";

    private AppTestSupport() {
    }

    public static ContentServer startServer() throws Exception {
        // The relative path resolves against the working directory the tests run in.
        return ContentServer.start(new File("stubs/server"), ContentServer.PORT);
    }

    /** The content server stand-in running through each test, which starts with no downloads. */
    public static class Server extends ExternalResource {

        private ContentServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
            // Dropping the stored downloads here keeps one test's downloads out of the next test's
            // counts and out of its index 0 lookups.
            restartDownloads(true);
        }

        @Override
        protected void after() {
            server.stop();
        }

        /**
         * Lets a test cut the server mid-run to see failures; after() still stops it at the end.
         */
        public void stop() {
            server.stop();
        }
    }

    /** Runs the main looper, as the app's frames and callbacks would, until done or 15 s passed. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // 750 rounds of 20 ms is 15 s of looper time; with the real 20 ms sleep too, a timeout
        // takes about 30 s of wall time.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so a result posted to the main thread shows up on the same
            // round.
            if (done.getAsBoolean()) {
                return;
            }
            // Real time for the network and worker threads, which the looper clock does not move.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A finger's tap on target, dispatched to parent as the window would. */
    public static void tap(ViewGroup parent, View target) {
        Rect bounds = new Rect();
        target.getDrawingRect(bounds);
        // The parent is not its own descendant, so its drawing rect is already in its own
        // coordinates.
        if (target != parent) {
            parent.offsetDescendantRectToMyCoords(target, bounds);
        }
        // Touch coordinates are in the parent's visible frame, so its scroll is taken off.
        bounds.offset(-parent.getScrollX(), -parent.getScrollY());
        touch(parent, bounds.exactCenterX(), bounds.exactCenterY(), bounds.exactCenterY());
    }

    /** A finger put down on view at (x, fromY), moved to toY and lifted. */
    public static void touch(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Equal ends give a plain down and up; otherwise 10 to 400 gives down at 10, moves at 30
        // and 400, and up at 400.
        float[] ys = fromY == toY ? new float[] {fromY, toY} : new float[] {fromY, fromY + 20, toY, toY};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now, action, x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the click and other work the views posted while handling the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that activity started, past the subscription page an unpaid start opens. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips every subscription page in a row, not just one.
        while (intent != null && SubscribeSmartWapActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Forgets the download manager, as a restart of the app would; clear also empties its database. */
    public static void restartDownloads(boolean clear) throws Exception {
        // The fields are found by name, so renaming "instance" or "db" fails here at run time.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DownloadManager manager = (DownloadManager) instance.get(null);
        // Without clear, the database is kept, so a rebuilt manager must read back what was
        // stored.
        if (manager != null && clear) {
            Field db = DownloadManager.class.getDeclaredField("db");
            db.setAccessible(true);
            ((DbManager) db.get(manager)).dropDb();
            ((DbManager) db.get(manager)).close();
        }
        // Cleared even after closing the database, so the closed manager is not used again.
        instance.set(null, null);
    }
}
