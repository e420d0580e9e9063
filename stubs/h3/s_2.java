package h3;

/**
 * Stand-in for Play Games' snapshots API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class s_2 implements z2.a_2 {
}
