/*
 * Steps TutorialActivity's pages with its arrow buttons, checking the title, image and arrow
 * states at each end, that home finishes the activity, and that the tutorial_complete analytics
 * event is logged once on first reaching the last page.
 */
package ixrabex.cabron.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.cabron.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private static String title(TutorialActivity a) {
        return ((TextView) a.findViewById(R.id.titulo_tutorial)).getText().toString();
    }

    private static int completions(TutorialActivity a) {
        // Counts tutorial_complete entries among all events logged so far; the tests compare
        // against a baseline taken at the start.
        return Collections.frequency(FirebaseAnalytics.getInstance(a).getLoggedEvents(), "tutorial_complete");
    }

    @Test
    public void arrowsStopAtBothEndsAndHomeCloses() {
        TutorialActivity a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(a.getString(R.string.titulo_tutorial_0), title(a));
        // On page 0 only the right arrow is enabled.
        assertFalse(a.findViewById(R.id.boton_izquierda).isEnabled());
        assertTrue(a.findViewById(R.id.boton_derecha).isEnabled());
        // A tap on the disabled left arrow leaves the page at 0.
        a.findViewById(R.id.boton_izquierda).performClick();
        assertEquals(a.getString(R.string.titulo_tutorial_0), title(a));

        // Six taps reach page 6; the seventh must be ignored, since the title stays on page 6.
        for (int i = 0; i < 7; i++) {
            a.findViewById(R.id.boton_derecha).performClick();
        }
        assertEquals(a.getString(R.string.titulo_tutorial_6), title(a));
        assertEquals(R.drawable.tutorial6,
                shadowOf(((ImageView) a.findViewById(R.id.tutorial_view)).getDrawable()).getCreatedFromResId());
        // On the last page the right arrow is disabled and the left one is enabled.
        assertFalse(a.findViewById(R.id.boton_derecha).isEnabled());
        assertTrue(a.findViewById(R.id.boton_izquierda).isEnabled());
        a.findViewById(R.id.boton_izquierda).performClick();
        // Stepping back from page 6 lands on page 5 and re-enables the right arrow.
        assertEquals(a.getString(R.string.titulo_tutorial_5), title(a));
        assertTrue(a.findViewById(R.id.boton_derecha).isEnabled());

        assertFalse(a.isFinishing());
        a.findViewById(R.id.boton_casa).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void completionLoggedOnceWhenLastPageReachedTwice() {
        TutorialActivity a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Records a baseline because the analytics instance may already hold events.
        int before = completions(a);
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.boton_derecha).performClick();
        }
        // Five taps reach page 5, which does not log the event.
        assertEquals(before, completions(a));
        a.findViewById(R.id.boton_derecha).performClick();
        // The sixth tap reaches page 6 and logs the event once.
        assertEquals(before + 1, completions(a));
        a.findViewById(R.id.boton_izquierda).performClick();
        a.findViewById(R.id.boton_derecha).performClick();
        assertEquals(a.getString(R.string.titulo_tutorial_6), title(a));
        // Leaving page 6 and coming back does not log it again.
        assertEquals(before + 1, completions(a));
    }
}
