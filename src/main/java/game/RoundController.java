package game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import bazas.Baza;
import cards.Card;
import cards.Rank;
import cards.Suit;
import juego.Mano;
import players.CardSelectionListener;
import players.HumanPlayer;
import players.Jugador;

/**
 * Deals and plays one round of 12 tricks, reporting each event to the listener. It runs until a
 * human must choose, and goes on from that human's onCardSelected.
 */
public class RoundController implements CardSelectionListener {
    private static final int TRICKS = 12;

    private final List players;
    private final int[] scores;
    private final boolean limit120;
    private final Round round;
    private Jugador leader;
    private GameSink listener;
    private Baza baza;
    private int turn;
    private HumanPlayer waiting;

    public RoundController(List players, Jugador first, int[] scores, boolean limit120) {
        this.players = players;
        this.scores = scores;
        this.limit120 = limit120;
        this.round = new Round(players, TRICKS, limit120);
        this.turn = players.indexOf(first);
    }

    public void setLeader(Jugador leader) {
        this.leader = leader;
    }

    public void setListener(GameSink listener) {
        this.listener = listener;
    }

    /**
     * Shuffles the 36 cards, deals 12 to each seat, offers the leader a card change and plays.
     */
    public void start() {
        List deck = new ArrayList();
        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                deck.add(new Card(suit, rank));
            }
        }
        Collections.shuffle(deck);
        int[] counts = new int[players.size()];
        Arrays.fill(counts, TRICKS);
        deal(deck, counts);
        listener.onRoundStart(hands());
        if (leader instanceof CardSelectionListener) {
            listener.requestSelection((CardSelectionListener) leader, players.indexOf(leader));
        }
        baza = new Baza(round.getTrump(), players.size());
        playOn();
    }

    /**
     * The card change: the cards not yet played are shuffled and dealt back to the same seats in
     * the same numbers, and a pending human request is asked again with the new legal plays.
     */
    public void grantCardChange() {
        List cards = new ArrayList();
        int[] counts = new int[players.size()];
        for (int i = 0; i < counts.length; i++) {
            List hand = ((Jugador) players.get(i)).getHand();
            cards.addAll(hand);
            counts[i] = hand.size();
        }
        Collections.shuffle(cards);
        deal(cards, counts);
        listener.onHands(hands(), leader);
        if (waiting != null) {
            ask(waiting);
        }
    }

    @Override
    public void onCardSelected(Card card) {
        waiting = null;
        play(card);
        playOn();
    }

    /**
     * The legal plays: any card to lead; else follow the led suit, beating the winning card when
     * possible unless a trump already wins a non-trump lead; void in it, a trump (beating a
     * winning trump when possible); with neither, any card.
     */
    public static List legalPlays(List hand, Baza baza, Suit trump) {
        if (baza.getCards().isEmpty()) {
            return new ArrayList(hand);
        }
        Suit leadSuit = baza.getCard(0).getSuit();
        Card winning = baza.getWinningCard();
        List follow = cardsOf(hand, leadSuit);
        if (!follow.isEmpty()) {
            boolean trumped = leadSuit != trump && winning.getSuit() == trump;
            return trumped ? follow : beating(follow, winning, leadSuit, trump);
        }
        List trumps = cardsOf(hand, trump);
        if (!trumps.isEmpty()) {
            return beating(trumps, winning, leadSuit, trump);
        }
        return new ArrayList(hand);
    }

    private static List cardsOf(List hand, Suit suit) {
        List cards = new ArrayList();
        for (Iterator it = hand.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            if (card.getSuit() == suit) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static List beating(List cards, Card winning, Suit leadSuit, Suit trump) {
        List stronger = new ArrayList();
        for (Iterator it = cards.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            if (card.getStrength(leadSuit, trump) > winning.getStrength(leadSuit, trump)) {
                stronger.add(card);
            }
        }
        return stronger.isEmpty() ? cards : stronger;
    }

    private void deal(List cards, int[] counts) {
        int next = 0;
        for (int i = 0; i < counts.length; i++) {
            List hand = ((Jugador) players.get(i)).getHand();
            hand.clear();
            hand.addAll(cards.subList(next, next + counts[i]));
            next += counts[i];
        }
    }

    private List[] hands() {
        List[] hands = new List[players.size()];
        for (int i = 0; i < hands.length; i++) {
            hands[i] = new ArrayList(((Jugador) players.get(i)).getHand());
        }
        return hands;
    }

    private void ask(HumanPlayer human) {
        human.setPending(this);
        listener.requestCard(human, legalPlays(human.getHand(), baza, round.getTrump()));
    }

    /**
     * Plays the computer rivals' cards until the round ends or a human must choose.
     */
    private void playOn() {
        while (!round.isComplete()) {
            Jugador player = (Jugador) players.get(turn);
            if (player instanceof HumanPlayer) {
                waiting = (HumanPlayer) player;
                ask(waiting);
                return;
            }
            List options = legalPlays(player.getHand(), baza, round.getTrump());
            Card card = player.getStrategy().chooseCard(new Mano(player.getHand()), options, baza, scores,
                    limit120, round, players, player);
            play(card);
        }
    }

    /**
     * Plays the card for the seat in turn; the last card of a trick gives it to its winner, who
     * declares a cante if holding one and leads the next trick.
     */
    private void play(Card card) {
        Jugador player = (Jugador) players.get(turn);
        player.getHand().remove(card);
        baza.addCard(card, player);
        listener.onCardPlay(card, turn);
        if (baza.getCards().size() < players.size()) {
            turn = (turn + 1) % players.size();
            return;
        }
        Jugador winner = baza.getWinner();
        turn = players.indexOf(winner);
        round.addTrick(winner, baza);
        listener.onTrickWon(baza, round.getPoints(), turn);
        declare(winner);
        if (round.isComplete()) {
            listener.onRoundEnd(round);
        } else {
            baza = new Baza(round.getTrump(), players.size());
        }
    }

    /**
     * One cante per trick won: a CABALLO and REY of a suit still in play and not yet declared.
     */
    private void declare(Jugador winner) {
        Mano mano = new Mano(winner.getHand());
        for (Suit suit : Suit.values()) {
            if (mano.hasCard(suit, Rank.CABALLO) && mano.hasCard(suit, Rank.REY)
                    && round.getDeclarableSuits().contains(suit) && !round.hasDeclared(winner, suit)) {
                boolean first = round.countDeclared() == 0;
                round.addDeclaration(winner, suit);
                if (first) {
                    listener.onSuitShown(suit, round.getPoints(), turn);
                }
                listener.onSuitDeclared(suit, round.getPoints(), turn);
                return;
            }
        }
    }
}
