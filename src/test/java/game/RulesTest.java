package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
}
