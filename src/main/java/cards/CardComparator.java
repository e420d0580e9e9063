/*
 * Sorts cards by Suit declaration order, then within one suit by RankComparator, AS first.
 */
package cards;

import java.util.Comparator;

/**
 * By suit, then strongest rank first.
 */
public class CardComparator implements Comparator<Card> {
    @Override
    public int compare(Card a, Card b) {
        int bySuit = a.getSuit().compareTo(b.getSuit());
        return bySuit != 0 ? bySuit : new RankComparator().compare(a.getRank(), b.getRank());
    }
}
