/*
 * Exercises the main screen through the helpers in Screens. Each test stores a config as the
 * splash would, builds MainActivity and drains its looper. It then taps rows of the emote list and
 * checks the list layout, the detail dialog, the interstitial queue's states, the banners, the
 * more-apps tab and the rating prompt. The helpers read the newest dialog, so each check of the
 * detail must follow the tap that opened it.
 */
package com.galdator.dance.challenge.bailes;

import static com.galdator.dance.challenge.bailes.Screens.app;
import static com.galdator.dance.challenge.bailes.Screens.config;
import static com.galdator.dance.challenge.bailes.Screens.idle;
import static com.galdator.dance.challenge.bailes.Screens.interstitials;
import static com.galdator.dance.challenge.bailes.Screens.main;
import static com.galdator.dance.challenge.bailes.Screens.stubConfig;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.galdator.dance.challenge.bailes.config.InterstitialState;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerViewChannels);
    }

    private static void tap(MainActivity main, int position) {
        // The position must already be laid out, or findViewHolderForAdapterPosition returns null;
        // only rows 0 to 3 are used here.
        list(main).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String detailTitle() {
        // Reads the newest dialog, so it reflects the detail opened by the last tap.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.detailTitleEmote);
    }

    @Test
    public void listsTheEmotesInOneColumnInPortrait() throws Exception {
        JsonObject config = stubConfig();
        config.addProperty("showEmotes", "y");
        MainActivity main = main(config);

        // The adapter holds every emote AppUtils lists, and portrait uses a single span.
        assertEquals(AppUtils.getEmotes().size(), list(main).getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) list(main).getLayoutManager()).getSpanCount());
        View row = list(main).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Breakin'", text(row, R.id.textViewEmoteName));
        assertEquals("Bust a move!", text(row, R.id.textViewEmoteDescription));
    }

    @Test
    @Config(qualifiers = "land")
    public void twoColumnsInLandscapeAndNoListUnlessShowEmotesIsY() throws Exception {
        assertEquals(2, ((GridLayoutManager) list(main(stubConfig())).getLayoutManager()).getSpanCount());

        JsonObject config = stubConfig();
        config.addProperty("showEmotes", "N");
        // Setting showEmotes to "N" leaves the list with no adapter at all.
        assertNull(list(main(config)).getAdapter());

        // A failed fetch stores "null": the screen opens on an empty config.
        AppUtils.savePreference(app(), "file_pref", "null");
        // setupActivity bypasses main(), so the stored "null" is what the screen reads.
        assertNull(list(Robolectric.setupActivity(MainActivity.class)).getAdapter());
    }

    @Test
    public void tapOpensTheDetailWithItsVideoPlaying() throws Exception {
        MainActivity main = main(stubConfig());
        tap(main, 0);

        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Best Mates", detailTitle());
        assertEquals("Who's your best Mate?", ((TextView) detail.findViewById(R.id.detailDescriptionEmote)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) detail.findViewById(R.id.detailVideoEmote));
        // The video is a raw resource of the app, addressed by package name and resource id, and
        // it is already started.
        assertEquals("android.resource://" + main.getPackageName() + "/" + R.raw.best_mates, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(detail.findViewById(R.id.detailButtonShareEmote).isShown());
    }

    @Test
    public void everyFourthTapShowsALoadedInterstitialBeforeTheDetail() throws Exception {
        MainActivity main = main(stubConfig());
        Interstitial first = interstitials(main).get(0);
        // The stub config's first queued interstitial has id 4.
        assertEquals(4, first.getId());

        // Taps one to three leave the interstitial loaded; the fourth tap shows it, and the detail
        // still opens.
        for (int position = 0; position < 3; position++) {
            tap(main, position);
            assertEquals(InterstitialState.LOADED, first.getState());
        }
        tap(main, 3);
        assertEquals(InterstitialState.SHOWED, first.getState());
        assertEquals("Disco Fever", detailTitle());
        // Draining the looper brings the shown entry back to LOADED.
        idle();
        assertEquals(InterstitialState.LOADED, first.getState());

        // The count starts over after a show, so the next tap opens the detail with no
        // interstitial.
        tap(main, 0);
        assertEquals(InterstitialState.LOADED, first.getState());
        assertEquals("Best Mates", detailTitle());
    }

    @Test
    public void unknownNetworkLoadsNothingSoTheFourthTapOpensTheDetailAtOnce() throws Exception {
        // One order row only: the main screen's row 1 falls back to row 0. Its id 9 names no
        // interstitial and is left out.
        JsonObject config = config("UNKNOWN", "unknown-1");
        config.getAsJsonArray("interstitialOrder").get(0).getAsJsonArray().add(9);
        MainActivity main = main(config);
        // The row is now [1, 9]; the queue keeps only entry 1, which never leaves INIT.
        List<Interstitial> queue = interstitials(main);
        assertEquals(1, queue.size());
        assertEquals(InterstitialState.INIT, queue.get(0).getState());

        // Four taps with nothing loaded still land on the fourth emote's detail.
        for (int position = 0; position < 4; position++) {
            tap(main, position);
        }
        assertEquals("Disco Fever", detailTitle());
    }

    @Test
    public void providerEventsSetTheInterstitialState() throws Exception {
        MainActivity main = main(stubConfig());
        Interstitial first = interstitials(main).get(0);

        // Each provider callback maps to one state: failed gives FAILED, clicked gives OPENED,
        // timeout goes back to INIT, and showed gives SHOWED, after which a looper drain reloads
        // the entry.
        main.onInterstitialFailed(first);
        assertEquals(InterstitialState.FAILED, first.getState());
        main.onInterstitialClicked(first);
        assertEquals(InterstitialState.OPENED, first.getState());
        main.onInterstitialTimeout(first);
        assertEquals(InterstitialState.INIT, first.getState());
        main.onInterstitialShowed(first);
        assertEquals(InterstitialState.SHOWED, first.getState());
        idle();
        assertEquals(InterstitialState.LOADED, first.getState());
    }

    @Test
    public void eachNetworkLoadsAndShowsInterstitialsAndMakesBanners() throws Exception {
        // Each network gets a fresh screen whose only interstitial and first banner both use that
        // network.
        for (String network : new String[] {"ADMOB", "FACEBOOK", "STARTAPP", "APPNEXT"}) {
            JsonObject config = config(network, "placement-1");
            config.addProperty("firstBannerNetwork", network);
            MainActivity main = main(config);
            Interstitial interstitial = interstitials(main).get(0);
            assertEquals(network, InterstitialState.LOADED, interstitial.getState());

            for (int position = 0; position < 4; position++) {
                tap(main, position);
            }
            // Either state passes, so the test holds whether or not the close has already come
            // back.
            assertTrue(network, interstitial.getState() == InterstitialState.SHOWED || interstitial.getState() == InterstitialState.CLOSED);
            assertEquals(network, "Disco Fever", detailTitle());

            RelativeLayout banner = main.findViewById(R.id.ad);
            // APPNEXT leaves the banner slot empty; the other networks put a labelled view in it.
            if (network.equals("APPNEXT")) {
                assertEquals(0, banner.getChildCount());
            } else {
                assertTrue(network, ((TextView) banner.getChildAt(0)).getText().length() > 0);
            }
        }
    }

    @Test
    public void shareShowsALoadedInterstitialThenOffersTheVideo() throws Exception {
        MainActivity main = main(stubConfig());
        Interstitial first = interstitials(main).get(0);
        tap(main, 0);
        // Share is pressed after a single tap, yet the loaded interstitial shows, so sharing does
        // not wait for the fourth tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.detailButtonShareEmote).performClick();
        assertEquals(InterstitialState.SHOWED, first.getState());

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("details?id=" + main.getPackageName()));
        Uri video = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must hold exactly the same bytes as the raw video.
        try (InputStream shared = main.getContentResolver().openInputStream(video);
             InputStream raw = main.getResources().openRawResource(R.raw.best_mates)) {
            assertArrayEquals(raw.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void moreAppsTabShowsTheConfiguredPageUnlessItIsEmpty() throws Exception {
        MainActivity main = main(stubConfig());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        WebView web = main.findViewById(R.id.webView);
        navigation.setSelectedItemId(R.id.navigation_more_apps);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        // The WebView loads the config's moreApps address, and switching tabs swaps which of the
        // two views is visible.
        assertEquals("http://localhost:8787/more.html", shadowOf(web).getLastLoadedUrl());
        navigation.setSelectedItemId(R.id.navigation_channels);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, list(main).getVisibility());

        JsonObject config = stubConfig();
        config.addProperty("moreApps", "");
        navigation = main(config).findViewById(R.id.navigation);
        // An empty moreApps removes the tab from the menu.
        assertNull(navigation.getMenu().findItem(R.id.navigation_more_apps));
    }

    @Test
    public void aFailedBannerFallsBackToTheSecondNetworkOnlyOnce() throws Exception {
        JsonObject config = stubConfig();
        // With the first placement empty, the slot gets two children, and the second is labelled
        // by the fallback network.
        config.addProperty("firstBannerPlacementId", "");
        RelativeLayout banner = main(config).findViewById(R.id.ad);
        assertEquals(2, banner.getChildCount());
        assertEquals("Audience Network", ((TextView) banner.getChildAt(1)).getText().toString());

        // Emptying the second placement as well still gives two children, so no third attempt
        // follows.
        config.addProperty("secondBannerPlacementId", "");
        banner = main(config).findViewById(R.id.ad);
        assertEquals(2, banner.getChildCount());
    }

    private static void rate(MainActivity main, int stars) {
        // The prompt is found by its fragment tag "plain-dialog" and must already be showing,
        // since getDialog() is used at once.
        DialogFragment prompt = (DialogFragment) main.getFragmentManager().findFragmentByTag("plain-dialog");
        ((RatingBar) prompt.getDialog().findViewById(R.id.ratingStars)).setRating(stars);
        prompt.getDialog().findViewById(R.id.ratingSend).performClick();
    }

    @Test
    public void ratingPromptSendsLowRatingsByEmailAndHighOnesToTheStoreOnce() throws Exception {
        MainActivity main = main(stubConfig());
        rate(main, 2);
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // A 2-star rating starts only a mailto: intent to the email_contact address.
        assertEquals(Uri.parse("mailto:" + main.getString(R.string.email_contact)), email.getData());

        main = main(stubConfig());
        rate(main, 5);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        // After a high rating, a fresh main screen shows no prompt.
        assertNull(main(stubConfig()).getFragmentManager().findFragmentByTag("plain-dialog"));
    }
}
