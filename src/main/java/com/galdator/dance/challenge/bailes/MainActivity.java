/*
 * Runs the main screen: a list of emotes, a web page behind a second bottom-navigation tab, a
 * banner, and a rating prompt on each create until a stored flag is cleared. Tapping an emote
 * opens a detail dialog that plays its video. The fourth tap, and every share, is stored as
 * pendingAction together with selectedEmote. It then runs either after an interstitial closes or
 * at once when none is loaded. onInterstitialClosed reloads the closed interstitial and calls
 * runPendingAction, which dispatches on that string to the detail dialog or the share chooser.
 * Getters on blog decide whether emotes appear, which page loads and which banner network is used.
 */
package com.galdator.dance.challenge.bailes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galdator.dance.challenge.bailes.adapter.EmoteAdapter;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.galdator.dance.challenge.bailes.utils.rating.RatingDialogBuilder;
import com.galdator.dance.challenge.bailes.utils.rating.RatingDialogListener;
import com.galdator.dance.challenge.bailes.config.Emote;
import com.galdator.dance.challenge.bailes.config.Interstitial;

public class MainActivity extends BaseInterstitialActivity {

    /**
     * Shows exactly one of the two views at a time. Returning true marks the tapped item as
     * selected; any other item id returns false, so the selection does not change.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_channels:
                    emotesView.setVisibility(View.VISIBLE);
                    moreAppsWebView.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_more_apps:
                    emotesView.setVisibility(View.GONE);
                    moreAppsWebView.setVisibility(View.VISIBLE);
                    return true;
            }
            return false;
        }
    };
    private RecyclerView emotesView;
    /**
     * Target of runPendingAction; it is set together with pendingAction so the action still has
     * its emote when it runs later, after an interstitial closes.
     */
    private Emote selectedEmote;
    private Typeface customTypeface;
    /**
     * Counts taps since the last gated tap and holds 0 to 3 between taps, because it is reset to 0
     * as soon as it reaches 4.
     */
    private int tapCount = 0;

    private WebView moreAppsWebView;

    /**
     * Boolean preference that counts as true when absent; once it is stored as false, rateApp
     * shows nothing.
     */
    private String ratePrefKey = "app_rate";

    /**
     * The lint check for a missing super.onCreate call is suppressed; the saved state is handed to
     * the base class's initActivity instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.activity_main, 1);

        setContentView(R.layout.activity_main);

        // Loaded once and reused for the title, description and share button of every detail
        // dialog.
        customTypeface = Typeface.createFromAsset(getAssets(), "fortnite.otf");

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        bannerContainer = findViewById(R.id.ad);

        emotesView = findViewById(R.id.recyclerViewChannels);

        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not force a full relayout.
        emotesView.setHasFixedSize(true);

        int orientation = this.getResources().getConfiguration().orientation;

        // The span is fixed at creation: 1 column in portrait, and 2 for any other orientation
        // value.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            emotesView.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            emotesView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        // The literal is on the left, so a null value simply fails the test. "y" also matches;
        // anything else leaves the list without an adapter, so it stays empty.
        if ("Y".equalsIgnoreCase(blog.getShowEmotes())) {
            // The click handler indexes AppUtils.getEmotes() by adapter position, so the adapter
            // must keep the same order as that list.
            EmoteAdapter adapter = new EmoteAdapter(AppUtils.getEmotes(), this);
            adapter.notifyDataSetChanged();

            adapter.setOnEmoteClickListener(new EmoteAdapter.OnEmoteClickListener() {
                @Override
                public void onEmoteClick(int position, View view) {
                    // Taps 1 to 3 open the detail directly. Tap 4 resets the counter, so tap 5
                    // opens directly again.
                    tapCount++;
                    // every fourth tap goes through an interstitial before the detail is shown
                    if (tapCount == 4) {
                        tapCount = 0;
                        selectedEmote = AppUtils.getEmotes().get(position);
                        // Set before the interstitial is shown because onInterstitialClosed runs
                        // it afterwards. When nothing is loaded, runPendingAction runs it at once,
                        // so the detail appears either way.
                        pendingAction = "action_detail_emote";
                        if (hasLoadedInterstitial()) {
                            showLoadedInterstitial();
                        } else {
                            runPendingAction();
                        }
                    } else {
                        showEmoteDetail(AppUtils.getEmotes().get(position));
                    }
                }

                @Override
                public void onEmoteLongClick(int position, View view) {

                }
            });
            emotesView.setAdapter(adapter);

        }

        // An empty more-apps string removes the menu item that reveals the web view, so the view
        // can never become visible. A non-empty string is loaded before that tab is ever picked.
        try {
            moreAppsWebView = findViewById(R.id.webView);
            if (blog.getMoreApps().length() == 0) {
                navigation.getMenu().removeItem(R.id.navigation_more_apps);
            } else {
                try {
                    // this will load an Url when the app launches
                    if (blog.getMoreApps().length() > 0) {
                        moreAppsWebView.loadUrl(blog.getMoreApps());
                    }

                } catch (Exception e) {
                    Log.e("MAIN_ACTIVITY", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("MAINACTIVITY", e.getMessage());
        }
        // The null check skips the banner when the layout has no view with this id.
        bannerContainer = findViewById(R.id.ad);
        if (bannerContainer != null) {
            try {
                // Banner errors are logged and swallowed so that a bad network or placement id
                // does not stop the screen from starting.
                loadBanner(blog.getFirstBannerNetwork(), blog.getFirstBannerPlacementId());
            } catch (Exception e) {
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + e.getMessage());
                e.printStackTrace();
            }
        }

        rateApp();
    }

    /**
     * Shows a rating prompt while the stored flag is still true. From API 23 on it tries the
     * custom rating dialog. If building or showing that dialog throws, and on older versions, a
     * plain dialog is shown instead, whose OK button clears the flag and opens the store page.
     */
    private void rateApp() {
        // The file is named after the app_name string, so renaming that string resets the flag.
        SharedPreferences settings = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Declared final so the dialog listeners can write the flag later, after this method has
        // returned.
        final SharedPreferences.Editor editor = settings.edit();

        boolean rate = settings.getBoolean(ratePrefKey, true);

        if (rate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    new RatingDialogBuilder(getPackageName(), getString(R.string.app_name))
                            .setEmail(getString(R.string.email_contact))
                            .setHeaderColor(getResources().getColor(R.color.colorPrimaryDark))
                            .setBackgroundColor(getResources().getColor(R.color.colorWhite))
                            .setTextColor(getResources().getColor(R.color.textColor))
                            .setButtonColor(getResources().getColor(R.color.colorPrimaryDark))
                            .setAccentColor(getResources().getColor(R.color.colorPrimary))
                            .setCancelable(true)
                            .setIcon(R.drawable.ic_launcher)
                            .setListener(new RatingDialogListener() {
                                @Override
                                public void onAction(RatingDialogListener.Action action, float rating) {
                                    // Only this outcome clears the flag. Every other action leaves
                                    // it true, so the prompt is offered again on the next create.
                                    // apply() writes in the background, unlike commit() in the
                                    // plain dialog.
                                    if (action.equals(RatingDialogListener.Action.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                                        editor.putBoolean(ratePrefKey, false);
                                        editor.apply();
                                    }
                                }

                                // The listener type also requires Parcelable methods;
                                // writeToParcel writes nothing into the parcel.
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void writeToParcel(Parcel dest, int flags) {

                                }
                            }).build()
                            .show(getFragmentManager(), "plain-dialog");
                } catch (Exception e) {
                    // Any failure while building or showing the custom dialog falls back to the
                    // plain dialog below.
                    Log.e("BASE_ACTIVITY", e.getMessage());
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.voteAppTitle))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.voteAppDontShow),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            editor.putBoolean(ratePrefKey, false);
                                            editor.commit();
                                            // The market scheme opens the store app. If no
                                            // activity handles it, startActivity throws
                                            // ActivityNotFoundException and the https link opens
                                            // in a browser instead.
                                            try {
                                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                MainActivity.this.startActivity(intent);
                                            } catch (Exception ex) {
                                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                MainActivity.this.startActivity(intent);
                                            }
                                        }
                                    }).create().show();
                }
            } else {
                // Below API 23 the plain dialog is shown directly, with the same buttons and the
                // same store fallback as the catch branch above.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.voteAppTitle))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.voteAppDontShow),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        editor.putBoolean(ratePrefKey, false);
                                        editor.commit();
                                        try {
                                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            MainActivity.this.startActivity(intent);
                                        } catch (Exception ex) {
                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            MainActivity.this.startActivity(intent);
                                        }
                                    }
                                }).create().show();
            }
        }
    }

    /**
     * Builds a new dialog on each call, sets the custom typeface on its texts and starts the
     * emote's video from an app resource URI. The share button goes through the same interstitial
     * gate as the fourth tap.
     */
    private void showEmoteDetail(final Emote emote) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_emote_detail);
        dialog.setTitle(emote.getEmoteName());

        TextView title = dialog.findViewById(R.id.detailTitleEmote);
        title.setText(emote.getEmoteName());
        title.setTypeface(customTypeface);

        TextView description = dialog.findViewById(R.id.detailDescriptionEmote);
        description.setText(emote.getEmoteDescription());
        description.setTypeface(customTypeface);

        VideoView video = dialog.findViewById(R.id.detailVideoEmote);
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + emote.getEmoteVideo()));
        video.start();

        dialog.show();

        Button btnShare = dialog.findViewById(R.id.detailButtonShareEmote);
        btnShare.setTypeface(customTypeface);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this dialog's own emote, so the share acts on it even if selectedEmote
                // has changed since. The dialog is not dismissed and stays behind the interstitial
                // or the chooser.
                selectedEmote = emote;
                pendingAction = "action_share_emote";

                if (hasLoadedInterstitial()) {
                    showLoadedInterstitial();
                } else {
                    runPendingAction();
                }
            }
        });
    }

    /**
     * Runs the base handler first, then reloads the same interstitial so it can serve the next
     * gated action, and finally runs the action that was waiting for it.
     */
    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        super.onInterstitialClosed(interstitial);
        loadInterstitial(interstitial);
        runPendingAction();
    }

    /**
     * The case strings must match those set by the click handlers exactly; any other value does
     * nothing.
     */
    private void runPendingAction() {
        switch (pendingAction) {
            case "action_detail_emote":
                showEmoteDetail(selectedEmote);
                break;
            case "action_share_emote":
                shareEmote(selectedEmote);
                break;
            default:
                break;
        }
    }

    /**
     * Offers the emote's raw video resource as a stream typed video/mp4, with a store link for
     * this package as the subject. The chooser asks which app to use on every share.
     */
    private void shareEmote(Emote emote) {
        Intent videoIntent = new Intent(Intent.ACTION_SEND);
        videoIntent.setType("video/mp4");
        videoIntent.putExtra(Intent.EXTRA_SUBJECT, "Download from https://play.google.com/store/apps/details?id=" + this.getPackageName());
        videoIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + emote.getEmoteVideo()));
        startActivity(Intent.createChooser(videoIntent, "Share via"));
    }
}
