package messages;

import java.util.List;

/**
 * A game starts or resumes with these players and letters.
 */
public class GameStartMessage extends Message {
    private final List players;
    private final int[] scores;

    public GameStartMessage(List players, int[] scores) {
        this.players = players;
        this.scores = scores;
    }

    public List getPlayers() {
        return players;
    }

    public int[] getScores() {
        return scores;
    }
}
