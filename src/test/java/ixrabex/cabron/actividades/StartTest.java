/*
 * Finds the launcher the way the system does, presses play and feeds the intent the configuration
 * screen started into a new CabronActivity, so the game runs with the settings it chose.
 */
package ixrabex.cabron.actividades;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixrabex.cabron.R;

/**
 * The start (README): opens the manifest's launcher activity, taps play and plays a whole game on
 * the game screen, tapping a playable card on each of the human's turns and printing what the
 * screen shows whenever it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * One row per seat J0 to J2, holding the ids of its name, letters, points and message views in
     * the order the printed line uses.
     */
    private static final int[][] SEATS = {
            {R.id.nombre_J0, R.id.letras_J0, R.id.puntos_J0, R.id.mensaje_J0},
            {R.id.nombre_J1, R.id.letras_J1, R.id.puntos_J1, R.id.mensaje_J1},
            {R.id.nombre_J2, R.id.letras_J2, R.id.puntos_J2, R.id.mensaje_J2}};

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsAGameToItsEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity config = Robolectric.buildActivity(launcher, launch).setup().get();
        config.findViewById(R.id.boton_jugar).performClick();
        CabronActivity screen = Robolectric.buildActivity(CabronActivity.class,
                shadowOf(config).getNextStartedActivity()).setup().get();

        StringBuilder shown = new StringBuilder();
        // The done check doubles as a recorder: before each step it rebuilds the line for the
        // three seats.
        GameScreenTest.play(screen, true, () -> {
            StringBuilder line = new StringBuilder();
            for (int[] seat : SEATS) {
                line.append(String.format("| %s [%s] %s %s ", text(screen, seat[0]), text(screen, seat[1]),
                        text(screen, seat[2]), text(screen, seat[3])));
            }
            // A line is printed only when it differs from the last one printed, so idle steps add
            // no output.
            if (!line.toString().equals(shown.toString())) {
                shown.replace(0, shown.length(), line.toString());
                System.out.println(shown);
            }
            return screen.over;
        });
        assertTrue(screen.over);
        // By the end, some seat's bracketed letters field must equal entry 1 of cadenas_fin.
        assertTrue(shown.toString().contains("[" + context.getResources().getStringArray(R.array.cadenas_fin)[1] + "]"));
    }
}
