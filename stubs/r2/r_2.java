package r2;

/**
 * Stand-in for a Play Games marker type (no registry serves Play Games): GamesOptions' constructor takes one, always
 * null; it has no members.
 */
public final class r_2 {
}
