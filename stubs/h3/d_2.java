package h3;

/**
 * Stand-in for Play Games' leaderboards API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class d_2 implements t2.a_2 {
}
