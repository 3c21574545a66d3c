/*
 * Accumulates settings in one Bundle through chained setters and hands that Bundle to a new
 * RatingDialog in build. The dialog reads the settings back under the keys RatingDialog defines.
 * Calling a setter twice keeps the last value, and nothing checks that a key was set before build.
 */
package com.galdator.dance.challenge.bailes.utils.rating;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Collects the rating dialog's settings and listener into the arguments of a new RatingDialog.
 */
public class RatingDialogBuilder {

    private final Bundle arguments = new Bundle();

    /**
     * The constructor requires only the package and app name; every other key stays absent until
     * its setter runs.
     */
    public RatingDialogBuilder(String packageName, String appName) {
        arguments.putString(RatingDialog.PACKAGE_NAME, packageName);
        arguments.putString(RatingDialog.APP_NAME, appName);
    }

    public RatingDialogBuilder setEmail(String email) {
        arguments.putString(RatingDialog.EMAIL, email);
        return this;
    }

    public RatingDialogBuilder setHeaderColor(int color) {
        arguments.putInt(RatingDialog.HEADER_COLOR, color);
        return this;
    }

    public RatingDialogBuilder setBackgroundColor(int color) {
        arguments.putInt(RatingDialog.BACKGROUND_COLOR, color);
        return this;
    }

    public RatingDialogBuilder setTextColor(int color) {
        arguments.putInt(RatingDialog.TEXT_COLOR, color);
        return this;
    }

    public RatingDialogBuilder setButtonColor(int color) {
        arguments.putInt(RatingDialog.BUTTON_COLOR, color);
        return this;
    }

    public RatingDialogBuilder setAccentColor(int color) {
        arguments.putInt(RatingDialog.ACCENT_COLOR, color);
        return this;
    }

    public RatingDialogBuilder setCancelable(boolean cancelable) {
        arguments.putBoolean(RatingDialog.CANCELABLE, cancelable);
        return this;
    }

    /**
     * This is a drawable resource id, passed to setImageResource as is.
     */
    public RatingDialogBuilder setIcon(int iconId) {
        arguments.putInt(RatingDialog.ICON, iconId);
        return this;
    }

    public RatingDialogBuilder setListener(RatingDialogListener listener) {
        // The listener is stored as a Parcelable, which is why RatingDialogListener extends that
        // interface.
        arguments.putParcelable(RatingDialog.LISTENER, listener);
        return this;
    }

    public DialogFragment build() {
        RatingDialog dialog = new RatingDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
}
