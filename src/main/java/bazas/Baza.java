/*
 * Records one trick as two parallel lists: the cards, and the players who played them. addCard
 * appends to both, so index i of one matches index i of the other, and getCardOf and getPlayerOf
 * look up by that shared index. getWinningCard ranks the cards with Card.getStrength against the
 * first card's suit and the trump. getWinner maps the winning card back to its player, and getType
 * tells the next card's situation from how many cards are already down.
 */
package bazas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cards.Card;
import cards.Rank;
import cards.Suit;
import players.Jugador;

/**
 * One trick: the cards in the order played and who played each one.
 */
public class Baza {
    private final Suit trump;
    private final int playerCount;
    /**
     * Only addCard appends here and to players, so the two lists always have the same length.
     */
    private final List cards = new ArrayList();
    private final List players = new ArrayList();

    public Baza(Suit trump, int playerCount) {
        this.trump = trump;
        this.playerCount = playerCount;
    }

    public void addCard(Card card, Jugador jugador) {
        cards.add(card);
        players.add(jugador);
    }

    public List getCards() {
        return cards;
    }

    public Card getCard(int index) {
        return (Card) cards.get(index);
    }

    public Card getCardOf(Jugador jugador) {
        // A player who has not played in this trick gives -1, and so null.
        int index = players.indexOf(jugador);
        return index < 0 ? null : (Card) cards.get(index);
    }

    public Jugador getPlayerOf(Card card) {
        // Card.equals compares suit and rank, so an equal new Card finds the played one.
        int index = cards.indexOf(card);
        return index < 0 ? null : (Jugador) players.get(index);
    }

    /**
     * The highest trump, else the highest card of the led suit; null while the trick is empty.
     */
    public Card getWinningCard() {
        if (cards.isEmpty()) {
            return null;
        }
        Suit leadSuit = getCard(0).getSuit();
        Card winner = null;
        for (Iterator it = cards.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            // Strict >, so on equal strength the earlier card stays. The first card is of the led
            // suit, so it already scores above every off-suit card (0).
            if (winner == null || card.getStrength(leadSuit, trump) > winner.getStrength(leadSuit, trump)) {
                winner = card;
            }
        }
        return winner;
    }

    public Jugador getWinner() {
        // On an empty trick the winning card is null, cards.indexOf(null) is -1, and the winner is
        // null.
        return getPlayerOf(getWinningCard());
    }

    public int getPoints() {
        int points = 0;
        for (Iterator it = cards.iterator(); it.hasNext();) {
            points += ((Card) it.next()).getRank().getPoints();
        }
        return points;
    }

    /**
     * The situation of the next card: Salida, Respuesta, Segunda or Ultima.
     */
    public Object getType() {
        if (cards.isEmpty()) {
            return new Salida();
        } else if (cards.size() == playerCount - 1) {
            return new Ultima();
        } else if (cards.size() == 1) {
            return new Respuesta();
        }
        return new Segunda();
    }

    public boolean containsCard(List cartas, Suit suit, Rank rank) {
        return cartas.contains(new Card(suit, rank));
    }
}
