package bazas;

/**
 * The next card comes between the answer and the last card (only with four players or more).
 */
public class Segunda {
}
