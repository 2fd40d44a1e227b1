/*
 * Launches restored from saved state are not counted, and the count lives in default shared
 * preferences, so starts five, ten and later multiples offer the dialog. Cancel closes it with
 * nothing started.
 */
package com.solmeren.library.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

/**
 * Stand-in for the maker's rating library; not that library. show() counts fresh starts and
 * offers the rating dialog on every fifth; in the dialog, stars at or over the minimum open the
 * store page and fewer open an e-mail for feedback.
 */
public final class FeedbackDialog {

    private static final String STARTS = "FEEDBACK_DIALOG_STARTS";
    private static final int STARTS_BETWEEN_OFFERS = 5;
    private static final float MIN_STARS = 3f;

    public static void show(Activity activity, Bundle savedInstanceState, String appName) {
        if (savedInstanceState != null) {
            return;
        }
        int starts = PreferenceManager.getDefaultSharedPreferences(activity).getInt(STARTS, 0) + 1;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(STARTS, starts).apply();
        if (starts % STARTS_BETWEEN_OFFERS == 0) {
            showRating(activity, MIN_STARS, appName);
        }
    }

    public static void showRating(final Activity activity, final float minStars, final String appName) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setView(ratingBar)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (ratingBar.getRating() >= minStars) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        } else {
                            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        }
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
