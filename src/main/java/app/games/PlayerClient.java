/*
 * Player client contract: load the player as a Task, and step or reveal achievements without a
 * result.
 */
package app.games;

import com.google.android.gms.tasks.Task;

public interface PlayerClient {
    Task loadPlayer();

    void incrementAchievement(String achievementId, int steps);

    void revealAchievement(String achievementId);
}
