package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the ads SDK's rewarded ad, which no registry here serves: it loads at once and
 * shows no ad. show reports the ad shown, the reward earned, then the ad dismissed. Only a test's
 * own call of setTestOutcome makes it close before the reward or fail to show.
 */
public class RewardedAd {
    public static final int WATCHED = 0, CLOSED = 1, FAILED = 2;
    private static int testOutcome = WATCHED;
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static RewardedAd load(Context context) {
        return new RewardedAd();
    }

    /** Test only: how the next ads shown end. */
    public static void setTestOutcome(int outcome) {
        testOutcome = outcome;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (testOutcome == FAILED) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        callback.onAdShowedFullScreenContent();
        if (testOutcome == WATCHED) {
            listener.onUserEarnedReward();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
