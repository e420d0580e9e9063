package messages;

import java.util.List;

/**
 * The hands after a card change, given to the seat playerIndex.
 */
public class HandsMessage extends Message {
    private final List[] hands;
    private final int playerIndex;

    public HandsMessage(List[] hands, int playerIndex) {
        this.hands = hands;
        this.playerIndex = playerIndex;
    }

    public List[] getHands() {
        return hands;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
