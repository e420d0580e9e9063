/*
 * Lays out the local hand on the table and handles choosing a card to play. Positions are
 * horizontal only, centring the hand and overlapping cards only when they would not fit.
 * enableSelection makes playable cards clickable and dims the rest. A click reports the card,
 * restores the table, clears clicks and filters, and signals the turn callback. measureContainer
 * and setCards must run before positions are computed.
 */
package app.table;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cards.Card;
import ixrabex.cabron.R;

import java.util.List;

import game.TurnCallback;
import players.CardSelectionListener;

public class TableCardLayout implements CardLayout {
    private LinearLayout container;
    private int[] origin;
    private int containerWidth;
    private int delay;
    private Context context;
    private ImageView tableView;
    private int cardWidth;
    private String packageName;
    private List cards;

    public TableCardLayout(LinearLayout container, ImageView tableView, Context context) {
        this.container = container;
        this.context = context;
        this.tableView = tableView;
        this.packageName = context.getPackageName();
        this.cardWidth = (int) (this.context.getResources().getInteger(R.integer.ancho_carta_dp) * this.context.getResources().getDisplayMetrics().density);
    }

    private void animateCards() {
        for (int i = 0; i < this.cards.size(); i++) {
            CardView carta = (CardView) this.cards.get(i);
            int[] destPoint = computeCardPosition(cards.size(), i);
            // Only x is animated; the cards keep their vertical position.
            carta.animate().setStartDelay(delay).setDuration(delay).x(destPoint[0]);
        }
    }

    /**
     * The card is reported before the table and listeners are reset, and the turn callback runs
     * last, when no card can be clicked any more.
     */
    private void playCard(CardSelectionListener player, TurnCallback turnCallback, View view) {
        player.onCardSelected(((CardView) view).getCarta());
        this.tableView.setImageResource(context.getResources().getIdentifier("tapete", "drawable", this.packageName));
        for (int j = 0; j < this.cards.size(); j++) {
            CardView carta = (CardView) this.cards.get(j);
            carta.setOnClickListener(null);
            carta.clearColorFilter();
        }
        turnCallback.onTurnPlayed();
    }

    @Override
    public void measureContainer() {
        this.origin = new int[2];
        this.container.getLocationInWindow(this.origin);
        this.containerWidth = this.container.getWidth();
    }

    @Override
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public int[] computeCardPosition(int layoutType, int posIndex) {
        int overlap = 0;
        int cardWidth = this.cardWidth;
        int containerWidth = this.containerWidth;
        // Cards overlap only when they would overflow. For example, 8 cards of width 100 in 650 px
        // give overlap (800-650)/7 = 21 and a step of 79. Then startX = (650-100-553)/2 = -1 after
        // integer division.
        if (layoutType * cardWidth > containerWidth) {
            overlap = (layoutType * cardWidth - containerWidth) / (layoutType - 1);
        }
        // Without overlap, 3 cards of width 100 in 650 px give startX = (650-100-200)/2 = 175,
        // centring the 300 px row.
        int startX = (containerWidth - cardWidth - (layoutType - 1) * (cardWidth - overlap)) / 2;
        int[] postXY = new int[2];
        postXY[0] = this.origin[0];
        postXY[1] = this.origin[1];
        postXY[0] += startX + posIndex * (this.cardWidth - overlap);
        return postXY;
    }

    @Override
    public void setCards(List cards) {
        this.cards = cards;
    }

    @Override
    public CardView takeCard(Card card, boolean isPlayedCard) {
        CardView carta = null;
        //Elegir la que corresponde a la carta
        for (Object c : this.cards) {
            // Compares with ==, so the view must hold this exact Card instance; if several match,
            // the last one found wins.
            if (((CardView) c).getCarta() == card) {
                carta = (CardView) c;
            }
        }
        this.cards.remove(carta);

        if (isPlayedCard) animateCards();
        return carta;
    }

    public void enableSelection(List cartasJugables, CardSelectionListener player, TurnCallback callback) {
        for (int j = 0; j < this.cards.size(); j++) {
            final CardView carta = (CardView) this.cards.get(j);
            // contains uses equals, unlike the identity check in takeCard.
            if (cartasJugables.contains(carta.getCarta())) {
                //Cuando hace clic colocamos el tapete normal y jugamos
                carta.setOnClickListener(v -> playCard(player, callback, v));
            } else {
                //Coloreamos las cartas que no son jugables
                carta.setColorFilter(ContextCompat.getColor(this.context, R.color.black_overlay));
            }
        }
        //Colocamos el tapete brillante
        this.tableView.setImageResource(context.getResources().getIdentifier("tapete_brillo", "drawable", this.packageName));
    }

    /**
     * Assigns cards in order to the existing views, so the list must not hold more cards than
     * there are views.
     */
    public void dealCards(List cartas) {
        int i = 0;
        for (Object c : cartas) {
            ((CardView) this.cards.get(i)).setCarta((Card) c);
            i++;
        }
    }

    public void resetTable() {
        // The same reset playCard performs, but without reporting a card or calling the turn
        // callback.
        this.tableView.setImageResource(context.getResources().getIdentifier("tapete", "drawable", this.packageName));
        //Quitar clics de las cartas
        for (int j = 0; j < this.cards.size(); j++) {
            final CardView carta = (CardView) this.cards.get(j);
            carta.setOnClickListener(null);
            carta.clearColorFilter();
        }
    }
}
