/*
 * Covers the splash screen against a real HTTP server. Each test serves a config with serve(),
 * starts SplashActivity and polls with waitFor until the splash opens the main screen or reaches
 * the expected state. The server field holds the running server, and stopServer closes it after
 * every test. started peeks at the next started intent without consuming it, so a test can still
 * fetch that intent afterwards.
 */
package com.galdator.dance.challenge.bailes;

import static com.galdator.dance.challenge.bailes.Screens.app;
import static com.galdator.dance.challenge.bailes.Screens.config;
import static com.galdator.dance.challenge.bailes.Screens.interstitials;
import static com.galdator.dance.challenge.bailes.Screens.serve;
import static com.galdator.dance.challenge.bailes.Screens.stubConfig;
import static com.galdator.dance.challenge.bailes.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galdator.dance.challenge.bailes.config.Blog;
import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.galdator.dance.challenge.bailes.config.InterstitialState;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static boolean started(SplashActivity splash, Class<?> screen) {
        Intent intent = shadowOf(splash).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** Empty row, no package: the splash goes on to the main screen as soon as it has the config. */
    private static JsonObject plainConfig() throws Exception {
        // config() with no arguments gives no interstitials and one empty order row.
        JsonObject config = config();
        config.addProperty("crossPromotionPackage", "");
        return config;
    }

    @Test
    public void fetchesTheConfigStoresItAndTheMainScreenReadsIt() throws Exception {
        server = serve(plainConfig());
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> started(splash, MainActivity.class));

        // The splash stored the fetched JSON under file_pref, and it is parsed back into Blog to
        // check two fields.
        Blog stored = new Gson().fromJson(AppUtils.loadPreference(splash, "file_pref"), Blog.class);
        assertEquals("http://localhost:8787/more.html", stored.getMoreApps());
        assertEquals("ADMOB", stored.getFirstBannerNetwork());
        // The main screen is built from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewChannels);
        assertEquals(AppUtils.getEmotes().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void offlineToastsAndRetriesUntilOnline() throws Exception {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is saved before it is cleared, so it can be put back later.
        NetworkInfo online = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View retry = splash.findViewById(R.id.buttonRetryConnection);
        // While offline, the splash toasts noInternetConnection and shows retry instead of
        // fetching.
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());

        ShadowToast.reset();
        // A retry while still offline repeats the toast and keeps the button visible.
        retry.performClick();
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());

        connectivity.setActiveNetworkInfo(online);
        // The server starts only now, so the fetch after this retry is the first to reach it, and
        // retry hides once that fetch begins.
        server = serve(plainConfig());
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        waitFor(() -> started(splash, MainActivity.class));
    }

    @Test
    public void crossPromotionPanelOpensTheStoreAndItsCloseOpensTheMainScreen() throws Exception {
        server = serve(stubConfig());
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final View panel = splash.findViewById(R.id.frameCrossPromotion);
        final ImageView picture = splash.findViewById(R.id.imageCross);
        // Both the panel and its picture, fetched as cross.png beside the config, must be ready.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
        // The splash interstitial shows and closes; with a package set the splash stays.
        waitFor(() -> interstitials(splash).get(0).getState() == InterstitialState.SHOWED);
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.buttonCross).performClick();
        // The store link carries the package named in the stub config.
        assertEquals(Uri.parse("market://details?id=com.example.stepsgame"), shadowOf(splash).getNextStartedActivity().getData());
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel is what starts the main screen here.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheFirstLoadedInterstitialAfterTwoSecondsThenOpensTheMainScreen() throws Exception {
        JsonObject config = stubConfig();
        config.addProperty("crossPromotionPackage", "");
        server = serve(config);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Waits for all four queued entries, with the last one loaded, before the timing below
        // starts.
        waitFor(() -> interstitials(splash) != null && interstitials(splash).size() == 4
                && interstitials(splash).get(3).getState() == InterstitialState.LOADED);
        // This is wall-clock time, since waitFor sleeps for real as it advances the looper.
        long loaded = System.currentTimeMillis();
        assertEquals(View.GONE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        waitFor(() -> started(splash, MainActivity.class));
        // At least 1500 ms must pass between the last load and the start of the main screen.
        assertTrue(System.currentTimeMillis() - loaded >= 1500);
        List<Interstitial> queue = interstitials(splash);
        assertEquals(InterstitialState.SHOWED, queue.get(0).getState());
        // Only the first entry is shown; the second stays loaded.
        assertEquals(InterstitialState.LOADED, queue.get(1).getState());
    }

    /** Serves the config with no package and waits for the splash to open the main screen. */
    private List<Interstitial> queueOnceMainOpens(JsonObject config) throws Exception {
        // Stops any server from an earlier call so the next config can be served within the same
        // test.
        stopServer();
        config.addProperty("crossPromotionPackage", "");
        server = serve(config);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> started(splash, MainActivity.class));
        // Consumes the main screen's intent.
        shadowOf(splash).getNextStartedActivity();
        return interstitials(splash);
    }

    @Test
    public void failedOrUnshownInterstitialsStillOpenTheMainScreen() throws Exception {
        // A single AdMob entry with an empty placement fails, yet the main screen still opens.
        assertEquals(InterstitialState.FAILED, queueOnceMainOpens(config("ADMOB", "")).get(0).getState());

        // Every entry fails; id 9 names no interstitial and is left out.
        JsonObject config = config("ADMOB", "", "FACEBOOK", "");
        config.getAsJsonArray("interstitialOrder").get(0).getAsJsonArray().add(9);
        // The row [1, 2, 9] keeps two entries.
        assertEquals(2, queueOnceMainOpens(config).size());

        // The second AdMob entry fails and replaces the provider, so the first one's show times out.
        assertEquals(InterstitialState.INIT, queueOnceMainOpens(config("ADMOB", "admob-1", "ADMOB", "")).get(0).getState());
    }

    @Test
    public void showsInRowOrderNotInLoadOrder() throws Exception {
        JsonObject config = config("ADMOB", "admob-1", "FACEBOOK", "facebook-1");
        config.addProperty("crossPromotionPackage", "");
        server = serve(config);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Up to the queue's loads, whose answers stay pending on the main looper.
        while (interstitials(splash) == null) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        List<Interstitial> queue = interstitials(splash);
        // Marks the second entry loaded before the first.
        splash.onInterstitialLoaded(queue.get(1));

        waitFor(() -> started(splash, MainActivity.class));
        // The first entry in the row is still the one shown, and the second stays loaded.
        assertEquals(InterstitialState.SHOWED, queue.get(0).getState());
        assertEquals(InterstitialState.LOADED, queue.get(1).getState());
    }
}
