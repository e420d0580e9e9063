package u2;

/**
 * Stand-in for Play Games' client session (no registry serves Play Games): Games' client builders
 * take a new one from a() for each games client they make.
 */
public final class n_2 {
    public static n_2 a() {
        return new n_2();
    }
}
