package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.event.Events;

/**
 * Stand-in for Play Games' events API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class EventsImpl implements Events {
}
