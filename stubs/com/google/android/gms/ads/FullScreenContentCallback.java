package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's full-screen callback, which no registry here serves: told when a
 * full-screen ad shows, fails to show or is dismissed.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
