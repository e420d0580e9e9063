package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play Games' achievements API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Achievements {
}
