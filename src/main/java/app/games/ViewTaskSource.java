package app.games;

import android.view.View;

/**
 * Returned by Games.getAchievementsClient, bound to the account it was given.
 */
public interface ViewTaskSource {
    n3.i_2 fetchForView(View view);
}
