/*
 * Holds the game's configuration in one shared instance. getInstance lazily builds that instance
 * with the built-in field defaults. The Context constructor reads saved preferences and app
 * resources, then installs itself as the shared instance, so anything read before that call sees
 * the defaults. The getters only return stored fields.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import ixrabex.cabron.R;

public class GameSettings {

    /**
     * Set either by getInstance on first use or by the Context constructor.
     */
    private static GameSettings instance;
    private final int playerCount = 3;
    private int level = 2;
    private String[] names = {"basilio", "rita", "daddy"};
    /**
     * Indexed by level minus one, so levels 1 to 3 select these entries in order.
     */
    private final String[] strategyClasses = {
            "ixrabex.cabron.jugadores.EstrategiaCabronBasica",
            "ixrabex.cabron.jugadores.EstrategiaCabronMedia",
            "ixrabex.cabron.jugadores.EstrategiaCabronPro"
    };
    /**
     * The Context constructor never reassigns index 0; indexes 1 and 2 follow the levels of those
     * seats' names.
     */
    private String[] strategies = {
            "ixrabex.cabron.jugadores.EstrategiaCabronPro",
            "ixrabex.cabron.jugadores.EstrategiaCabronPro",
            "ixrabex.cabron.jugadores.EstrategiaCabronMedia"
    };
    private String gameMode = "Normal";
    private String endText = "CABR\u00d3N";
    private boolean limit120 = false;
    private int speed = 80;
    private boolean sound = true;
    private boolean showPoints = true;
    private boolean rewards = true;

    private GameSettings() { }

    public static GameSettings getInstance() {
        if (instance == null)
            instance = new GameSettings();
        return instance;
    }

    public String getEndText() {
        return endText;
    }

    public int getLevel() {
        return level;
    }

    public String getStrategy(int index) {
        return strategies[index];
    }

    public String getPlayerName(int index) {
        return names[index];
    }

    public int getSpeed() {
        return speed;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public String getGameMode() {
        return gameMode;
    }

    public boolean isLimit120() {
        return limit120;
    }

    public boolean isRewards() {
        return rewards;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isShowPoints() {
        return showPoints;
    }

    public GameSettings(Context context) {
        Resources resources = context.getResources();
        SharedPreferences prefs = context.getSharedPreferences("CabronConfigFILE", Context.MODE_PRIVATE);

        // Saved names take precedence, and the resource array supplies the defaults for the three
        // seats.
        String[] initialNames = context.getResources().getStringArray(R.array.jugadores_ini);
        names[0] = prefs.getString("jugador0", initialNames[0]);
        names[1] = prefs.getString("jugador1", initialNames[1]);
        names[2] = prefs.getString("jugador2", initialNames[2]);

        level = 0;
        // The loop starts at 1, so seat 0 adds nothing to level and keeps its default strategy.
        // Each name needs a matching integer resource, or getIdentifier returns 0 and getInteger
        // throws. A level outside 1 to 3 overruns strategyClasses. Example: levels 3 and 2 give
        // level 5 and the Pro and Media strategies.
        for (int i = 1; i < playerCount; i++) {
            String nombre = names[i];
            int intValueID = context.getResources().getIdentifier("nivel_" + nombre, "integer", context.getPackageName());
            int nivel = context.getResources().getInteger(intValueID);
            level += nivel;
            strategies[i] = strategyClasses[nivel - 1];
        }

        String[] finText = resources.getStringArray(R.array.cadenas_fin);
        gameMode = prefs.getString("partida", (String) resources.getText(R.string.partida));
        // A mode other than these three leaves endText at its field default.
        switch (gameMode) {
            case "Normal":
                endText = finText[1];
                break;
            case "Corta":
                endText = finText[0];
                break;
            case "Larga":
                endText = finText[2];
                break;
        }

        limit120 = prefs.getBoolean("lim120can", false);
        // The default is half the range below the maximum, using integer division. Example: a
        // maximum of 100 and a range of 40 give 100 − 20 = 80.
        speed = prefs.getInt("rapidez",
                resources.getInteger(R.integer.max_rapidez) -
                        resources.getInteger(R.integer.rango_rapidez) / 2
        );
        sound = prefs.getBoolean("sonido", true);
        showPoints = prefs.getBoolean("ver_puntos", true);
        rewards = prefs.getBoolean("recompensas", true);

        // Replaces any instance that getInstance created earlier.
        instance = this;
    }
}
