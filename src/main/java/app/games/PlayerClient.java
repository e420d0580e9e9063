package app.games;

/**
 * Implemented by the client that Games.getGamesClient builds for one signed-in account.
 */
public interface PlayerClient {
    n3.i_2 loadPlayer();

    void incrementAchievement(String achievementId, int steps);

    void revealAchievement(String achievementId);
}
