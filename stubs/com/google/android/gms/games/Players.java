package com.google.android.gms.games;

/**
 * Stand-in for Play Games' players API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Players {
}
