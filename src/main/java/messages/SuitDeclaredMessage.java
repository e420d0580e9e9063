/*
 * Reports a cante declared by one seat in a suit, with the points array indexed by seat, so the
 * screen can show the totals after the cante.
 */
package messages;

import cards.Suit;

/**
 * The seat playerIndex declared a cante in suit.
 */
public class SuitDeclaredMessage extends Message {
    private final Suit suit;
    private final int[] points;
    private final int playerIndex;

    public SuitDeclaredMessage(Suit suit, int[] points, int playerIndex) {
        this.suit = suit;
        this.points = points;
        this.playerIndex = playerIndex;
    }

    public Suit getSuit() {
        return suit;
    }

    public int[] getPoints() {
        return points;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
