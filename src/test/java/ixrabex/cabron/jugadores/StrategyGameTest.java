package ixrabex.cabron.jugadores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import bazas.Baza;
import cards.Card;
import cards.Rank;
import cards.Suit;
import game.GameLoop;
import game.GameLoopTest;
import game.GameSettings;
import game.Round;
import game.RoundController;
import juego.Mano;
import players.Jugador;

/**
 * The three rivals' strategies as the engine calls them.
 */
public class StrategyGameTest {

    /**
     * Each strategy, in every seat, plays a whole game of legal cards (GameLoopTest.playThrough).
     */
    @Test
    public void eachStrategyPlaysAGameWithLegalCards() {
        for (String level : new String[] {"Basica", "Media", "Pro"}) {
            String strategy = "ixrabex.cabron.jugadores.EstrategiaCabron" + level;
            GameLoop loop = new GameLoop();
            for (int i = 0; i < 3; i++) {
                loop.addPlayer(new Jugador(GameSettings.getInstance().getPlayerName(i), strategy));
            }
            int target = GameSettings.getInstance().getEndText().length();
            loop.startGame(target);
            GameLoopTest.playThrough(loop, target);
        }
    }

    /**
     * A strategy holding a CABALLO and REY reads the round's cante suits but must leave them to
     * the engine, which declares from that list.
     */
    @Test
    public void choosingLeavesTheRoundsCanteSuits() {
        for (String level : new String[] {"Basica", "Media", "Pro"}) {
            List players = new ArrayList();
            for (int i = 0; i < 3; i++) {
                players.add(new Jugador("p" + i, "ixrabex.cabron.jugadores.EstrategiaCabron" + level));
            }
            Round round = new Round(players, 12, false);
            Jugador self = (Jugador) players.get(0);
            List hand = new ArrayList(Arrays.asList(new Card(Suit.OROS, Rank.CABALLO),
                    new Card(Suit.OROS, Rank.REY), new Card(Suit.COPAS, Rank.AS)));
            self.getHand().addAll(hand);
            Card card = self.getStrategy().chooseCard(new Mano(self.getHand()), hand, new Baza(null, 3),
                    new int[3], false, round, players, self);
            assertTrue(level, hand.contains(card));
            assertEquals(level, Arrays.asList(Suit.values()), round.getDeclarableSuits());
        }
    }

    /**
     * Pro reads a rival known void in a suit, but not in trump, as one who may trump it: answering
     * an AS with a trump it keeps its AS of trumps, and on its lead it does not count the AS of
     * that suit as a safe winner.
     */
    @Test
    public void proWeighsAFollowersTrumpingRisk() {
        List players = new ArrayList();
        for (int i = 0; i < 3; i++) {
            players.add(new Jugador("p" + i, "ixrabex.cabron.jugadores.EstrategiaCabronPro"));
        }
        Jugador pro = (Jugador) players.get(0);
        Jugador p1 = (Jugador) players.get(1);
        Jugador p2 = (Jugador) players.get(2);
        Round round = new Round(players, 12, false);
        // p2 takes the first trick and sings OROS, the trump; then p1 trumps ESPADAS and p2 COPAS.
        Baza trick = new Baza(null, 3);
        trick.addCard(new Card(Suit.BASTOS, Rank.CUATRO), pro);
        trick.addCard(new Card(Suit.BASTOS, Rank.CINCO), p1);
        trick.addCard(new Card(Suit.BASTOS, Rank.SOTA), p2);
        round.addTrick(p2, trick);
        round.addDeclaration(p2, Suit.OROS);
        trick = new Baza(Suit.OROS, 3);
        trick.addCard(new Card(Suit.ESPADAS, Rank.SEIS), p2);
        trick.addCard(new Card(Suit.ESPADAS, Rank.CUATRO), pro);
        trick.addCard(new Card(Suit.OROS, Rank.CUATRO), p1);
        round.addTrick(p1, trick);
        trick = new Baza(Suit.OROS, 3);
        trick.addCard(new Card(Suit.COPAS, Rank.CUATRO), p1);
        trick.addCard(new Card(Suit.OROS, Rank.CINCO), p2);
        trick.addCard(new Card(Suit.COPAS, Rank.CINCO), pro);
        round.addTrick(p2, trick);
        pro.getHand().addAll(Arrays.asList(new Card(Suit.COPAS, Rank.AS), new Card(Suit.COPAS, Rank.TRES),
                new Card(Suit.COPAS, Rank.SOTA), new Card(Suit.COPAS, Rank.SIETE),
                new Card(Suit.COPAS, Rank.SEIS), new Card(Suit.OROS, Rank.AS), new Card(Suit.OROS, Rank.SIETE),
                new Card(Suit.BASTOS, Rank.TRES), new Card(Suit.BASTOS, Rank.SIETE)));
        // p2 leads the AS of ESPADAS: Pro trumps it with the SIETE, as p1 may overtrump.
        trick = new Baza(Suit.OROS, 3);
        trick.addCard(new Card(Suit.ESPADAS, Rank.AS), p2);
        Card card = pro.getStrategy().chooseCard(new Mano(pro.getHand()),
                RoundController.legalPlays(pro.getHand(), trick, Suit.OROS), trick, new int[3], false, round,
                players, pro);
        assertEquals(new Card(Suit.OROS, Rank.SIETE), card);
        pro.getHand().remove(card);
        trick.addCard(card, pro);
        trick.addCard(new Card(Suit.OROS, Rank.SEIS), p1);
        round.addTrick(pro, trick);
        // Pro leads: p2 may trump the AS of COPAS, so Pro leads the AS of OROS instead.
        trick = new Baza(Suit.OROS, 3);
        card = pro.getStrategy().chooseCard(new Mano(pro.getHand()),
                RoundController.legalPlays(pro.getHand(), trick, Suit.OROS), trick, new int[3], false, round,
                players, pro);
        assertEquals(new Card(Suit.OROS, Rank.AS), card);
    }
}
