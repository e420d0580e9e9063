package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's reward listener, which no registry here serves: told when the user
 * has watched a rewarded ad through.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
