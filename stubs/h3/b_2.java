package h3;

/**
 * Stand-in for Play Games' events API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class b_2 implements s2.a_2 {
}
