package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bazas.Baza;
import cards.Card;
import cards.Suit;
import messages.CardPlayMessage;
import messages.CardRequestMessage;
import messages.GameOverMessage;
import messages.GameStartMessage;
import messages.HandsMessage;
import messages.Message;
import messages.RoundEndMessage;
import messages.RoundStartMessage;
import messages.SuitDeclaredMessage;
import messages.SuitShownMessage;
import messages.TrickWonMessage;
import players.HumanPlayer;
import players.Jugador;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {

    private GameLoop newGame(GameSettings settings) {
        GameLoop game = new GameLoop();
        game.addPlayer(new HumanPlayer(settings.getPlayerName(0), null));
        for (int i = 1; i < 3; i++) {
            game.addPlayer(new Jugador(settings.getPlayerName(i), settings.getStrategy(i)));
        }
        return game;
    }

    /**
     * A whole game with the settings read from resources, played through by playThrough.
     */
    @Test
    public void wholeGamePlaysLegalCardsUntilATargetIsReached() {
        GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication());
        GameLoop game = newGame(settings);
        int target = settings.getEndText().length();
        game.startGame(target);
        GameOverMessage over = playThrough(game, target);
        for (int seat : over.getSeats()) {
            assertTrue(over.getScores()[seat] >= target);
        }
    }

    /**
     * Drains a started game to its end: each human request is answered with a legal card, every
     * card played by anyone is legal, each round plays 36 cards whose points add up to 130 plus
     * its cantes (the first 40, the others 20), and the game ends in a GameOverMessage after at
     * least target rounds.
     */
    public static GameOverMessage playThrough(GameLoop game, int target) {
        List[] hands = null;
        Baza trick = null;
        Suit trump = null;
        int played = 0, cantes = 0, rounds = 0;
        Message last = null;
        for (Message m = game.pollMessage(); m != null; m = game.pollMessage()) {
            last = m;
            if (m instanceof RoundStartMessage) {
                hands = ((RoundStartMessage) m).getHands();
                trick = new Baza(null, 3);
                trump = null;
                played = cantes = 0;
            } else if (m instanceof CardRequestMessage) {
                CardRequestMessage request = (CardRequestMessage) m;
                request.getListener().onCardSelected((Card) request.getOptions().get(0));
            } else if (m instanceof CardPlayMessage) {
                CardPlayMessage play = (CardPlayMessage) m;
                List hand = hands[play.getPlayerIndex()];
                assertTrue(play.getCard().toString(), RoundController.legalPlays(hand, trick, trump).contains(play.getCard()));
                hand.remove(play.getCard());
                trick.addCard(play.getCard(), new Jugador("seat" + play.getPlayerIndex(), null));
                played++;
            } else if (m instanceof TrickWonMessage) {
                trick = new Baza(trump, 3);
            } else if (m instanceof SuitShownMessage) {
                assertEquals(0, cantes);
                trump = ((SuitShownMessage) m).getSuit();
                trick = new Baza(trump, 3);
            } else if (m instanceof SuitDeclaredMessage) {
                cantes++;
            } else if (m instanceof RoundEndMessage) {
                Round round = ((RoundEndMessage) m).getRound();
                rounds++;
                assertEquals(36, played);
                int total = 0;
                for (int points : round.getPoints()) {
                    total += points;
                }
                assertEquals(130 + (cantes == 0 ? 0 : 40 + 20 * (cantes - 1)), total);
                assertEquals(trump, round.getTrump());
            }
        }
        assertTrue(last instanceof GameOverMessage && rounds >= target);
        return (GameOverMessage) last;
    }

    /**
     * The card change deals the cards not yet played back to the same seats in the same numbers,
     * and asks the waiting human again with the new hand.
     */
    @Test
    public void cardChangeKeepsCountsAndPlayedCards() {
        GameLoop game = newGame(GameSettings.getInstance());
        HumanPlayer human = null;
        game.startGame(1);
        Set<Card> played = new HashSet<>();
        int[] counts = {12, 12, 12};
        for (Message m = game.pollMessage(); m != null; m = game.pollMessage()) {
            if (m instanceof CardPlayMessage) {
                played.add(((CardPlayMessage) m).getCard());
                counts[((CardPlayMessage) m).getPlayerIndex()]--;
            } else if (m instanceof CardRequestMessage) {
                human = (HumanPlayer) ((CardRequestMessage) m).getListener();
                break;
            }
        }
        game.grantCardChange();
        HandsMessage hands = (HandsMessage) game.pollMessage();
        Set<Card> all = new HashSet<>(played);
        for (int i = 0; i < 3; i++) {
            all.addAll(hands.getHands()[i]);
            assertEquals(counts[i], hands.getHands()[i].size());
        }
        assertEquals(36, all.size());
        assertEquals(human.getHand(), hands.getHands()[0]);
        CardRequestMessage again = (CardRequestMessage) game.pollMessage();
        assertTrue(human.getHand().containsAll(again.getOptions()));
        // Play goes on from the new hand.
        again.getListener().onCardSelected((Card) again.getOptions().get(0));
        assertTrue(game.pollMessage() instanceof CardPlayMessage);
    }

    /**
     * A put interrupted while resuming retries the resume, keeping the saved letters, seat and
     * round; one interrupted while ending a round counts the round's losers once.
     */
    @Test
    public void interruptedPutsKeepResumedStateAndCountLettersOnce() {
        GameLoop game = newGame(GameSettings.getInstance());
        Thread.currentThread().interrupt();
        game.resumeGame(5, 1, new int[] {1, 2, 0}, 4);
        GameStartMessage resumed = (GameStartMessage) game.pollMessage();
        assertArrayEquals(new int[] {1, 2, 0}, resumed.getScores());
        RoundStartMessage start = (RoundStartMessage) game.pollMessage();
        assertEquals(1, start.getStartIndex());
        assertEquals(5, start.getRoundCount());
        Round round = new Round(resumed.getPlayers(), 12, false);
        while (!round.isComplete()) {
            round.addTrick((Jugador) resumed.getPlayers().get(1), new Baza(null, 3));
        }
        Thread.currentThread().interrupt();
        game.onRoundEnd(round);
        RoundEndMessage end = null;
        for (Message m = game.pollMessage(); end == null; m = game.pollMessage()) {
            end = m instanceof RoundEndMessage ? (RoundEndMessage) m : null;
        }
        // Seats 0 and 2 won no trick: one letter more each.
        assertArrayEquals(new int[] {2, 2, 1}, end.getScores());
    }
}
