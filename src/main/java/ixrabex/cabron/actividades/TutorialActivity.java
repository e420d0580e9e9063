/*
 * Seven-page tutorial viewer. The previous and next buttons step pageIndex by one and call
 * updatePage. updatePage clamps the index to 0 through 6, enables or disables the buttons at each
 * end, and shows that page's title, text and image from three parallel arrays. Reaching the last
 * page logs a tutorial_complete event once per activity instance, and the home button just closes
 * the screen.
 */
package ixrabex.cabron.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.cabron.R;

public class TutorialActivity extends Activity {
    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private String[] titles;
    private String[] texts;
    private int[] imageIds;
    private int pageIndex;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private FirebaseAnalytics analytics;

    /**
     * Guards the completion event so stepping back and then onto the last page again does not log
     * it twice.
     */
    private boolean tutorialCompleted;

    private void updatePage() {
        int page = this.pageIndex;
        // Clamping keeps the array lookups below in range; an index of 7, for example, is pulled
        // back to 6.
        if (page <= 0) {
            this.pageIndex = 0;
            this.prevButton.setEnabled(false);
        } else if (page >= 6) {
            this.pageIndex = 6;
            this.nextButton.setEnabled(false);
            if (!this.tutorialCompleted) {
                this.tutorialCompleted = true;
                Bundle bundle = new Bundle();
                this.analytics.logEvent("tutorial_complete", bundle);
            }
        } else {
            // Middle pages re-enable both buttons, undoing a disable made at either end.
            enableNavigation();
        }
        this.titleView.setText(this.titles[this.pageIndex]);
        this.textView.setText(this.texts[this.pageIndex]);
        this.imageView.setImageResource(this.imageIds[this.pageIndex]);
    }

    private void enableNavigation() {
        this.prevButton.setEnabled(true);
        this.nextButton.setEnabled(true);
    }

    private void onHomeClicked(View view) {
        finish();
    }

    private void onPrevClicked(View view) {
        this.pageIndex--;
        updatePage();
    }

    private void onNextClicked(View view) {
        this.pageIndex++;
        updatePage();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tutorial);
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.imageView = findViewById(R.id.tutorial_view);
        this.titleView = findViewById(R.id.titulo_tutorial);
        this.textView = findViewById(R.id.texto_tutorial);
        // All three arrays have seven entries, one for each page index from 0 to 6, matching the
        // clamp in updatePage.
        this.titles = new String[7];
        this.titles[0] = getResources().getString(R.string.titulo_tutorial_0);
        this.titles[1] = getResources().getString(R.string.titulo_tutorial_1);
        this.titles[2] = getResources().getString(R.string.titulo_tutorial_2);
        this.titles[3] = getResources().getString(R.string.titulo_tutorial_3);
        this.titles[4] = getResources().getString(R.string.titulo_tutorial_4);
        this.titles[5] = getResources().getString(R.string.titulo_tutorial_5);
        this.titles[6] = getResources().getString(R.string.titulo_tutorial_6);
        this.texts = new String[7];
        this.texts[0] = getResources().getString(R.string.texto_tutorial_0);
        this.texts[1] = "";
        this.texts[2] = "";
        this.texts[3] = "";
        this.texts[4] = "";
        this.texts[5] = "";
        this.texts[6] = "";
        this.imageIds = new int[7];
        this.imageIds[0] = 0;
        this.imageIds[1] = R.drawable.tutorial1;
        this.imageIds[2] = R.drawable.tutorial2;
        this.imageIds[3] = R.drawable.tutorial3;
        this.imageIds[4] = R.drawable.tutorial4;
        this.imageIds[5] = R.drawable.tutorial5;
        this.imageIds[6] = R.drawable.tutorial6;
        findViewById(R.id.boton_casa).setOnClickListener(view -> onHomeClicked(view));
        // Both buttons must be assigned before updatePage runs, because it enables and disables
        // them.
        this.prevButton = findViewById(R.id.boton_izquierda);
        this.prevButton.setOnClickListener(view -> onPrevClicked(view));
        this.nextButton = findViewById(R.id.boton_derecha);
        this.nextButton.setOnClickListener(view -> onNextClicked(view));
        // Starting at page 0 disables the previous button; next keeps its enabled state because
        // updatePage does not touch it there.
        this.pageIndex = 0;
        updatePage();
    }
}
