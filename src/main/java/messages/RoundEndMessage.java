package messages;

import game.Round;

/**
 * A round is over; end is true when it also ends the game.
 */
public class RoundEndMessage extends Message {
    private final Round round;
    private final int[] scores;
    private final boolean end;

    public RoundEndMessage(Round round, int[] scores, boolean end) {
        this.round = round;
        this.scores = scores;
        this.end = end;
    }

    public Round getRound() {
        return round;
    }

    public int[] getScores() {
        return scores;
    }

    public boolean isEnd() {
        return end;
    }
}
