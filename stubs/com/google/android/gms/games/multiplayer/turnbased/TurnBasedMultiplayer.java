package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in for Play Games' turn-based API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface TurnBasedMultiplayer {
}
