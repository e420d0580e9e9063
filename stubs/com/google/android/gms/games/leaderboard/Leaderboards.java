package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Play Games' leaderboards API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Leaderboards {
}
