/*
 * The four suits; their declaration order sets CardComparator's suit order.
 */
package cards;

public enum Suit {
    OROS, COPAS, ESPADAS, BASTOS
}
