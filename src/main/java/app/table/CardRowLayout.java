/*
 * Lays out a player's card views in one overlapping row, along x for orientation 1 and along y
 * otherwise. measureContainer must run after the container is laid out and before
 * computeCardPosition, because it records the origin, the container length and the overlap.
 * takeCard removes a random card and, for a played card, animates the rest to their new centred
 * positions.
 */
package app.table;

import android.content.Context;
import android.widget.LinearLayout;

import cards.Card;
import ixrabex.cabron.R;

import java.util.List;
import java.util.Random;

public class CardRowLayout implements CardLayout {

    private int containerSize;
    private int[] origin;
    private int cardWidth, cardHeight;
    private int overlap; //Solapamiento entre cartas consecutivas (px)
    private LinearLayout container; //Layout al que pertenecen las cartas
    private int orientation;
    private int startDelay;
    private List cards;

    public CardRowLayout(LinearLayout container, Context context, int orientation) {
        this.container = container;
        this.orientation = orientation;

        cardHeight = (int) (context.getResources().getInteger(R.integer.alto_carta_dp) * context.getResources().getDisplayMetrics().density);
        cardWidth = (int) (context.getResources().getInteger(R.integer.ancho_carta_dp) * context.getResources().getDisplayMetrics().density);
    }

    private void animateCards() {
        for (int i = 0; i < cards.size(); i++) {
            CardView carta = (CardView) cards.get(i);
            int[] destPoint = computeCardPosition(cards.size(), i);
            carta.animate().setStartDelay(startDelay).setDuration(startDelay).x(destPoint[0]).y(destPoint[1]);
        }
    }

    @Override
    public void measureContainer() {
        this.origin = new int[2];
        this.container.getLocationInWindow(this.origin);
        //Con orientación 1 las cartas se reparten a lo largo del eje x
        containerSize = (this.orientation == 1) ? this.container.getWidth() : this.container.getHeight();
        // The overlap makes twelve cards fill the container exactly. For example, cardWidth 100
        // and containerSize 650 give overlap 100 - 550/11 = 50, so each card steps 50 px and 12
        // cards span 100 + 11*50 = 650.
        overlap = this.cardWidth - (containerSize - this.cardWidth) / 11;
    }

    @Override
    public void setDelay(int delay) {
        startDelay = delay;
    }

    @Override
    public int[] computeCardPosition(int layoutType, int index) {
        int[] dest = new int[2];
        dest[0] = this.origin[0];
        dest[1] = this.origin[1];
        // Length of a row of layoutType overlapping cards, used to centre it; callers pass the
        // card count here.
        int rowSize = this.cardWidth * layoutType - overlap * (layoutType - 1);
        if (this.orientation == 1) {
            dest[0] += (containerSize - rowSize) / 2 + index * (this.cardWidth - overlap);
        } else {
            dest[1] += (containerSize - rowSize) / 2 + index * (this.cardWidth - overlap);
            // Moves x right and y up by half the difference between card height and width.
            dest[0] += (this.cardHeight - this.cardWidth) / 2;
            dest[1] -= (this.cardHeight - this.cardWidth) / 2;
        }
        return dest;
    }

    @Override
    public void setCards(List cards) {
        this.cards = cards;
    }

    @Override
    public CardView takeCard(Card card, boolean isPlayedCard) {
        CardView carta = null;
        if (this.cards.size() > 0) {
            //Elegir una al azar
            int posicion = new Random().nextInt(this.cards.size());
            carta = (CardView) this.cards.get(posicion);
            this.cards.remove(posicion);
        }
        if (isPlayedCard) animateCards();
        return carta;
    }
}
