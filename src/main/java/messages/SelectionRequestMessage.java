/*
 * Carries a card-change offer for the seat row to the screen, together with the listener that the
 * chosen card must be handed back to.
 */
package messages;

import players.CardSelectionListener;

/**
 * The seat row is offered a card change.
 */
public class SelectionRequestMessage extends Message {
    private final CardSelectionListener listener;
    private final int row;

    public SelectionRequestMessage(CardSelectionListener listener, int row) {
        this.listener = listener;
        this.row = row;
    }

    public CardSelectionListener getListener() {
        return listener;
    }

    public int getRow() {
        return row;
    }
}
