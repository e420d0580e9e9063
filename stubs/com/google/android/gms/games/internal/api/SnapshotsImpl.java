package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for Play Games' snapshots API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class SnapshotsImpl implements Snapshots {
}
