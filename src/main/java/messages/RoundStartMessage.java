package messages;

import java.util.List;

/**
 * A round is dealt: each seat's cards, the letters so far, the starting seat and the round's number.
 */
public class RoundStartMessage extends Message {
    private final List[] hands;
    private final int[] scores;
    private final int startIndex;
    private final int roundCount;

    public RoundStartMessage(List[] hands, int[] scores, int startIndex, int roundCount) {
        this.hands = hands;
        this.scores = scores;
        this.startIndex = startIndex;
        this.roundCount = roundCount;
    }

    public List[] getHands() {
        return hands;
    }

    public int[] getScores() {
        return scores;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getRoundCount() {
        return roundCount;
    }
}
