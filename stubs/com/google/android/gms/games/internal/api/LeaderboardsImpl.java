package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Stand-in for Play Games' leaderboards API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class LeaderboardsImpl implements Leaderboards {
}
