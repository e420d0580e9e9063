package h3;

/**
 * Stand-in for Play Games' achievements API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class h_2 implements r2.g_2 {
}
