// Replacement for the five-stars rating dialog library (not served here). See README.md.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {

    void onReview(int stars);
}
