package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Players;

/**
 * Stand-in for Play Games' players API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class PlayersImpl implements Players {
}
