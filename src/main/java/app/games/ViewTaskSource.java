/*
 * Contract for producing a Task from a given View.
 */
package app.games;

import android.view.View;

import com.google.android.gms.tasks.Task;

public interface ViewTaskSource {
    Task fetchForView(View view);
}
