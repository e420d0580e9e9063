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
            assertEquals(level, Arrays.asList(Suit.values()), round.getRemainingCards());
        }
    }
}
