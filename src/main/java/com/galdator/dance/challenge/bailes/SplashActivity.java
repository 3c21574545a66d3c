/*
 * Runs the launch screen. It checks connectivity, downloads a page whose text holds a JSON config,
 * parses it into a Blog, saves it as a preference and, when a cross-promotion package is set,
 * shows a promo frame. It then builds an ordered queue of interstitials from that config, starts
 * loading each one through the provider for its network, and receives every provider callback
 * itself. The first successful load starts a 2-second wait, after which the first LOADED entry in
 * queue order is shown. Each entry's progress is kept in its own Interstitial state, and
 * openMainActivity ends the screen when there is nothing left to show or the user moves on.
 */
package com.galdator.dance.challenge.bailes;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galdator.dance.challenge.bailes.ads.AdmobProvider;
import com.galdator.dance.challenge.bailes.ads.AppnextProvider;
import com.galdator.dance.challenge.bailes.ads.FacebookProvider;
import com.galdator.dance.challenge.bailes.ads.InterstitialListener;
import com.galdator.dance.challenge.bailes.ads.InterstitialProvider;
import com.galdator.dance.challenge.bailes.ads.NetworkType;
import com.galdator.dance.challenge.bailes.ads.StartAppProvider;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.galdator.dance.challenge.bailes.config.Blog;
import com.galdator.dance.challenge.bailes.config.BlogDownloadCallback;
import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.galdator.dance.challenge.bailes.config.InterstitialState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity implements InterstitialListener, BlogDownloadCallback {
    public InterstitialListener interstitialListener = null;
    public BlogDownloadCallback blogCallback = null;
    private List<Interstitial> interstitials;
    /**
     * Maps config ids to entries; it is only read while the queue is being built.
     */
    private Map<Integer, Interstitial> interstitialsById;
    private Blog blog;
    /**
     * Lets only the first LOADED callback start the show delay; later loads just record their
     * state.
     */
    private boolean delayPending = true;
    /**
     * Failures reported by the queue's entries. When it reaches the queue's size, nothing is left
     * to show.
     */
    private int failedCount = 0;
    private RelativeLayout loadingLayout;
    /**
     * One field per network. Each load replaces the field for its network, so showing uses the
     * instance created for the most recent entry of that network.
     */
    private InterstitialProvider admobNetwork;
    private InterstitialProvider facebookNetwork;
    private InterstitialProvider startAppNetwork;
    private InterstitialProvider appNextNetwork;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross);

        interstitialListener = this;
        blogCallback = this;

        retryButton = findViewById(R.id.buttonRetryConnection);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        try {
            // With no network, a toast and a retry button appear. Each retry checks again, and
            // when online it hides the button and starts a fresh fetch; otherwise it just repeats
            // the toast.
            if (AppUtils.isNetworkAvailable(this)) {
                BlogFetchTask fetch = new BlogFetchTask();
                fetch.callback = this;
                fetch.execute(getString(R.string.server_url));
            } else {
                Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            retryButton.setVisibility(View.INVISIBLE);
                            BlogFetchTask fetch = new BlogFetchTask();
                            fetch.callback = SplashActivity.this;
                            fetch.execute(getString(R.string.server_url));
                        } else {
                            Toast.makeText(SplashActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        } catch (Exception ex) {
            // Any exception while starting the fetch skips the config and ads and goes straight to
            // the main screen.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBlogEntityDownloaded() {
        // Always uses the first order list. An empty queue, including one left empty because the
        // config failed to load, opens the main screen. Otherwise every entry starts loading back
        // to back without waiting, and the callbacks decide what happens next.
        this.buildInterstitialQueue(0);
        if (interstitials.size() == 0) {
            openMainActivity();
        } else {
            for (Interstitial interstitial : interstitials) {
                loadInterstitial(interstitial);
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back on the main screen
        // does not return here.
        finish();
    }

    /**
     * Rebuilds both collections before reading the config, so they are never null afterwards.
     * Duplicate ids keep the last entry. Ids in the order list with no matching interstitial are
     * left out.
     */
    private void buildInterstitialQueue(int queueIndex) {
        interstitialsById = new HashMap<>();
        interstitials = new ArrayList<>();

        try {
            for (Interstitial interstitial : blog.getInterstitials()) {
                interstitialsById.put(interstitial.getId(), interstitial);
            }

            // An index past the last order list wraps to 0; with 2 lists, index 2 becomes 0. With
            // no lists, index 0 still throws, and the first catch logs it.
            queueIndex = queueIndex >= blog.getInterstitialOrder().length ? 0 : queueIndex;

            for (int id : blog.getInterstitialOrder()[queueIndex]) {
                if (interstitialsById.containsKey(id)) {
                    interstitials.add(interstitialsById.get(id));
                }
            }

        } catch (IndexOutOfBoundsException ex) {
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A network name that matches no NetworkType constant falls back to DUMMY. That case creates
     * no provider, so such an entry gets no callbacks here.
     */
    protected void loadInterstitial(Interstitial interstitial) {
        NetworkType networkType;
        try {
            networkType = NetworkType.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException exception) {
            networkType = NetworkType.DUMMY;
        }

        Log.d("SPLASH_ACTIVITY", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());

        // Each call creates a new provider and registers this activity as its listener before
        // loading, so the callbacks below receive its results.
        switch (networkType) {
            case ADMOB:
                admobNetwork = new AdmobProvider();
                admobNetwork.listener = this;
                admobNetwork.loadInterstitial(this, interstitial);
                break;

            case STARTAPP:
                startAppNetwork = new StartAppProvider();
                startAppNetwork.listener = this;
                startAppNetwork.loadInterstitial(this, interstitial);
                break;

            case FACEBOOK:
                facebookNetwork = new FacebookProvider();
                facebookNetwork.listener = this;
                facebookNetwork.loadInterstitial(this, interstitial);
                break;

            case APPNEXT:
                appNextNetwork = new AppnextProvider();
                appNextNetwork.listener = this;
                appNextNetwork.loadInterstitial(this, interstitial);
                break;

            default:
                break;
        }
    }

    /**
     * Shows only the first LOADED entry in queue order and then returns, leaving later callbacks
     * to drive the flow. If no entry is LOADED, for example because all are still loading or were
     * reset by timeouts, the main screen opens.
     */
    protected void showNextInterstitial() {
        Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");
        for (Interstitial interstitial : interstitials) {
            if (interstitial.getState().equals(InterstitialState.LOADED)) {
                switch (NetworkType.valueOf(interstitial.getNetworkType())) {
                    case ADMOB:
                        admobNetwork.showInterstitial(interstitial);
                        break;

                    case STARTAPP:
                        startAppNetwork.showInterstitial(interstitial);
                        break;

                    case FACEBOOK:
                        facebookNetwork.showInterstitial(interstitial);
                        break;

                    case APPNEXT:
                        appNextNetwork.showInterstitial(interstitial);
                        break;
                    default:
                        break;
                }
                return;
            }
        }

        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        openMainActivity();
    }

    @Override
    public void onInterstitialShowed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
        // Waiting 2000 ms gives the other entries time to finish loading. An entry earlier in the
        // queue that loads within that window is then shown ahead of the one that arrived first.
        if (delayPending) {
            delayPending = false;
            DelayTask delay = new DelayTask();
            delay.execute(2000);
        }
    }

    /**
     * failedCount is never reset. With 3 queued entries, the third failure brings it to 3 and
     * opens the main screen.
     */
    @Override
    public void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
        // Once every entry has failed, nothing is left to show, so the splash moves on.
        if (++failedCount == interstitials.size()) {
            openMainActivity();
        }
    }

    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
        // When a cross-promotion package is set, closing the ad leaves the promo frame on screen,
        // and that frame's close button opens the main screen instead.
        if (blog.getCrossPromotionPackage().length() == 0) {
            openMainActivity();
        }
    }

    @Override
    public void onInterstitialTimeout(Interstitial interstitial) {
        // Back to INIT, so showNextInterstitial skips this entry because it is not LOADED, and
        // shows the next LOADED one or opens the main screen.
        interstitial.setState(InterstitialState.INIT);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
        showNextInterstitial();
    }

    @Override
    public void onInterstitialClicked(Interstitial interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getInsterstitialState());
    }

    /**
     * indexOf relies on Interstitial's equals. If no entry matches, the position is -1 and set
     * throws IndexOutOfBoundsException.
     */
    private void replaceInterstitial(Interstitial interstitial) {
        int position = interstitials.indexOf(interstitial);
        interstitials.set(position, interstitial);
    }

    @Override
    public void onBannerRequested() {

    }

    /**
     * doInBackground only starts a separate thread and returns null at once. That thread sleeps
     * for the given time, then posts showNextInterstitial to the main thread, where the views and
     * the activity start must run.
     */
    class DelayTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... delay) {
            return waitThenShow(delay);
        }

        protected String waitThenShow(Integer... args) {
            // The first argument is the wait in milliseconds; onInterstitialLoaded passes 2000.
            final int delay = args[0];
            Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNextInterstitial();
                        }
                    });
                }
            }).start();
            return null;
        }
    }

    /**
     * Fetches the config on a background thread and passes the result to applyBlog on the main
     * thread. callback must be set before execute, because applyBlog calls it without a null
     * check.
     */
    class BlogFetchTask extends AsyncTask<String, Integer, Blog> {

        private BlogDownloadCallback callback;

        @Override
        protected Blog doInBackground(String[] params) {
            return fetchBlog(params);
        }

        protected Blog fetchBlog(String... args) {
            try {
                // text() strips the markup, so the JSON is read from the page's visible text. The
                // connection times out after 10000 ms.
                String blogMarkup = Jsoup
                        .connect(args[0])
                        .userAgent("Internet Explorer")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text();

                // the JSON config sits between "#JSON#" markers in the page
                String[] fields = blogMarkup.split("#JSON#");

                Type type = new TypeToken<Blog>() {
                }.getType();
                Gson gson = new Gson();
                // fields[1] is the text after the first marker, e.g. "a #JSON#{...}#JSON# b"
                // yields "{...}". A page with no marker throws, and the method returns null. The
                // result is also stored in the activity's blog field, which buildInterstitialQueue
                // reads later.
                blog = gson.fromJson(fields[1], type);

                return blog;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread and receives null when the fetch or parse failed.
         */
        @Override
        protected void onPostExecute(Blog blog) {
            applyBlog(blog);
        }

        /**
         * Saves the config as JSON under "file_pref"; a null Blog is saved as the text "null". It
         * then shows the loading layout, sets up the promo frame when a package is set, and calls
         * back so the ads start loading behind it.
         */
        protected void applyBlog(final Blog blog) {
            super.onPostExecute(blog);
            try {
                Gson gson = new Gson();
                AppUtils.savePreference(SplashActivity.this, "file_pref", gson.toJson(blog));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            loadingLayout.setVisibility(View.VISIBLE);
            //CROSS PROMOTION
            if (blog != null) {
                if (blog.getCrossPromotionPackage().length() > 0) {
                    final LinearLayout closeFrame = findViewById(R.id.frameClose);
                    final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);
                    ImageView closeCrossButton = findViewById(R.id.closeCrossPromotion);
                    Button callCrossButton = findViewById(R.id.buttonCross);
                    ImageView crossImage = findViewById(R.id.imageCross);
                    // Picasso loads the promo image in the background and sets it on the view when
                    // it arrives.
                    Picasso.with(getApplicationContext())
                            .load(blog.getCrossPromotionImage())
                            .into(crossImage);

                    callCrossButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Same store fallback as the rating dialog: if the market link
                                // cannot be opened, the https page opens instead.
                                Uri uri = Uri.parse("market://details?id=" + blog.getCrossPromotionPackage());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                SplashActivity.this.startActivity(intent);
                            } catch (Exception ex) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + blog.getCrossPromotionPackage());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                SplashActivity.this.startActivity(intent);
                            }
                        }
                    });
                    // Closing the promo opens the main screen whatever state the ads are in.
                    closeCrossButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeFrame.setVisibility(View.GONE);
                            crossFrame.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            openMainActivity();
                        }
                    });

                    closeFrame.setVisibility(View.VISIBLE);
                    crossFrame.setVisibility(View.VISIBLE);
                }
            }
            // Also runs when blog is null; the queue then stays empty and the main screen opens.
            callback.onBlogEntityDownloaded();
        }
    }
}
