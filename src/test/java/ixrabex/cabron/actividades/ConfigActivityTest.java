/*
 * Exercises the game's settings screen under Robolectric. Each test opens ConfigActivity with an
 * intent, taps its views, then reads the ImageView drawables, star visibility and the difficulty
 * text. After play is pressed, it checks what was written to the "CabronConfigFILE" preferences
 * and the intent started for CabronActivity. The second test reopens the screen after saving and
 * checks that the stored values come back and that the ad-free extra shows the rewards option.
 */
package ixrabex.cabron.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ixrabex.cabron.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * setup() runs the activity through creation, start and resume, so its views are laid out and
     * initialised before any findViewById.
     */
    private static ConfigActivity open(Intent intent) {
        return Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
    }

    private static int avatar(ConfigActivity a, int id) {
        // Returns the drawable resource the ImageView was inflated or set from, so a redraw after
        // a tap shows up as a different R.drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Encodes the given star views in order as '*' for VISIBLE and '-' otherwise; for example, two
     * shown and one hidden gives "**-".
     */
    private static String stars(ConfigActivity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? '*' : '-');
        }
        return s.toString();
    }

    private static String difficulty(ConfigActivity a) {
        return ((TextView) a.findViewById(R.id.texto_dificultad)).getText().toString();
    }

    @Test
    public void avatarTapMovesToNextFreeNameAndRedraws() {
        ConfigActivity a = open(new Intent());
        // Rival 1 starts as rita with three stars and rival 2 with two, and the difficulty text is
        // their sum: 3 + 2 = 5.
        assertEquals(R.drawable.rita, avatar(a, R.id.avatar_rival1));
        assertEquals("***", stars(a, R.id.estrella_11, R.id.estrella_12, R.id.estrella_13));
        assertEquals("**-", stars(a, R.id.estrella_21, R.id.estrella_22, R.id.estrella_23));
        assertEquals("Dificultad: 5 x", difficulty(a));

        // rita -> daddy is held by rival 2, so pepa (level 1)
        a.findViewById(R.id.avatar_rival1).performClick();
        // After pepa's one star, the difficulty becomes 1 + 2 = 3.
        assertEquals(R.drawable.pepa, avatar(a, R.id.avatar_rival1));
        assertEquals("*--", stars(a, R.id.estrella_11, R.id.estrella_12, R.id.estrella_13));
        assertEquals("Dificultad: 3 x", difficulty(a));

        // daddy -> tino (pepa held), then past the end: basilio held, rita free (level 3)
        a.findViewById(R.id.avatar_rival2).performClick();
        assertEquals(R.drawable.tino, avatar(a, R.id.avatar_rival2));
        a.findViewById(R.id.avatar_rival2).performClick();
        // Two taps bring rival 2 to rita, three stars, so the difficulty is 1 + 3 = 4.
        assertEquals(R.drawable.rita, avatar(a, R.id.avatar_rival2));
        assertEquals("***", stars(a, R.id.estrella_21, R.id.estrella_22, R.id.estrella_23));
        assertEquals("Dificultad: 4 x", difficulty(a));

        // Pressing play writes each seat's name; seat 0 stays basilio throughout, which is why
        // rival 2 skips it.
        a.findViewById(R.id.boton_jugar).performClick();
        // Mode 0 opens the same private file the activity writes.
        SharedPreferences p = a.getSharedPreferences("CabronConfigFILE", 0);
        assertEquals("basilio", p.getString("jugador0", null));
        assertEquals("pepa", p.getString("jugador1", null));
        assertEquals("rita", p.getString("jugador2", null));
    }

    @Test
    public void playStoresSettingsShownAgainAndStartsGameWithExtras() {
        ConfigActivity a = open(new Intent());
        Spinner partida = a.findViewById(R.id.partida);
        assertEquals("Normal", partida.getSelectedItem());
        assertEquals(80, ((SeekBar) a.findViewById(R.id.rapidez)).getProgress());
        // Without the ad-free extra, the rewards checkbox is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.recompensas).getVisibility());
        // Position 2 of the partida spinner is stored as "Larga".
        partida.setSelection(2);
        ((Spinner) a.findViewById(R.id.pasarse)).setSelection(1);
        ((CheckBox) a.findViewById(R.id.ver_puntos)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.sonido)).setChecked(false);
        ((SeekBar) a.findViewById(R.id.rapidez)).setProgress(30);
        a.findViewById(R.id.boton_jugar).performClick();

        SharedPreferences p = a.getSharedPreferences("CabronConfigFILE", 0);
        assertEquals("Larga", p.getString("partida", null));
        // Position 1 of the pasarse spinner is stored as the lim120can flag.
        assertTrue(p.getBoolean("lim120can", false));
        assertFalse(p.getBoolean("ver_puntos", true));
        assertFalse(p.getBoolean("sonido", true));
        assertEquals(130, p.getInt("rapidez", 0));
        // While hidden, the rewards option is not written at all.
        assertFalse(p.contains("recompensas"));
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(CabronActivity.class.getName(), game.getComponent().getClassName());
        // A default of true means false is returned only when the extra is present and false.
        assertFalse(game.getBooleanExtra("ixrabex.cabron.sin_anuncios", true));
        assertFalse(game.getBooleanExtra("ixrabex.cabron.conectar", true));
        // Starting the game also finishes the settings screen.
        assertTrue(a.isFinishing());

        // Opened again ad-free: the stored settings are shown and the rewards option appears.
        Intent adFree = new Intent().putExtra("ixrabex.cabron.sin_anuncios", true)
                .putExtra("ixrabex.cabron.conectar", true);
        // A fresh activity reads the file written above.
        a = open(adFree);
        assertEquals("Larga", ((Spinner) a.findViewById(R.id.partida)).getSelectedItem());
        assertEquals(1, ((Spinner) a.findViewById(R.id.pasarse)).getSelectedItemPosition());
        assertFalse(((CheckBox) a.findViewById(R.id.ver_puntos)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.sonido)).isChecked());
        assertEquals(30, ((SeekBar) a.findViewById(R.id.rapidez)).getProgress());
        CheckBox rewards = a.findViewById(R.id.recompensas);
        assertEquals(View.VISIBLE, rewards.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recompensas_input).getVisibility());
        // With no stored rewards value, the checkbox starts checked.
        assertTrue(rewards.isChecked());
        rewards.setChecked(false);
        a.findViewById(R.id.boton_jugar).performClick();

        // The same preferences object sees the value written by the second press of play.
        assertFalse(p.getBoolean("recompensas", true));
        game = shadowOf(a).getNextStartedActivity();
        // The incoming ad-free and connect extras are passed on to the game unchanged.
        assertTrue(game.getBooleanExtra("ixrabex.cabron.sin_anuncios", false));
        assertTrue(game.getBooleanExtra("ixrabex.cabron.conectar", false));
    }
}
