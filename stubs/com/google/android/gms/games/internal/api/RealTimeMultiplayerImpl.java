package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * Stand-in for Play Games' real-time rooms API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class RealTimeMultiplayerImpl implements RealTimeMultiplayer {
}
