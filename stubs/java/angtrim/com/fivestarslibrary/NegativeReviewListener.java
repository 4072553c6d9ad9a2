// Replacement for the five-stars rating dialog library (not served here). See README.md.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {

    void onNegativeReview(int stars);
}
