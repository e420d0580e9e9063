package cards;

import java.util.Locale;

public class Card {
    private final Suit suit;
    private final Rank rank;

    public Card(Suit suit, Rank rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    /**
     * Orders the cards of a trick: any trump beats any card of the led suit, which beats the
     * rest (0). Within a suit the stronger rank scores higher.
     */
    public int getStrength(Suit leadSuit, Suit trump) {
        int inSuit = Rank.values().length - rank.getOrder();
        if (suit == trump) {
            return 2 * Rank.values().length + inSuit;
        }
        return suit == leadSuit ? Rank.values().length + inSuit : 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Card && ((Card) other).suit == suit && ((Card) other).rank == rank;
    }

    @Override
    public int hashCode() {
        return suit.ordinal() * Rank.values().length + rank.ordinal();
    }

    /**
     * The name of the card's drawable, such as as_oros.
     */
    @Override
    public String toString() {
        return (rank + "_" + suit).toLowerCase(Locale.ROOT);
    }
}
