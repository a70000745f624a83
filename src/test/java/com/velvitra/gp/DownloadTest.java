/*
 * Drives downloads through the screens that start them (a rank row's button, a game's detail page
 * and the category presenter), then checks the download manager's list and states, the file
 * written to disk and the row the main screen's downloads tab shows. Each test gets a fresh
 * temporary folder, made the app's download folder before anything starts, and the shared server
 * rule, which also empties the manager's database so a test begins with no downloads. Every wait
 * goes through AppTestSupport.waitFor, which idles the main looper between checks, so callbacks
 * posted there run while a state is polled. One test runs its own socket server that holds its
 * answer back, so a download can be caught while still started.
 */
package com.velvitra.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvitra.gp.constant.Constant;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.download.DownloadManager;
import com.velvitra.gp.download.DownloadState;
import com.velvitra.gp.main.MainActivity;
import com.velvitra.gp.ui.category.CategoryDetailActivity;
import com.velvitra.gp.ui.category.CategoryDetailPresenter;
import com.velvitra.gp.ui.detail.DetailActivity;
import com.velvitra.gp.utils.schedulers.SchedulerProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The download buttons, the download manager and the downloads tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A new empty folder for each test, deleted by JUnit once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * The per-test download folder; finished files are looked for directly inside it, named after
     * the game plus ".apk".
     */
    private File downloads;

    @Before
    public void setUp() throws Exception {
        downloads = folder.newFolder("Apk");
        // Set before any download starts, so every file of the test lands in this test's own
        // folder.
        Constant.DOWNLOAD_FOLDER_NAME = downloads.getPath() + "/";
    }

    /**
     * Fetched on every call rather than kept, because AppTestSupport.restartDownloads nulls the
     * singleton field and a kept reference would still point at the discarded manager.
     */
    private static DownloadManager downloads() {
        return DownloadManager.getInstance();
    }

    /**
     * Watches only the download at index 0; a test that cares about a second download polls index
     * 1 itself.
     */
    private static void waitForState(final DownloadState state) throws InterruptedException {
        AppTestSupport.waitFor(state.toString(), () -> downloads().getDownloadInfo(0).getState() == state);
    }

    /**
     * Builds a game with just a name, a URL and an icon and presses the detail page's download
     * button; the name becomes the file name, so "Word Maze" is expected as Word Maze.apk in the
     * folder.
     */
    private static void downloadFromDetail(String name, String url) {
        GameEntity game = new GameEntity();
        game.setName(name);
        game.setDownloadurl(url);
        game.setIcon(AppTestSupport.SERVER + "files/icon_kids.png");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("object", game)).setup().get();
        detail.findViewById(R.id.btn_download).performClick();
    }

    /** The main screen showing its downloads tab, as after coming back to it. */
    private static View downloadRow(ActivityController<MainActivity> main) throws InterruptedException {
        // The pause and resume come before switching pages; page index 3 of the pager holds the
        // downloads list looked up next.
        main.pause().resume();
        ((ViewPager) main.get().findViewById(R.id.vp_main_content)).setCurrentItem(3);
        final ListView list = (ListView) main.get().findViewById(R.id.lv_download);
        // Only the first visible row is returned, so a test that needs a later download removes
        // the earlier ones first.
        AppTestSupport.waitFor("the row", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The first rank row is Block Drop, so its button downloads that game; the test follows it
     * into the folder, into the tab's row at 100 percent with its install button shown, and into
     * the install intent.
     */
    @Test
    public void rankDownloadLandsInTheFolderAndInstallsFromTheTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView rank = (RecyclerView) main.get().findViewById(R.id.rv_rank);
        AppTestSupport.waitFor("the rank list", () -> rank.getChildCount() > 0);
        // Tapped with real touch events rather than performClick, so the row's touch handling
        // inside the RecyclerView is exercised too.
        AppTestSupport.tap(rank, rank.getChildAt(0).findViewById(R.id.btn_download));
        // Checked right after the tap and before any wait, so the click must register the download
        // before it returns.
        assertEquals(1, downloads().getDownloadListCount());
        waitForState(DownloadState.FINISHED);
        File apk = new File(downloads, "Block Drop.apk");
        assertTrue(Files.readAllBytes(apk.toPath()).length > 0);

        View row = downloadRow(main);
        assertEquals("Block Drop", text(row, R.id.download_label));
        TextView label = (TextView) row.findViewById(R.id.download_label);
        // The label's laid-out width must hold the measured width of the full name, so the name is
        // not cut off.
        assertTrue("the whole name shows", label.getWidth() >= label.getPaint().measureText("Block Drop"));
        assertEquals("FINISHED", text(row, R.id.download_state));
        assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.download_pb)).getProgress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_install_btn).getVisibility());

        row.findViewById(R.id.download_install_btn).performClick();
        // The install intent is read from the application's shadow, not the activity's, so it must
        // be started through the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void stopThenResumeFromTheTabFinishesTheDownload() throws Exception {
        // A server that holds each answer until the test lets it go.
        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; binding to loopback keeps the server local to
        // the test.
        final ServerSocket held = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // One thread serves connections one at a time: it reads the request headers up to the
        // blank line, blocks on the latch, then writes a fixed four-byte body; the loop ends once
        // the socket is closed.
        Thread serving = new Thread(() -> {
            while (!held.isClosed()) {
                try (Socket socket = held.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    // A client that hangs up before the blank line makes readLine return null,
                    // which throws and is swallowed below, moving on to the next accept.
                    while (!request.readLine().isEmpty()) {
                        Thread.yield();
                    }
                    // The first request parks here, keeping the download at STARTED; the resumed
                    // request waits in the backlog until this one is let go, and writing to the
                    // stopped connection then fails and is ignored.
                    release.await();
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nheld".getBytes(StandardCharsets.ISO_8859_1));
                } catch (Exception e) {
                    // the client went away, or the test ended
                }
            }
        });
        serving.start();
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            downloadFromDetail("Held Game", "http://127.0.0.1:" + held.getLocalPort() + "/held.apk");
            // STARTED is reached while the answer is held, so the stop button is pressed
            // mid-download.
            waitForState(DownloadState.STARTED);

            View row = downloadRow(main);
            assertEquals(1, downloads().getDownloadListCount());
            Button stop = (Button) row.findViewById(R.id.download_stop_btn);
            assertEquals(main.get().getString(R.string.download_stop), stop.getText().toString());
            stop.performClick();
            waitForState(DownloadState.STOPPED);
            // The same button toggles its label between the stop and start strings and resumes the
            // download when clicked again.
            assertEquals(main.get().getString(R.string.download_start), stop.getText().toString());
            assertEquals("STOPPED", text(row, R.id.download_state));

            Thread.sleep(400); // xUtils drops a second click on a view within 300 ms
            stop.performClick();
            // Released only after the resume click, so the finished file can come only from the
            // resumed request.
            release.countDown();
            waitForState(DownloadState.FINISHED);
            assertEquals("FINISHED", text(row, R.id.download_state));
            // The file holds exactly the four bytes the held server sent.
            assertEquals("held", new String(Files.readAllBytes(new File(downloads, "Held Game.apk").toPath()), StandardCharsets.UTF_8));
        } finally {
            // Closing the socket makes the serving thread's accept throw, ending its loop.
            held.close();
        }
    }

    @Test
    public void downloadsAreKeptAcrossRestartsUntilRemoved() throws Exception {
        downloadFromDetail("Word Maze", AppTestSupport.SERVER + "files/g011.apk");
        waitForState(DownloadState.FINISHED);
        // false keeps the database and drops only the singleton, so the next manager must read the
        // finished download back.
        AppTestSupport.restartDownloads(false);
        assertEquals(1, downloads().getDownloadListCount());
        assertEquals(DownloadState.FINISHED, downloads().getDownloadInfo(0).getState());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Removing the row must delete the download from the database as well, which the second
        // restart checks by counting zero.
        downloadRow(main).findViewById(R.id.download_remove_btn).performClick();
        assertEquals(0, ((ListView) main.get().findViewById(R.id.lv_download)).getAdapter().getCount());
        AppTestSupport.restartDownloads(false);
        assertEquals(0, downloads().getDownloadListCount());
    }

    @Test
    public void aUrlTheServerDoesNotHaveEndsInError() throws Exception {
        // A finished download comes first, so the failing one sits at index 1.
        downloadFromDetail("Word Maze", AppTestSupport.SERVER + "files/g011.apk");
        waitForState(DownloadState.FINISHED);
        downloadFromDetail("Lost Game", AppTestSupport.SERVER + "files/missing.apk");
        // Polled directly because waitForState only looks at index 0.
        AppTestSupport.waitFor("ERROR", () -> downloads().getDownloadInfo(1).getState() == DownloadState.ERROR);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Removing the finished download leaves the failed one as the only row.
        downloadRow(main).findViewById(R.id.download_remove_btn).performClick();
        // the failed row moves up into the finished row's view
        View row = downloadRow(main);
        assertEquals("ERROR", text(row, R.id.download_state));
        assertEquals(View.GONE, row.findViewById(R.id.download_install_btn).getVisibility());
        // A failed download shows no install button and leaves no file behind.
        assertFalse(new File(downloads, "Lost Game.apk").exists());
    }

    @Test
    public void categoryDownloadStaysInsideTheDownloadFolder() throws Exception {
        Intent intent = new Intent().putExtra("categoryId", "002004005").putExtra("categoryName", "Puzzle");
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        // The presenter is made directly, so its download method is called without tapping a row.
        CategoryDetailPresenter presenter = new CategoryDetailPresenter(activity, Repository.getInstance(), SchedulerProvider.getInstance());
        GameEntity game = new GameEntity();
        game.setDownloadurl(AppTestSupport.SERVER + "files/g012.apk");
        game.setIcon(AppTestSupport.SERVER + "files/icon_puzzle.png");

        // A name with a parent-directory step would point outside the download folder; the
        // assertion requires that no download is registered for it at all.
        game.setName("../Color Link");
        presenter.download(game);
        assertEquals(0, downloads().getDownloadListCount());

        game.setName("Color Link");
        // The same game with a plain name downloads into the folder as usual.
        presenter.download(game);
        waitForState(DownloadState.FINISHED);
        assertTrue(new File(downloads, "Color Link.apk").isFile());
    }
}
