/*
 * Callback interface for the rating dialog, carried inside the dialog's arguments Bundle; only a
 * high rating triggers it.
 */
package com.galdator.dance.challenge.bailes.utils.rating;

import android.os.Parcelable;

/**
 * Told what the rating dialog did. It travels to the dialog in its arguments, so it is Parcelable.
 */
public interface RatingDialogListener extends Parcelable {

    enum Action {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY
    }

    void onAction(Action action, float rating);
}
