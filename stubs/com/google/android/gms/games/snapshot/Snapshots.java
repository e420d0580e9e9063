package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Play Games' snapshots API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Snapshots {
}
