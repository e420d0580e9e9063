package messages;

import cards.Suit;

/**
 * The first cante of the round, by the seat playerIndex, made suit the trump.
 */
public class SuitShownMessage extends Message {
    private final Suit suit;
    private final int[] points;
    private final int playerIndex;

    public SuitShownMessage(Suit suit, int[] points, int playerIndex) {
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
