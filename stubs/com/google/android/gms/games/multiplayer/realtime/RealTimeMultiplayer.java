package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Play Games' real-time rooms API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface RealTimeMultiplayer {
}
