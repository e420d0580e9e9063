package u2;

/**
 * Stand-in for Play Games' popup view options (no registry serves Play Games): GamesOptions keeps
 * one, and its builder starts from the default a.
 */
public final class q_2 {
    public static final q_2 a = new q_2();
}
