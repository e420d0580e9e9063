package com.google.android.gms.games.internal;

/**
 * Stand-in for Play Games' popup view options (no registry serves Play Games): GamesOptions keeps
 * one, and its builder starts from DEFAULT.
 */
public final class ViewOptions {
    public static final ViewOptions DEFAULT = new ViewOptions();
}
