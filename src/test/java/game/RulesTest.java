package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import bazas.Baza;
import bazas.Respuesta;
import bazas.Salida;
import bazas.Ultima;
import cards.Card;
import cards.Rank;
import cards.Suit;
import players.CardSelectionListener;
import players.HumanPlayer;
import players.Jugador;

public class RulesTest {
    private final Jugador a = new Jugador("a", null);
    private final Jugador b = new Jugador("b", null);
    private final Jugador c = new Jugador("c", null);

    private static Card card(Rank rank, Suit suit) {
        return new Card(suit, rank);
    }

    private Baza trick(Suit trump, Card... cards) {
        Baza baza = new Baza(trump, 3);
        Jugador[] seats = {a, b};
        for (int i = 0; i < cards.length; i++) {
            baza.addCard(cards[i], seats[i]);
        }
        return baza;
    }

    @Test
    public void legalPlays() {
        Card sotaOros = card(Rank.SOTA, Suit.OROS);
        Card asOros = card(Rank.AS, Suit.OROS);
        Card cuatroOros = card(Rank.CUATRO, Suit.OROS);
        Card reyCopas = card(Rank.REY, Suit.COPAS);
        Card seisCopas = card(Rank.SEIS, Suit.COPAS);
        Card tresBastos = card(Rank.TRES, Suit.BASTOS);
        List hand = Arrays.asList(asOros, cuatroOros, reyCopas, seisCopas, tresBastos);

        // Leading: any card.
        assertEquals(hand, RoundController.legalPlays(hand, trick(Suit.COPAS), Suit.COPAS));
        // Follow and beat the winning card when possible.
        assertEquals(List.of(asOros), RoundController.legalPlays(hand, trick(null, sotaOros), null));
        // Follow without beating when the lead can't be beaten.
        assertEquals(List.of(cuatroOros), RoundController.legalPlays(List.of(cuatroOros, reyCopas),
                trick(null, sotaOros), null));
        // A trump already wins a non-trump lead: any card of the led suit.
        assertEquals(List.of(asOros, cuatroOros), RoundController.legalPlays(hand,
                trick(Suit.COPAS, sotaOros, card(Rank.SIETE, Suit.COPAS)), Suit.COPAS));
        // Void in the led suit: a trump, over-trumping the winning trump when possible.
        List voidHand = List.of(reyCopas, seisCopas, tresBastos);
        assertEquals(List.of(reyCopas, seisCopas), RoundController.legalPlays(voidHand,
                trick(Suit.COPAS, sotaOros), Suit.COPAS));
        assertEquals(List.of(reyCopas), RoundController.legalPlays(voidHand,
                trick(Suit.COPAS, sotaOros, card(Rank.CABALLO, Suit.COPAS)), Suit.COPAS));
        // Neither the led suit nor a trump: any card.
        assertEquals(voidHand, RoundController.legalPlays(voidHand, trick(Suit.ESPADAS, sotaOros), Suit.ESPADAS));
        assertEquals(voidHand, RoundController.legalPlays(voidHand, trick(null, sotaOros), null));
    }

    @Test
    public void trickWinnerPointsAndSituation() {
        Baza baza = new Baza(Suit.BASTOS, 3);
        assertSame(Salida.class, baza.getType().getClass());
        baza.addCard(card(Rank.SOTA, Suit.OROS), a);
        assertSame(Respuesta.class, baza.getType().getClass());
        baza.addCard(card(Rank.AS, Suit.COPAS), b);
        assertSame(Ultima.class, baza.getType().getClass());
        // Highest card of the led suit when nobody trumps; an off-suit AS does not win.
        assertSame(a, baza.getWinner());
        baza.addCard(card(Rank.CUATRO, Suit.BASTOS), c);
        // Any trump beats the led suit.
        assertSame(c, baza.getWinner());
        assertEquals(13, baza.getPoints());
        // Within the led suit the rank order decides: TRES beats REY.
        Baza noTrump = trick(null, card(Rank.REY, Suit.ESPADAS), card(Rank.TRES, Suit.ESPADAS));
        assertSame(b, noTrump.getWinner());
    }

    /**
     * A trick's winner holding CABALLO and REY declares one cante: the first fixes the trump and
     * scores 40, a later one 20; one cante a trick, and a declared suit is not declared again.
     */
    @Test
    public void cantesAfterTricksWon() {
        List<String> events = new ArrayList<>();
        GameSink sink = new GameSink() {
            public void onRoundStart(List[] hands) { }
            public void onCardPlay(Card card, int seat) { }
            public void onTrickWon(Baza trick, int[] points, int seat) { }
            public void onSuitShown(Suit suit, int[] points, int seat) {
                events.add("shown " + suit + " " + seat + " " + points[seat]);
            }
            public void onSuitDeclared(Suit suit, int[] points, int seat) {
                events.add("declared " + suit + " " + seat + " " + points[seat]);
            }
            public void onHands(List[] hands, Jugador player) { }
            public void onRoundEnd(Round round) { }
            public void requestCard(CardSelectionListener listener, List options) { }
            public void requestSelection(CardSelectionListener listener, int row) { }
        };
        List<Jugador> seats = List.of(new HumanPlayer("a", null), new HumanPlayer("b", null), new HumanPlayer("c", null));
        RoundController controller = new RoundController(seats, seats.get(0), new int[3], false);
        controller.setListener(sink);
        controller.start();
        // Seat 0 gets the CABALLO and REY of OROS and COPAS and the ESPADAS that win two tricks.
        List<Card> deck = new ArrayList<>();
        for (Jugador seat : seats) {
            deck.addAll(seat.getHand());
            seat.getHand().clear();
        }
        Card[] mine = {card(Rank.AS, Suit.ESPADAS), card(Rank.TRES, Suit.ESPADAS), card(Rank.CABALLO, Suit.OROS),
                card(Rank.REY, Suit.OROS), card(Rank.CABALLO, Suit.COPAS), card(Rank.REY, Suit.COPAS)};
        deck.removeAll(List.of(mine));
        seats.get(0).getHand().addAll(List.of(mine));
        seats.get(1).getHand().add(card(Rank.CUATRO, Suit.ESPADAS));
        seats.get(1).getHand().add(card(Rank.CINCO, Suit.ESPADAS));
        seats.get(2).getHand().add(card(Rank.SEIS, Suit.ESPADAS));
        seats.get(2).getHand().add(card(Rank.SIETE, Suit.ESPADAS));
        deck.removeAll(seats.get(1).getHand());
        deck.removeAll(seats.get(2).getHand());
        for (Jugador seat : seats) {
            seat.getHand().addAll(deck.subList(0, 12 - seat.getHand().size()));
            deck.removeAll(seat.getHand());
        }
        for (int trick = 0; trick < 2; trick++) {
            for (int seat = 0; seat < 3; seat++) {
                ((HumanPlayer) seats.get(seat)).onCardSelected((Card) seats.get(seat).getHand().get(0));
            }
        }
        // 40 + 11 for the first trick, then 20 + 10 with OROS already declared.
        assertEquals(List.of("shown OROS 0 51", "declared OROS 0 51", "declared COPAS 0 81"), events);
    }

    /**
     * A round's losers are found when first asked for, by isWinning too; before the last trick
     * nobody is listed.
     */
    @Test
    public void roundResultBeforeAndAfterTheLastTrick() {
        Round round = new Round(List.of(a, b, c), 12, false);
        assertNull(round.getLoserIndexes());
        while (!round.isComplete()) {
            round.addTrick(b, new Baza(null, 3));
        }
        assertTrue(round.isWinning(b));
        assertFalse(round.isWinning(a));
        assertArrayEquals(new int[] {0, 2}, round.getLoserIndexes());
    }
}
