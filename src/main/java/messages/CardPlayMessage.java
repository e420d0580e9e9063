/*
 * Carries one played card and its seat; CabronActivity moves that seat's card view to the centre
 * of the table.
 */
package messages;

import cards.Card;

/**
 * A card played from the seat playerIndex.
 */
public class CardPlayMessage extends Message {
    private final Card card;
    private final int playerIndex;

    public CardPlayMessage(Card card, int playerIndex) {
        this.card = card;
        this.playerIndex = playerIndex;
    }

    public Card getCard() {
        return card;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
