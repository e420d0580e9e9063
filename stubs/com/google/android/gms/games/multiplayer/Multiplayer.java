package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Play Games' multiplayer API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Multiplayer {
}
