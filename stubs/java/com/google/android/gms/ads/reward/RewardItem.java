// Stand-in for Google Mobile Ads (not served here). See README.md.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
