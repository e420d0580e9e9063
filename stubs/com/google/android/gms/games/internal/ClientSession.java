package com.google.android.gms.games.internal;

/**
 * Stand-in for Play Games' client session (no registry serves Play Games): Games' client builders
 * take a new one from create() for each games client they make.
 */
public final class ClientSession {
    public static ClientSession create() {
        return new ClientSession();
    }
}
