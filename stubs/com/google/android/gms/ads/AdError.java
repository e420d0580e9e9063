package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's error, which no registry here serves: handed to the callback when an
 * ad fails to show.
 */
public class AdError {
}
