package ixrabex.cabron.actividades;

import android.app.Activity;

/**
 * The game screen.
 */
public class CabronActivity extends Activity {
}
