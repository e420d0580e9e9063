package r2;

/**
 * Stand-in for a Play Games marker type (no registry serves Play Games): ClientFactory's constructor takes one, always
 * null; it has no members.
 */
public final class o_2 {
}
