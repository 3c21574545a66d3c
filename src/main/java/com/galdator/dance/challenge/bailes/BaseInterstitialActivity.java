/*
 * Base activity that reads an ad config from saved preferences, builds this screen's interstitials
 * in priority order, starts loading each one through a per-network provider, and shows the first
 * one that has loaded. Providers report every event back through the InterstitialListener methods
 * here, which set the interstitial's state and, after a show, start a new load. Banners go into
 * bannerContainer through loadBanner, and a banner failure leads onBannerRequested to switch once
 * to the config's second banner network. A subclass calls initActivity from onCreate and must set
 * bannerContainer before loadBanner runs.
 */
package com.galdator.dance.challenge.bailes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.galdator.dance.challenge.bailes.ads.AdmobProvider;
import com.galdator.dance.challenge.bailes.ads.AppnextProvider;
import com.galdator.dance.challenge.bailes.ads.FacebookProvider;
import com.galdator.dance.challenge.bailes.ads.InterstitialListener;
import com.galdator.dance.challenge.bailes.ads.InterstitialProvider;
import com.galdator.dance.challenge.bailes.ads.NetworkType;
import com.galdator.dance.challenge.bailes.ads.StartAppProvider;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.galdator.dance.challenge.bailes.config.Blog;
import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.galdator.dance.challenge.bailes.config.InterstitialState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseInterstitialActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Config interstitials keyed by id, filled in setupInterstitials and used there only to look
     * up the ids of the chosen order row.
     */
    private Map<Integer, Interstitial> interstitialsById;
    /**
     * This screen's interstitials in priority order; showLoadedInterstitial scans it front to
     * back, and the callbacks change state on these same objects.
     */
    private List<Interstitial> interstitials;
    protected Blog blog;
    protected String pendingAction;
    protected RelativeLayout bannerContainer;

    /**
     * Stays true until onBannerRequested handles the first banner failure.
     */
    private boolean firstBannerPending = true;

    /**
     * Each field holds the provider from the latest loadInterstitial call for its network, and
     * showLoadedInterstitial shows through it, so a new load for a network replaces the provider
     * that a later show uses.
     */
    protected InterstitialProvider admobProvider;
    protected InterstitialProvider facebookProvider;
    protected InterstitialProvider startAppProvider;
    protected InterstitialProvider appnextProvider;

    /**
     * Kept apart from the interstitial providers, so loading a banner leaves those fields
     * untouched.
     */
    protected InterstitialProvider bannerStartAppProvider;
    protected InterstitialProvider bannerAdmobProvider;
    protected InterstitialProvider bannerFacebookProvider;

    public InterstitialListener listener = null;

    /**
     * Runs super.onCreate itself, so it takes the place of that call in a subclass's onCreate.
     * selectedInterstitialOrder picks the row of the config's interstitial order for this screen,
     * and every interstitial in that row has started loading before this returns.
     */
    protected void initActivity(Bundle savedInstanceState, int layoutId, int selectedInterstitialOrder) {
        super.onCreate(savedInstanceState);

        //Set Layout Id
        setContentView(layoutId);

        //Register this activity as the interstitial listener
        listener = this;
        Type type = new TypeToken<Blog>(){}.getType();
        Gson gson = new Gson();

        try {
            blog = gson.fromJson(AppUtils.loadPreference(this, "file_pref"), type);
        } catch (Exception exception) {
            //Fall back to an empty config
            blog = new Blog();
        }
        // A failed fetch is stored as "null", which parses to null: the same fallback.
        if (blog == null) {
            blog = new Blog();
        }

        // If setup fails, the list stays empty and the loop starts no load.
        setupInterstitials(selectedInterstitialOrder);
        for(Interstitial i : interstitials) {
            loadInterstitial(i);
        }
    }

    /**
     * Each callback sets the state matching the event and writes the interstitial back; of these
     * states only SHOWED leads to a new load.
     */
    @Override
    public void onInterstitialShowed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    /**
     * A failed load stays FAILED; nothing here retries it, and showLoadedInterstitial skips it.
     */
    @Override
    public void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    /**
     * A show found nothing ready, so the state returns to INIT; no reload starts here, so this
     * interstitial is skipped until another load is started for it.
     */
    @Override
    public void onInterstitialTimeout(Interstitial interstitial) {
        interstitial.setState(InterstitialState.INIT);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    /**
     * OPENED is skipped by showLoadedInterstitial like every state other than LOADED.
     */
    @Override
    public void onInterstitialClicked(Interstitial interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        refreshInterstitial(interstitial);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    /**
     * Puts the object back at the index indexOf finds by equals; the caller has already changed
     * that same object. After SHOWED a new load starts through a new provider, e.g. for ADMOB
     * right after show() returns.
     */
    private void refreshInterstitial(Interstitial interstitial) {
        int position = interstitials.indexOf(interstitial);
        interstitials.set(position, interstitial);

        //A shown interstitial is loaded again for the next time
        if (interstitial.getState().equals(InterstitialState.SHOWED)) {
            loadInterstitial(interstitial);
        }
    }

    /**
     * Unknown network names become DUMMY, which matches no case, so nothing loads and the state
     * stays as it was. Each call builds a new provider, wires this activity as its listener and
     * starts the load; results arrive later through the callbacks.
     */
    protected void loadInterstitial(Interstitial interstitial) {
        NetworkType type;
        try {
            type = NetworkType.valueOf(interstitial.getNetworkType());
        } catch(IllegalArgumentException exception) {
            type = NetworkType.DUMMY;
        }

        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
        switch(type) {
            case ADMOB:
                admobProvider = new AdmobProvider();
                admobProvider.listener = this;
                admobProvider.loadInterstitial(this, interstitial);
                break;
            case STARTAPP:
                startAppProvider = new StartAppProvider();
                startAppProvider.listener = this;
                startAppProvider.loadInterstitial(this, interstitial);
                break;
            case FACEBOOK:
                facebookProvider = new FacebookProvider();
                facebookProvider.listener = this;
                facebookProvider.loadInterstitial(this, interstitial);
                break;
            case APPNEXT:
                appnextProvider = new AppnextProvider();
                appnextProvider.listener = this;
                appnextProvider.loadInterstitial(this, interstitial);
                break;
        }
    }

    /**
     * Shows the first LOADED interstitial in list order and returns it, or null if none is loaded.
     * The state is not changed here; the provider's callbacks set it afterwards. For example, with
     * order [A, B] and only B loaded, B is shown and returned.
     */
    protected Interstitial showLoadedInterstitial() {
        for(Interstitial i : interstitials) {
            if (i.getState().equals(InterstitialState.LOADED)) {
                switch(NetworkType.valueOf(i.getNetworkType())) {
                    case ADMOB:
                        admobProvider.showInterstitial(i);
                        return i;
                    case STARTAPP:
                        startAppProvider.showInterstitial(i);
                        return i;
                    case FACEBOOK:
                        facebookProvider.showInterstitial(i);
                        return i;
                    case APPNEXT:
                        appnextProvider.showInterstitial(i);
                        return i;
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    //Falls back to the second banner network, only once
    @Override
    public void onBannerRequested() {
        // Example: the first network's banner fails, so the second network's banner is added to
        // bannerContainer next to the failed view; if that one fails too, the flag is already
        // false and nothing more happens.
        if (firstBannerPending) {
            loadBanner(blog.getSecondBannerNetwork(), blog.getSecondBannerPlacementId());
        }
        firstBannerPending = false;
    }

    /**
     * Unknown names become DUMMY; APPNEXT and DUMMY match no case, so nothing is added to
     * bannerContainer.
     */
    protected void loadBanner(String networkType, String bannerPlacementId) {
        NetworkType type;
        try {
            type = NetworkType.valueOf(networkType);
        } catch(IllegalArgumentException exception) {
            type = NetworkType.DUMMY;
        }

        switch (type) {
            case ADMOB:
                bannerAdmobProvider = new AdmobProvider();
                bannerAdmobProvider.listener = this;
                // Only the AdMob view gets its load request built and started here; the other
                // branches add the provider's view as it is returned.
                AdView adView = (AdView) bannerAdmobProvider.createBannerView(this, bannerPlacementId);

                AdRequest.Builder adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID");
                adView.loadAd(adRequest.build());

                bannerContainer.addView(adView);
                break;
            case STARTAPP:
                bannerStartAppProvider = new StartAppProvider();
                bannerStartAppProvider.listener = this;
                bannerContainer.addView(bannerStartAppProvider.createBannerView(this, bannerPlacementId));
                break;
            case FACEBOOK:
                bannerFacebookProvider = new FacebookProvider();
                bannerFacebookProvider.listener = this;
                bannerContainer.addView(bannerFacebookProvider.createBannerView(this, bannerPlacementId));
                break;
        }
    }

    /**
     * Builds the ordered list. An order index past the last row uses row 0, e.g. with 2 rows,
     * index 5 uses row 0. An id missing from the interstitial list is left out. On an exception the
     * list keeps what was built so far, possibly nothing.
     */
    private void setupInterstitials(int activityOrder) {
        interstitialsById = new HashMap<>();
        interstitials = new ArrayList<>();
        try {
            for (Interstitial i : blog.getInterstitials()) {
                interstitialsById.put(i.getId(), i);
            }

            // A negative index passes this check and then fails on the array access, landing in
            // the IndexOutOfBoundsException branch.
            int selectedOrder = activityOrder >= blog.getInterstitialOrder().length ? 0 : activityOrder;
            for (Integer id : blog.getInterstitialOrder()[selectedOrder]) {
                // Ids with no matching interstitial are skipped, and a repeated id adds the same
                // object twice.
                if (interstitialsById.containsKey(id)) {
                    interstitials.add(interstitialsById.get(id));
                }
            }
        } catch (IndexOutOfBoundsException exception) {
            // Reached when the order array is empty, since index 0 is then out of range, or when
            // the index is negative.
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True if any interstitial in the list is LOADED; an empty list gives false.
     */
    protected boolean hasLoadedInterstitial() {
        for (Interstitial interstitial : interstitials) {
            if (interstitial.getState().equals(InterstitialState.LOADED)) {
                return true;
            }
        }
        return false;
    }
}
