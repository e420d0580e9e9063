package com.google.android.gms.games.event;

/**
 * Stand-in for Play Games' events API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface Events {
}
