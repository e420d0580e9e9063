/*
 * Wraps the given list without copying it, so a Mano built on a player's hand reads the live hand.
 * Lookups scan the list in order by suit and rank.
 */
package juego;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import cards.Card;
import cards.Rank;
import cards.RankComparator;
import cards.Suit;

/**
 * A player's hand as the strategies read it: a view of the cards the player holds.
 */
public class Mano {
    private final List cards;

    public Mano(List cards) {
        this.cards = cards;
    }

    public List getCards() {
        return cards;
    }

    public boolean hasCard(Suit suit, Rank rank) {
        return getCard(suit, rank) != null;
    }

    public Card getCard(Suit suit, Rank rank) {
        for (Iterator it = cards.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            if (card.getSuit() == suit && card.getRank() == rank) {
                return card;
            }
        }
        return null;
    }

    /**
     * The ranks held in the suit, strongest first.
     */
    public SortedSet getRanks(Suit suit) {
        // RankComparator keeps the ranks strongest first, and the set drops any repeated rank.
        SortedSet ranks = new TreeSet(new RankComparator());
        for (Iterator it = cards.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            if (card.getSuit() == suit) {
                ranks.add(card.getRank());
            }
        }
        return ranks;
    }

    /**
     * Counts distinct ranks in the suit, which equals the number of cards held in it while no card
     * appears twice.
     */
    public int countSuit(Suit suit) {
        return getRanks(suit).size();
    }
}
