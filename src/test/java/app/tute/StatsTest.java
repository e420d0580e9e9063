/*
 * Checks Stats persistence and reporting. save writes a file in the app's files directory and load
 * reads it back, with unset fields taking their defaults. reset zeroes the play counters but keeps
 * other fields, and it persists them itself. buildStatistics turns the counters into Spanish
 * summary lines with percentages and averages.
 */
package app.tute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedStatsLoadBackFromTheEncryptedFile() throws Exception {
        Stats stats = new Stats();
        stats.active = false;
        stats.gamesWon = 12;
        stats.pointsLostNoTrick = 345;
        stats.tuteLost = 6;
        stats.gameLimit = 3;
        stats.settingZ = true;
        stats.save(context);

        // Reads the raw file that save wrote, to check how it is stored.
        String file = new String(Files.readAllBytes(new File(context.getFilesDir(), "ixrabex.datos_cabron").toPath()));
        // The whole content consists only of the characters 0-9 and A-F.
        assertTrue(file.matches("[0-9A-F]+"));

        Stats loaded = new Stats();
        loaded.load(context);
        assertFalse(loaded.active);
        assertEquals(12, loaded.gamesWon);
        assertEquals(345, loaded.pointsLostNoTrick);
        assertEquals(6, loaded.tuteLost);
        assertEquals(3, loaded.gameLimit);
        assertTrue(loaded.settingZ);
        // settingP was never set, so it loads as false.
        assertFalse(loaded.settingP);
    }

    @Test
    public void resetClearsTheCountersAndKeepsTheRest() {
        Stats stats = new Stats();
        stats.gamesWon = 4;
        stats.roundsLostOver = 2;
        stats.fortyLost = 1;
        stats.tuteCount = 5;
        stats.difficulty = 2;
        stats.settingQ = true;
        // No save call follows, yet the values loaded below reflect the reset, so reset writes the
        // file itself.
        stats.reset(context);

        Stats loaded = new Stats();
        loaded.load(context);
        assertEquals(0, loaded.gamesWon);
        assertEquals(0, loaded.roundsLostOver);
        assertEquals(0, loaded.fortyLost);
        // tuteCount and difficulty survive the reset, while gamesWon, roundsLostOver and fortyLost
        // drop to 0.
        assertEquals(5, loaded.tuteCount);
        assertEquals(2, loaded.difficulty);
        assertTrue(loaded.settingQ);
    }

    @Test
    public void statisticsWithNoGamesAndWithSome() {
        // With no games there are only three lines, starting from a round count of 0.
        assertEquals(List.of(" • Has jugado 0 rondas", " • Todavía no has ganado ninguna ronda", " • Todavía no has perdido ninguna ronda"), new Stats().buildStatistics());

        Stats stats = new Stats();
        stats.gamesWon = 3;
        stats.gamesSecond = 1;
        stats.gamesAbandoned = 1;
        stats.normalWon = 5;
        stats.roundsWonMore = 2;
        stats.roundsLostMiddle = 2;
        stats.pointsWonMore = 80;
        stats.pointsLostMiddle = 40;
        stats.sings = 2;
        stats.fortyCalls = 1;
        stats.fortyWon = 1;
        List lines = stats.buildStatistics();
        // There are 5 games in all: 3 won, 1 second and 1 abandoned. The 3 wins give 3/5 = 60%.
        assertTrue(lines.contains(" • Has jugado 5 partidas"));
        assertTrue(lines.contains(" • Has ganado el 60% de las partidas jugadas"));
        // normalWon is 5 of the 5 games, which gives 100%.
        assertTrue(lines.contains(" • El 100% de las partidas jugadas son de duración normal"));
        // There are 2 rounds won and 2 lost, so 2/4 = 50%.
        assertTrue(lines.contains(" • Has ganado el 50% de las rondas disputadas"));
        // The average is (80 + 40) / 4 rounds = 30.
        assertTrue(lines.contains(" • Tu promedio de puntos por ronda es 30"));
        // Won rounds average 80 / 2 = 40 and lost rounds 40 / 2 = 20.
        assertTrue(lines.contains(" • Tu promedio de puntos por ronda ganada es 40 y de 20 por ronda perdida"));
        // fortyCalls is 1 of 4 rounds, which gives 25%.
        assertTrue(lines.contains(" • Cantas las cuarenta en el 25% de las rondas"));
        // fortyWon is 1 of 2 won rounds (50%), and no call was made in the 2 lost rounds (0%).
        assertTrue(lines.contains(" • Cantas las cuarenta en el 50% de las rondas ganadas y en el 0% de las rondas perdidas"));
    }
}
