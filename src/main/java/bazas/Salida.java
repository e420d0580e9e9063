package bazas;

/**
 * The next card of the trick leads it.
 */
public class Salida {
}
