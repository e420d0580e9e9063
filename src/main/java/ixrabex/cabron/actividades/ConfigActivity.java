/*
 * Setup screen for a three-seat card game. onCreate restores player picks and options from the
 * CabronConfigFILE preferences and wires the views; the play button writes them back and starts
 * CabronActivity. playerNames, levels and avatarViews are indexed by slot and kept in step, so
 * each avatar tap runs nextAvailablePlayer, loadLevel, updateAvatar and refreshStars in that
 * order. Slots 1 and 2 carry star ratings and count toward difficulty. Each player name also names
 * resources: a drawable and an integer prefixed with nivel_.
 */
package ixrabex.cabron.actividades;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ixrabex.cabron.R;

public class ConfigActivity extends Activity {
    private CheckBox rewardsCheck;
    private String[] playerNames;
    private ImageView[] avatarViews;
    /**
     * Two rows of three stars, one row each for slots 1 and 2; slot 0 has no row.
     */
    private ImageView[][] starViews;
    /**
     * Every selectable player name in resource order; nextAvailablePlayer cycles through it.
     */
    private String[] allPlayerNames;
    /**
     * Level per slot, read from nivel_ resources; only slots 1 and 2 are shown as stars and summed
     * for difficulty.
     */
    private int[] levels;
    private SeekBar speedBar;
    private Spinner gameModeSpinner;
    private Spinner pasarseSpinner;
    private CheckBox showPointsCheck;
    private CheckBox soundCheck;

    /**
     * Both flags come from the launching intent and are handed on unchanged to CabronActivity.
     */
    private boolean connectFlag = false;
    private boolean adFree = false;

    /**
     * Stars exist only for the two rivals, so slot i maps to row i - 1. INVISIBLE stars keep
     * their space. A level outside 1 to 3 leaves that row unchanged.
     */
    private void refreshStars() {
        for (int i = 1; i < 3; i++) {
            int nivel = this.levels[i];
            if (nivel == 3) {
                this.starViews[i - 1][0].setVisibility(View.VISIBLE);
                this.starViews[i - 1][1].setVisibility(View.VISIBLE);
                this.starViews[i - 1][2].setVisibility(View.VISIBLE);
            } else if (nivel == 2) {
                this.starViews[i - 1][0].setVisibility(View.VISIBLE);
                this.starViews[i - 1][1].setVisibility(View.VISIBLE);
                this.starViews[i - 1][2].setVisibility(View.INVISIBLE);
            } else if (nivel == 1) {
                this.starViews[i - 1][0].setVisibility(View.VISIBLE);
                this.starViews[i - 1][1].setVisibility(View.INVISIBLE);
                this.starViews[i - 1][2].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the sum of the two rivals' levels, so levels 2 and 3 give the description followed by
     * 5 x.
     */
    private void updateDifficultyText() {
        ((TextView) findViewById(R.id.texto_dificultad)).setText(getResources().getString(R.string.desc_dificultad) + (this.levels[1] + this.levels[2]) + " x");
    }

    /**
     * The drawable is looked up by the player's name, and the difficulty text is redrawn from
     * levels, so loadLevel must run first for a changed slot.
     */
    private void updateAvatar(int index) {
        this.avatarViews[index].setImageResource(getResources().getIdentifier(this.playerNames[index], "drawable", getPackageName()));
        updateDifficultyText();
    }

    /**
     * Reads the integer resource named nivel_ plus the player name; getIdentifier gives 0 for an
     * unknown name, which makes getInteger throw.
     */
    private void loadLevel(int index) {
        this.levels[index] = getResources().getInteger(getResources().getIdentifier("nivel_" + this.playerNames[index], "integer", getPackageName()));
    }

    /**
     * Persists every choice under the keys onCreate reads back, then starts the game and finishes
     * this screen so it does not stay behind it.
     */
    private void saveAndStart(SharedPreferences sharedPreferences, View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("jugador0", this.playerNames[0]);
        editor.putString("jugador1", this.playerNames[1]);
        editor.putString("jugador2", this.playerNames[2]);
        editor.putString("partida", (String) this.gameModeSpinner.getSelectedItem());
        editor.putBoolean("lim120can", this.pasarseSpinner.getSelectedItemPosition() == 1);
        editor.putBoolean("ver_puntos", this.showPointsCheck.isChecked());
        // Speed is stored inverted against the slider: with max_rapidez 10 and the slider at 3,
        // rapidez is saved as 7, and onCreate subtracts again to get 3 back.
        editor.putInt("rapidez", getResources().getInteger(R.integer.max_rapidez) - this.speedBar.getProgress());
        editor.putBoolean("sonido", this.soundCheck.isChecked());
        // The rewards box is only looked up in ad-free mode, so it can only be read then.
        if (this.adFree) {
            editor.putBoolean("recompensas", this.rewardsCheck.isChecked());
        }
        editor.apply();
        Intent intent = new Intent(this, CabronActivity.class);
        intent.putExtra("ixrabex.cabron.sin_anuncios", this.adFree);
        intent.putExtra("ixrabex.cabron.conectar", this.connectFlag);
        startActivity(intent);
        finish();
    }

    // Index of the next player after the current one that no other slot uses
    private int nextAvailablePlayer(int slot) {
        // The first pass finds where the slot's current name sits in allPlayerNames: the last
        // match, or 0 if there is none.
        int i = 0;
        int current = 0;
        while (true) {
            if (i >= this.allPlayerNames.length) {
                break;
            }
            if (this.allPlayerNames[i].equals(this.playerNames[slot])) {
                current = i;
            }
            i++;
        }
        // The search wraps past the end, and the slot's own name counts as free; with names A, B,
        // C, D and slots A, B, C, slot 0 skips B and C and lands on D at index 3.
        while (true) {
            current++;
            if (current >= this.allPlayerNames.length) {
                current = 0;
            }
            String candidate = this.allPlayerNames[current];
            boolean available = true;
            for (int other = 0; other < 3; other++) {
                if (other != slot && this.playerNames[other].equals(candidate)) {
                    available = false;
                }
            }
            if (available) {
                return current;
            }
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_config);
        this.adFree = getIntent().getBooleanExtra("ixrabex.cabron.sin_anuncios", false);
        this.connectFlag = getIntent().getBooleanExtra("ixrabex.cabron.conectar", false);
        // Private preferences file, written with the same keys in saveAndStart.
        SharedPreferences sharedPreferences = getSharedPreferences("CabronConfigFILE", MODE_PRIVATE);
        this.allPlayerNames = getResources().getStringArray(R.array.jugadores);
        this.avatarViews = new ImageView[3];
        this.avatarViews[0] = findViewById(R.id.avatar_jugador);
        this.avatarViews[1] = findViewById(R.id.avatar_rival1);
        this.avatarViews[2] = findViewById(R.id.avatar_rival2);
        this.starViews = new ImageView[2][3];
        this.starViews[0][0] = findViewById(R.id.estrella_11);
        this.starViews[0][1] = findViewById(R.id.estrella_12);
        this.starViews[0][2] = findViewById(R.id.estrella_13);
        this.starViews[1][0] = findViewById(R.id.estrella_21);
        this.starViews[1][1] = findViewById(R.id.estrella_22);
        this.starViews[1][2] = findViewById(R.id.estrella_23);
        // Defaults from jugadores_ini fill any slot with no saved name.
        String[] stringArray = getResources().getStringArray(R.array.jugadores_ini);
        this.playerNames = new String[3];
        this.playerNames[0] = sharedPreferences.getString("jugador0", stringArray[0]);
        this.playerNames[1] = sharedPreferences.getString("jugador1", stringArray[1]);
        this.playerNames[2] = sharedPreferences.getString("jugador2", stringArray[2]);
        // Every slot's level must be loaded before any updateAvatar call, because updateAvatar
        // reads levels for the difficulty text.
        this.levels = new int[3];
        for (int i = 0; i < 3; i++) {
            loadLevel(i);
        }
        for (int i = 0; i < 3; i++) {
            updateAvatar(i);
        }
        for (int i = 0; i < 3; i++) {
            // A per-iteration copy of i lets each listener keep its own slot.
            final int index = i;
            class AvatarClickListener implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    int next = ConfigActivity.this.nextAvailablePlayer(index);
                    ConfigActivity.this.playerNames[index] = ConfigActivity.this.allPlayerNames[next];
                    ConfigActivity.this.loadLevel(index);
                    ConfigActivity.this.updateAvatar(index);
                    ConfigActivity.this.refreshStars();
                }
            }
            this.avatarViews[i].setOnClickListener(new AvatarClickListener());
        }
        this.gameModeSpinner = findViewById(R.id.partida);
        ArrayAdapter<CharSequence> gameModeAdapter = ArrayAdapter.createFromResource(this, R.array.niveles_partida, android.R.layout.simple_spinner_item);
        gameModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.gameModeSpinner.setAdapter(gameModeAdapter);
        this.pasarseSpinner = findViewById(R.id.pasarse);
        ArrayAdapter<CharSequence> pasarseAdapter = ArrayAdapter.createFromResource(this, R.array.cadenas_pasarse, android.R.layout.simple_spinner_item);
        pasarseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.pasarseSpinner.setAdapter(pasarseAdapter);
        this.showPointsCheck = findViewById(R.id.ver_puntos);
        this.speedBar = findViewById(R.id.rapidez);
        this.speedBar.setMax(getResources().getInteger(R.integer.rango_rapidez));
        this.soundCheck = findViewById(R.id.sonido);
        // The saved mode is matched by its text against the adapter's entries, with the partida
        // string as the default.
        int position = gameModeAdapter.getPosition(sharedPreferences.getString("partida", (String) getResources().getText(R.string.partida)));
        this.gameModeSpinner.setSelection(position);
        // A true lim120can selects the second pasarse entry, mirroring how saveAndStart stores
        // position 1.
        int pasarseSelection = sharedPreferences.getBoolean("lim120can", false) ? 1 : 0;
        this.pasarseSpinner.setSelection(pasarseSelection);
        // Inverse of the speed saved in saveAndStart; with no saved value the stored default is
        // half of rango_rapidez.
        int speedProgress = getResources().getInteger(R.integer.max_rapidez) - sharedPreferences.getInt("rapidez", getResources().getInteger(R.integer.rango_rapidez) / 2);
        this.speedBar.setProgress(speedProgress);
        boolean showPoints = sharedPreferences.getBoolean("ver_puntos", true);
        this.showPointsCheck.setChecked(showPoints);
        boolean sound = sharedPreferences.getBoolean("sonido", true);
        this.soundCheck.setChecked(sound);
        // The rewards option is shown and loaded only in ad-free mode, checked by default.
        if (this.adFree) {
            TextView textView = findViewById(R.id.recompensas_input);
            this.rewardsCheck = findViewById(R.id.recompensas);
            this.rewardsCheck.setChecked(sharedPreferences.getBoolean("recompensas", true));
            textView.setVisibility(View.VISIBLE);
            this.rewardsCheck.setVisibility(View.VISIBLE);
        }
        // Stars are drawn only now, once starViews and levels are both filled.
        refreshStars();
        findViewById(R.id.boton_jugar).setOnClickListener(view -> saveAndStart(sharedPreferences, view));
    }
}
