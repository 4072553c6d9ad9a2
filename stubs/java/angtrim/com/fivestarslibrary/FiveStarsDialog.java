// Replacement for the five-stars rating dialog library (not served here), written from its
// callers: showAfter(n) counts the openings and, from the n-th on, shows a dialog with the title,
// a star rating bar and the rate button. A rating at or below the upper bound goes to the
// negative-review listener, one above it to the review listener. See README.md.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class FiveStarsDialog {

    private static final String PREFS = "fivestars";
    private static final String KEY_OPENINGS = "openings";

    private final Context context;
    private String rateText = "Rate";
    private String title;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    // The replacement sends no mail, so the support address is not kept.
    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    // The replacement opens no store page, so there is nothing to force.
    public FiveStarsDialog setForceMode(boolean forceMode) {
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int openings = prefs.getInt(KEY_OPENINGS, 0) + 1;
        prefs.edit().putInt(KEY_OPENINGS, openings).apply();
        if (openings >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // A rating bar shows its five stars only at wrap_content width.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(frame)
                .setPositiveButton(rateText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int stars = (int) ratingBar.getRating();
                        if (stars <= upperBound) {
                            if (negativeReviewListener != null) {
                                negativeReviewListener.onNegativeReview(stars);
                            }
                        } else if (reviewListener != null) {
                            reviewListener.onReview(stars);
                        }
                    }
                })
                .show();
    }
}
