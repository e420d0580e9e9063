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
import game.GameSettings;
import game.Round;
import game.RoundController;
import juego.Mano;
import messages.CardPlayMessage;
import messages.GameOverMessage;
import messages.Message;
import messages.RoundStartMessage;
import messages.SuitShownMessage;
import players.Jugador;

/**
 * The three rivals' strategies as the engine calls them.
 */
public class StrategyGameTest {

    /**
     * Each strategy, in every seat, plays a whole game; every card it plays is replayed against
     * the dealt hands and must be one of the legal plays.
     */
    @Test
    public void eachStrategyPlaysAGameWithLegalCards() {
        for (String level : new String[] {"Basica", "Media", "Pro"}) {
            String strategy = "ixrabex.cabron.jugadores.EstrategiaCabron" + level;
            GameLoop loop = new GameLoop();
            List players = new ArrayList();
            for (int i = 0; i < 3; i++) {
                Jugador player = new Jugador(GameSettings.getInstance().getPlayerName(i), strategy);
                players.add(player);
                loop.addPlayer(player);
            }
            loop.startGame(GameSettings.getInstance().getEndText().length());

            List[] hands = null;
            Baza trick = null;
            Suit trump = null;
            int played = 0;
            Message message;
            Message last = null;
            while ((message = loop.pollMessage()) != null) {
                if (message instanceof RoundStartMessage) {
                    assertTrue(level, hands == null || played == 36);
                    hands = ((RoundStartMessage) message).getHands();
                    trick = null;
                    trump = null;
                    played = 0;
                } else if (message instanceof SuitShownMessage) {
                    trump = ((SuitShownMessage) message).getSuit();
                } else if (message instanceof CardPlayMessage) {
                    Card card = ((CardPlayMessage) message).getCard();
                    int seat = ((CardPlayMessage) message).getPlayerIndex();
                    if (trick == null || trick.getCards().size() == 3) {
                        trick = new Baza(trump, 3);
                    }
                    assertTrue(level + " " + card,
                            RoundController.legalPlays(hands[seat], trick, trump).contains(card));
                    hands[seat].remove(card);
                    trick.addCard(card, (Jugador) players.get(seat));
                    played++;
                }
                last = message;
            }
            assertTrue(level, last instanceof GameOverMessage);
            assertEquals(level, 36, played);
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
