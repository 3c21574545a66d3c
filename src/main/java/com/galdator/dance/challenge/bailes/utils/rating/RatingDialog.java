/*
 * Builds the rating prompt from its arguments Bundle alone: onCreateDialog reads the colours,
 * icon, app name and cancelable flag that the builder stored. The send button passes the current
 * star value to sendRating and then dismisses the dialog. sendRating picks the store for 4 stars
 * or more and email otherwise, and only the store path calls the listener.
 */
package com.galdator.dance.challenge.bailes.utils.rating;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdator.dance.challenge.bailes.R;

/**
 * Five stars and a send button. A high rating (4 or 5) opens the store page and tells the
 * listener; a lower one opens an email to the configured address.
 */
public class RatingDialog extends DialogFragment {

    /**
     * These are the keys of the arguments Bundle, written by RatingDialogBuilder; a key that was
     * never set reads back as 0, false or null.
     */
    static final String PACKAGE_NAME = "packageName";
    static final String APP_NAME = "appName";
    static final String EMAIL = "email";
    static final String HEADER_COLOR = "headerColor";
    static final String BACKGROUND_COLOR = "backgroundColor";
    static final String TEXT_COLOR = "textColor";
    static final String BUTTON_COLOR = "buttonColor";
    static final String ACCENT_COLOR = "accentColor";
    static final String CANCELABLE = "cancelable";
    static final String ICON = "icon";
    static final String LISTENER = "listener";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The view is inflated with no parent because the Dialog below takes it as its whole
        // content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rating, null);
        view.setBackgroundColor(arguments.getInt(BACKGROUND_COLOR));

        view.findViewById(R.id.ratingHeader).setBackgroundColor(arguments.getInt(HEADER_COLOR));
        ((ImageView) view.findViewById(R.id.ratingIcon)).setImageResource(arguments.getInt(ICON));
        ((TextView) view.findViewById(R.id.ratingAppName)).setText(arguments.getString(APP_NAME));
        ((TextView) view.findViewById(R.id.ratingText)).setTextColor(arguments.getInt(TEXT_COLOR));

        final RatingBar stars = view.findViewById(R.id.ratingStars);
        stars.setProgressTintList(ColorStateList.valueOf(arguments.getInt(ACCENT_COLOR)));

        Button send = view.findViewById(R.id.ratingSend);
        send.setBackgroundColor(arguments.getInt(BUTTON_COLOR));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read when the button is clicked, so whatever the stars show when
                // Send is pressed decides the path.
                sendRating(arguments, stars.getRating());
                dismiss();
            }
        });

        // This is set on the fragment, not on the Dialog; with no CANCELABLE key it is false.
        setCancelable(arguments.getBoolean(CANCELABLE));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    private void sendRating(Bundle arguments, float rating) {
        // Ratings of 4.0 and 5.0 take the store path; 3.5, or 0 with no star set, goes to email.
        if (rating >= 4) {
            String packageName = arguments.getString(PACKAGE_NAME);
            try {
                // If nothing handles market:, startActivity throws, and the same page opens as a
                // web address instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (Exception ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            RatingDialogListener listener = arguments.getParcelable(LISTENER);
            listener.onAction(RatingDialogListener.Action.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            // Only the recipient is set, and this path never calls the listener.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + arguments.getString(EMAIL))));
        }
    }
}
