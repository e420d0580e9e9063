package r2;

/**
 * Stand-in for a Play Games marker type (no registry serves Play Games): GamesOptions.OptionsBuilder's constructors takes one, always
 * null; it has no members.
 */
public final class q_2 {
}
