package app.games;

/**
 * Returned by Games.getLeaderboardsClient, bound to the account it was given.
 */
public interface ScoreClient {
    void submitScore(String activity, long score);

    n3.i_2 loadCurrentPlayer();

    n3.i_2 loadTopScores(String round, int length, int type);
}
