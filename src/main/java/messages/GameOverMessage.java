package messages;

/**
 * The game is over: the letters of each seat, and the seats that reached the target.
 */
public class GameOverMessage extends Message {
    private final int[] scores;
    private final int[] seats;

    public GameOverMessage(int[] scores, int[] seats) {
        this.scores = scores;
        this.seats = seats;
    }

    public int[] getScores() {
        return scores;
    }

    public int[] getSeats() {
        return seats;
    }
}
