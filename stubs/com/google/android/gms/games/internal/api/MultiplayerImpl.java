package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Stand-in for Play Games' multiplayer API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class MultiplayerImpl implements Multiplayer {
}
