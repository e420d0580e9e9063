/*
 * Callback through which a chosen card is handed back to whoever asked for it.
 */
package players;

import cards.Card;

public interface CardSelectionListener {
    void onCardSelected(Card card);
}
