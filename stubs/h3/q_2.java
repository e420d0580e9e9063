package h3;

/**
 * Stand-in for Play Games' turn-based API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class q_2 implements y2.a_2 {
}
