/*
 * Leaderboard client contract: submit a score, and load the current player or top scores as Tasks.
 */
package app.games;

import com.google.android.gms.tasks.Task;

public interface ScoreClient {
    void submitScore(String activity, long score);

    Task loadCurrentPlayer();

    Task loadTopScores(String round, int length, int type);
}
