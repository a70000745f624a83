package com.velvitra.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvitra.gp.base.BaseRequest;
import com.velvitra.gp.constant.Constant;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.utils.MD5Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/** The four content server requests through Repository and RestClient, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    /** A request as the presenters make it. */
    private static BaseRequest request(String method, String categoryId, int pageNo, int pageSize) {
        // Built field by field the way the presenters do it; the timestamp and method must be set
        // before the sign, since the sign is computed from them.
        BaseRequest request = new BaseRequest();
        request.setAppId(GameApplication.appId);
        request.setAppSecret(GameApplication.sec);
        request.setTimestamp(System.currentTimeMillis());
        request.setMethod(method);
        request.setDeviceId(GameApplication.deviceId);
        request.setImsi(GameApplication.imsi);
        // The sign is MD5 of Constant.SIGN filled with the app id, method and timestamp, so
        // changing any of these afterwards makes it stale.
        request.setSign(MD5Utils.MD5(String.format(Constant.SIGN, request.getAppId(), request.getMethod(), request.getTimestamp())));
        request.setCategoryId(categoryId);
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setLanguage("GB");
        return request;
    }

    /**
     * Keeps the last value or error in volatile fields, so a result delivered on another thread is
     * seen by the test thread polling through waitFor.
     */
    private static class Result<T> extends Subscriber<T> {
        volatile T value;
        volatile Throwable error;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(T t) {
            // Only the last onNext is kept; an earlier one would be overwritten.
            value = t;
        }

        /**
         * Fails the test with the received error wrapped, otherwise returns the value; waitFor
         * times out after 15 s if neither comes.
         */
        T await() throws InterruptedException {
            AppTestSupport.waitFor("the answer", () -> value != null || error != null);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }

        /**
         * The reverse of await: a value arriving instead of an error fails the test.
         */
        Throwable awaitError() throws InterruptedException {
            AppTestSupport.waitFor("the error", () -> value != null || error != null);
            assertNotNull("expected an error, got " + value, error);
            return error;
        }
    }

    private static List<String> names(List<GameEntity> games) {
        List<String> names = new ArrayList<>();
        for (GameEntity game : games) {
            names.add(game.getName());
        }
        return names;
    }

    /**
     * Always asks for category "002004" with the rank method; only the page number and size vary.
     */
    private static List<GameEntity> rankPage(int pageNo, int pageSize) throws InterruptedException {
        Result<List<GameEntity>> result = new Result<>();
        Repository.getInstance().requestRankList(request("content.gamebarapp.list", "002004", pageNo, pageSize), result);
        return result.await();
    }

    @Test
    public void rankListIsMostDownloadedFirstAndPaged() throws Exception {
        // With page size 5 the twelve games split into pages of 5, 5 and 2; pages are numbered
        // from 0.
        List<GameEntity> first = rankPage(0, 5);
        assertEquals(Arrays.asList("Block Drop", "Shadow Run", "Street Kick", "Sky Sniper", "Iron Fist"), names(first));
        GameEntity top = first.get(0);
        assertEquals("Puzzle", top.getCategoryname());
        // A description with parentheses must come through unchanged.
        assertEquals("the parentheses in a description stay", "Fit the falling blocks (all seven shapes) into full lines.", top.getInstruction());
        assertEquals("143000", top.getDownloadnum());
        // The size is a double, compared with a small tolerance.
        assertEquals(12.6, top.getSize(), 0.001);
        assertEquals(5, top.getLevel());
        assertEquals(AppTestSupport.SERVER + "files/g010.apk", top.getDownloadurl());
        assertEquals(2, top.getPictures().size());

        assertEquals(Arrays.asList("Bubble Farm", "Word Maze", "Tiny Chef", "Pro Tennis", "Space Blaster"), names(rankPage(1, 5)));
        assertEquals(Arrays.asList("Slam Dunk", "Color Link"), names(rankPage(2, 5)));
    }

    @Test
    public void categoryListHoldsThatCategoryOnly() throws Exception {
        Result<List<GameEntity>> result = new Result<>();
        // A page size of 1000 fetches the whole category in one page; "002004003" is the Action
        // category.
        Repository.getInstance().requestCategoryList(request("content.appCenter.list", "002004003", 0, 1000), result);
        List<GameEntity> games = result.await();
        assertEquals(Arrays.asList("Shadow Run", "Iron Fist"), names(games));
        for (GameEntity game : games) {
            assertEquals("002004003", game.getCategoryid());
            assertEquals("Action", game.getCategoryname());
        }
    }

    @Test
    public void bannersLeadToImagesTheServerServes() throws Exception {
        Result<List<GameBannerEntity>> result = new Result<>();
        Repository.getInstance().requestBannerList(request("content.gameviewpager.list", "0", 0, 0), result);
        List<GameBannerEntity> banners = result.await();
        assertEquals(3, banners.size());
        assertEquals("Block Drop", banners.get(0).getShowText());
        for (GameBannerEntity banner : banners) {
            HttpURLConnection connection = (HttpURLConnection) new URL(banner.getImageUrl()).openConnection();
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        }
    }

    @Test
    public void recommendListHasTheFirstThreeGamesOfEachCategory() throws Exception {
        Result<List<GameRecommendEntity>> result = new Result<>();
        Repository.getInstance().requestRecommendList(request("content.gamebarRecommend.list", "002004", 0, 0), result);
        List<GameRecommendEntity> groups = result.await();
        // Five category groups; Kids holds only two games, so a group may be shorter than three.
        assertEquals(5, groups.size());
        assertEquals("Kids", groups.get(0).getCategoryName());
        assertEquals(Arrays.asList("Bubble Farm", "Tiny Chef"), names(groups.get(0).getDatas()));
        assertEquals("Sports", groups.get(1).getCategoryName());
        assertEquals(Arrays.asList("Street Kick", "Pro Tennis", "Slam Dunk"), names(groups.get(1).getDatas()));
        assertEquals("Puzzle", groups.get(4).getCategoryName());
    }

    @Test
    public void wrongSignUnknownMethodAndStoppedServerReachOnError() throws Exception {
        BaseRequest wrongSign = request("content.gamebarapp.list", "002004", 0, 10);
        // The sign covers a different string from the request's fields, so the server answers 403,
        // carried by Retrofit's HttpException.
        wrongSign.setSign(MD5Utils.MD5("appId=someone-else"));
        Result<List<GameEntity>> signed = new Result<>();
        Repository.getInstance().requestRankList(wrongSign, signed);
        assertEquals(403, ((HttpException) signed.awaitError()).code());

        Result<List<GameEntity>> unknown = new Result<>();
        // The sign is computed with the unknown method, so only the method is wrong and the server
        // answers 400.
        Repository.getInstance().requestRankList(request("content.unknown.list", "002004", 0, 10), unknown);
        assertEquals(400, ((HttpException) unknown.awaitError()).code());

        // The rule's server is stopped mid-test, so the request cannot connect and onError
        // receives an IOException.
        server.stop();
        Result<List<GameEntity>> stopped = new Result<>();
        Repository.getInstance().requestRankList(request("content.gamebarapp.list", "002004", 0, 10), stopped);
        assertTrue(stopped.awaitError() instanceof java.io.IOException);
    }
}
