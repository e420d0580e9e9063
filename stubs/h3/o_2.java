package h3;

/**
 * Stand-in for Play Games' real-time rooms API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class o_2 implements r2.k_2 {
}
