package bazas;

/**
 * The next card closes the trick.
 */
public class Ultima {
}
