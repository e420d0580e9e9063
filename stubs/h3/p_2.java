package h3;

/**
 * Stand-in for Play Games' multiplayer API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class p_2 implements x2.a_2 {
}
