package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Stand-in for Play Games' turn-based API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class TurnBasedMultiplayerImpl implements TurnBasedMultiplayer {
}
