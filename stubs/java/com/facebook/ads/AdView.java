// Stand-in for Facebook Audience Network (not served here): an empty banner slot of the asked
// height. See README.md.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final int heightDp;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightDp = adSize.getHeight();
        setBackgroundColor(0xFFCFD8DC);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (heightDp * getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
