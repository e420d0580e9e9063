/*
 * Contract for laying out card views: measure the container, set the animation delay, compute
 * positions, and take cards.
 */
package app.table;

import cards.Card;

import java.util.List;

public interface CardLayout {
    void measureContainer();

    void setDelay(int delay);

    int[] computeCardPosition(int layoutType, int index);

    void setCards(List cards);

    CardView takeCard(Card card, boolean isPlayedCard);
}
