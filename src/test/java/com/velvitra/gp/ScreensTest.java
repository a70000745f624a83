package com.velvitra.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.main.MainActivity;
import com.velvitra.gp.ui.category.CategoryDetailActivity;
import com.velvitra.gp.ui.detail.DetailActivity;
import com.velvitra.gp.widgets.SimpleRatingBar;
import com.velvitra.gp.widgets.banner.BannerView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rank, recommend, category, category detail and game detail screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static GameEntity game(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return (GameEntity) intent.getSerializableExtra("object");
    }

    /**
     * Needs both an adapter and a laid-out child, since rows are read right after this returns.
     */
    private static RecyclerView loaded(final RecyclerView list) throws InterruptedException {
        AppTestSupport.waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void rankRowsShowTheGamesWithMedalsAndOpenTheirDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rank = loaded((RecyclerView) main.findViewById(R.id.rv_rank));
        // All twelve rank games fit in the first load.
        assertEquals(12, rank.getAdapter().getItemCount());
        View first = rank.getChildAt(0);
        assertEquals("Block Drop", text(first, R.id.tv_app_title));
        // Category and size are joined as "category | size" with an M after the size, e.g. "Puzzle
        // | 12.6M".
        assertEquals("Puzzle | 12.6M", text(first, R.id.tv_app_category_size));
        assertEquals("Fit the falling blocks (all seven shapes) into full lines.", text(first, R.id.tv_description));
        assertEquals("143000", text(first, R.id.tv_download_num));
        // The rating bar shows the game's level, 5 for Block Drop.
        assertEquals(5, ((SimpleRatingBar) first.findViewById(R.id.iv_start_bar)).getRating(), 0);
        // The top three rows carry medals 1, 2 and 3 in order, checked by the resource id each
        // background was created from.
        int[] medals = {R.drawable.ic_top_1, R.drawable.ic_top_2, R.drawable.ic_top_3};
        for (int i = 0; i < 3; i++) {
            View medal = rank.getChildAt(i).findViewById(R.id.iv_rank_gold);
            assertEquals(medals[i], shadowOf(medal.getBackground()).getCreatedFromResId());
        }

        // Tapping the second row's title opens that row's game, Shadow Run.
        AppTestSupport.tap(rank, rank.getChildAt(1).findViewById(R.id.tv_app_title));
        assertEquals("Shadow Run", game(AppTestSupport.nextStarted(main)).getName());

        // Rows further down reuse the medal rows' views, and show no medal.
        for (int position = 3; position < 12; position++) {
            // Scrolls to one row at a time, so each later row is bound while the list recycles
            // views.
            rank.scrollToPosition(position);
            // The condition is already true, but waitFor idles the main looper once first, so the
            // scroll's layout runs before the holder is looked up.
            AppTestSupport.waitFor("the row", () -> true);
            View medal = rank.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_rank_gold);
            // A plain ColorDrawable background marks a row with no medal, so a reused medal row
            // must have its medal cleared.
            assertTrue(medal.getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void pullToRefreshReloadsAndAFailedLoadShowsAnError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rank = loaded((RecyclerView) main.findViewById(R.id.rv_rank));
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) rank.getParent();
        // Stopped after the first load, so the refresh's request fails.
        server.stop();
        // Cleared so the toast checked below can only come from the refresh.
        ShadowToast.reset();

        // A drag at the horizontal middle from y 10 to 400; since the ends differ, touch sends a
        // down, a move 20 pixels on, a move to 400 and an up there.
        AppTestSupport.touch(refresh, refresh.getWidth() / 2f, 10, 400);
        assertTrue(refresh.isRefreshing());
        // Robolectric draws no frames, so the end of the spinner's animation, which asks the page
        // to refresh, is played here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is whichever of the layout's two children is not the list; View's
        // onAnimationEnd is called through reflection.
        animationEnd.invoke(refresh.getChildAt(0) == rank ? refresh.getChildAt(1) : refresh.getChildAt(0));
        // Done only once a toast has been shown and the spinner has stopped.
        AppTestSupport.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null && !refresh.isRefreshing());
        // The toast text must include this host-and-port string.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:8765"));
    }

    @Test
    public void recommendIconAndBannerTapsOpenTheirGames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner view is looked up again until it exists, since it appears only after the
        // recommend list has loaded.
        AppTestSupport.waitFor("the banner", () -> main.findViewById(R.id.home_view_banner) != null);
        final BannerView banner = (BannerView) main.findViewById(R.id.home_view_banner);
        AppTestSupport.waitFor("the banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // The banner sits inside a row of the recommend list, so its parents are walked up to the
        // RecyclerView holding it.
        View parent = banner;
        while (!(parent instanceof RecyclerView)) {
            parent = (View) parent.getParent();
        }
        RecyclerView recommend = (RecyclerView) parent;
        // Six items in the list; the Kids group, first of the five groups the recommend request
        // returns, sits at position 1.
        assertEquals(6, recommend.getAdapter().getItemCount());

        View kids = recommend.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bubble Farm", text(kids, R.id.tv_essential_appname1));
        // The second icon of the Kids row opens Tiny Chef.
        AppTestSupport.tap(recommend, kids.findViewById(R.id.img_essentail_appicon2));
        assertEquals("Tiny Chef", game(AppTestSupport.nextStarted(main)).getName());

        // Jumps to the second banner without animation, so the tap below lands on it at once.
        banner.setCurrentItem(1, false);
        // The banner is both parent and target, so the tap lands at its own centre with no offset.
        AppTestSupport.tap(banner, banner);
        assertEquals("Shadow Run", game(AppTestSupport.nextStarted(main)).getName());
    }

    @Test
    public void categoryPicturesOpenTheirCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] pictures = {R.id.iv_puzzle, R.id.iv_children, R.id.iv_athletic, R.id.iv_shooting, R.id.iv_action};
        // Each id and name pair lines up with the picture at the same index.
        String[][] categories = {{"002004005", "Puzzle"}, {"002004001", "Kids"}, {"002004002", "Sports"},
                {"002004004", "Shooting"}, {"002004003", "Action"}};
        for (int i = 0; i < pictures.length; i++) {
            main.findViewById(pictures[i]).performClick();
            Intent intent = AppTestSupport.nextStarted(main);
            assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Arrays.asList(categories[i]),
                    Arrays.asList(intent.getStringExtra("categoryId"), intent.getStringExtra("categoryName")));
        }
    }

    @Test
    public void categoryDetailListsItsGamesUnderItsName() throws Exception {
        Intent intent = new Intent().putExtra("categoryId", "002004002").putExtra("categoryName", "Sports");
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar title comes from the categoryName extra.
        assertEquals("Sports", toolbar.getTitle());
        RecyclerView list = loaded((RecyclerView) activity.findViewById(R.id.rv_category_detail));
        // The Sports category holds three games.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Street Kick", text(list.getChildAt(0), R.id.tv_app_title));
        assertEquals("Sports | 60.1M", text(list.getChildAt(1), R.id.tv_app_category_size));

        AppTestSupport.tap(list, list.getChildAt(1).findViewById(R.id.tv_app_title));
        assertEquals("Pro Tennis", game(AppTestSupport.nextStarted(activity)).getName());

        // The toolbar's navigation button is an ImageButton child; clicking it must finish the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsEveryFieldOfTheGame() throws Exception {
        GameEntity game = new GameEntity();
        game.setName("Word Maze");
        game.setCategoryname("Puzzle");
        game.setSize(9.8);
        game.setInstruction("Find the hidden words in the grid.");
        game.setLevel(4);
        game.setDownloadnum("36000");
        game.setIcon(AppTestSupport.SERVER + "files/icon_puzzle.png");
        // Two picture URLs give two items in the detail's picture list.
        game.setPictures(Arrays.asList(AppTestSupport.SERVER + "files/screen_1.png", AppTestSupport.SERVER + "files/screen_2.png"));
        Intent intent = new Intent().putExtra("object", game);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Word Maze", text(screen, R.id.tv_app_title));
        assertEquals("Puzzle | 9.8M", text(screen, R.id.tv_app_category_size));
        assertEquals("Find the hidden words in the grid.", text(screen, R.id.tv_description));
        // The description appears twice: in the header and in the detail section.
        assertEquals("Find the hidden words in the grid.", text(screen, R.id.tv_detail_description));
        assertEquals("36000", text(screen, R.id.tv_download_num));
        assertEquals(4, ((SimpleRatingBar) activity.findViewById(R.id.iv_start_bar)).getRating(), 0);
        RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.rv_detail_pic_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The rating bar only shows the level and takes no clicks.
        assertFalse(((SimpleRatingBar) activity.findViewById(R.id.iv_start_bar)).isClickable());
        // An icon drawable must already be set once setup returns.
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.iv_icon)).getDrawable());
    }
}
