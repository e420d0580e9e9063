package game;

/**
 * Told when the human's card has been played from the hand view.
 */
public interface TurnCallback {
    void onTurnPlayed();
}
