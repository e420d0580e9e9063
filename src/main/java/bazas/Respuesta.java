package bazas;

/**
 * The next card answers the lead, and more cards follow it.
 */
public class Respuesta {
}
