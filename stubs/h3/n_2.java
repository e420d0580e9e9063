package h3;

/**
 * Stand-in for Play Games' players API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class n_2 implements w2.e_2 {
}
