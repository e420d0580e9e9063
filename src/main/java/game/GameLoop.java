/*
 * Runs a card game as a chain of rounds and turns every game event into a Message that a consumer
 * drains with pollMessage. Once addPlayer has filled the seats to the configured count, startGame
 * or resumeGame queues a GameStartMessage. startRound then hands the player list, currentPlayer
 * and the scores array to a new RoundController, which reports back through the GameSink and
 * PlayerHooks methods. Each of those only queues a message, except onRoundEnd: it charges a point
 * to every round loser, then either queues the final scores or rotates currentPlayer and starts
 * the next round. The scores array and pendingPlayers carry the game's state from round to round.
 */
package game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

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
import messages.SelectionRequestMessage;
import messages.SuitDeclaredMessage;
import messages.SuitShownMessage;
import messages.TrickWonMessage;
import players.CardSelectionListener;
import players.Jugador;
import players.PlayerHooks;

public class GameLoop implements GameSink, PlayerHooks
{

    /**
     * Passed to each new RoundController; it advances one seat per finished round.
     */
    private Jugador currentPlayer;
    private Random random;
    /**
     * players fixes the seat order, so indexOf gives the index used in every message.
     * pendingPlayers gathers the players who reached targetTricks.
     */
    private List<Jugador> players, pendingPlayers;
    private Jugador leader;
    /**
     * Holds one count per seat of rounds lost; the same array object is given to each
     * RoundController.
     */
    private int[] scores;
    /**
     * A seat whose count reaches this value ends the game.
     */
    private int targetTricks;
    /**
     * Unbounded, so a put never waits for space. On interruption, each put is retried by calling
     * the method that sends it again.
     */
    private BlockingQueue<Message> messages;
    private int roundCount;
    /**
     * Holds the round count at the last markStartCount call; randomChance measures from it.
     */
    private int startCount = 0;
    /**
     * Null until the first round starts.
     */
    private RoundController currentRound;

    public GameLoop() {
        this.random = new Random();
        this.players = new ArrayList<>();
        this.pendingPlayers = new ArrayList<>();
        this.messages = new LinkedBlockingQueue<>();
    }

    private void sendScores() {
        try {
            // Seat indexes are listed in the order players crossed the target. Example: seat 2
            // crosses first, then seat 0, giving [2, 0].
            int[] losers = new int[pendingPlayers.size()];
            for (int i = 0; i < pendingPlayers.size(); i++) {
                Jugador player = pendingPlayers.get(i);
                losers[i] = players.indexOf(player);
            }
            messages.put(new GameOverMessage(scores, losers));
        } catch (InterruptedException e) {
            sendScores();
        }
    }

    // at least two rounds since the last mark, then a coin flip
    private boolean randomChance() {
        // roundCount has already been incremented for the new round. Example: a mark at round 3
        // gives 1 for round 4, which is always false, and 2 for round 5, which flips the coin.
        return roundCount - startCount < 2 ? false : random.nextInt(2) == 0;
    }

    private void startRound() {
        roundCount++;
        // The controller is built before the optional leader is set and is started only after the
        // listener is attached, so its first callbacks reach this loop.
        RoundController rules = new RoundController(
                players,
                currentPlayer,
                scores,
                GameSettings.getInstance().isLimit120()
        );
        if (randomChance()) {
            rules.setLeader(leader);
        }
        rules.setListener(this);
        currentRound = rules;
        rules.start();
    }

    private Jugador nextPlayer(Jugador currentPlayer) {
        // Wraps around the seat list: with three players, seat 2 is followed by seat 0.
        Jugador nextPlayer = players.get((players.indexOf(currentPlayer) + 1) % players.size());
        return nextPlayer;
    }

    @Override
    public void onHands(List[] hands, Jugador player) {
        try {
            int playerIndex = players.indexOf(player);
            messages.put(new HandsMessage(hands, playerIndex));
        } catch (InterruptedException e) {
            onHands(hands, player);
        }
    }

    private void sendRoundEnd(Round round, boolean end) {
        try {
            messages.put(new RoundEndMessage(round, scores, end));
        } catch (InterruptedException e) {
            sendRoundEnd(round, end);
        }
    }

    @Override
    public void onRoundEnd(Round round) {
        boolean end = false;
        // Example with targetTricks 5 and scores [4, 2, 4]: if seats 0 and 2 lose, scores become
        // [5, 2, 5] and both join pendingPlayers.
        for (Jugador player : (List<Jugador>) round.getLosers()) {
            scores[players.indexOf(player)]++;
            if (scores[players.indexOf(player)] >= targetTricks) {
                pendingPlayers.add(player);
            }
        }
        if (pendingPlayers.size() > 0) {
            end = true;
        }
        // Only the message is retried, so the letters are counted once.
        sendRoundEnd(round, end);
        // The round-end message is queued before either the final scores or the next round's
        // messages, so consumers see it first.
        if (pendingPlayers.size() > 0) {
            sendScores();
        } else {
            currentPlayer = nextPlayer(currentPlayer);
            startRound();
        }
    }

    @Override
    public void onCardPlay(Card card, int playerIndex) {
        try {
            messages.put(new CardPlayMessage(card, playerIndex));
        } catch (InterruptedException e) {
            onCardPlay(card, playerIndex);
        }
    }

    @Override
    public void onSuitDeclared(Suit suit, int[] points, int playerIndex) {
        try {
            messages.put(new SuitDeclaredMessage(suit, points, playerIndex));
        } catch (InterruptedException e) {
            onSuitDeclared(suit, points, playerIndex);
        }
    }

    @Override
    public void onTrickWon(Baza trick, int[] points, int playerIndex) {
        try {
            messages.put(new TrickWonMessage(
                    trick,
                    points,
                    playerIndex));
        } catch (InterruptedException e) {
            onTrickWon(trick, points, playerIndex);
        }
    }

    @Override
    public void onRoundStart(List[] hands) {
        try {
            // The scores are copied, so later increments do not alter a message already queued.
            messages.put(new RoundStartMessage(
                    hands,
                    Arrays.copyOf(scores, scores.length),
                    players.indexOf(currentPlayer),
                    roundCount));
        } catch (InterruptedException e) {
            onRoundStart(hands);
        }
    }

    @Override
    public void requestCard(CardSelectionListener listener, List options) {
        try {
            // The listener travels inside the message to whoever polls it.
            messages.put(new CardRequestMessage(listener, options));
        } catch (InterruptedException e) {
            requestCard(listener, options);
        }
    }

    @Override
    public void onSuitShown(Suit suit, int[] points, int playerIndex) {
        try {
            messages.put(new SuitShownMessage(suit, points, playerIndex));
        } catch (InterruptedException e) {
            onSuitShown(suit, points, playerIndex);
        }
    }

    @Override
    public void requestSelection(CardSelectionListener listener, int row) {
        try {
            messages.put(new SelectionRequestMessage(listener, row));
        } catch (InterruptedException e) {
            requestSelection(listener, row);
        }
    }

    public void addPlayer(Jugador player) {
        players.add(player);
    }

    public void setLeader(Jugador jugador) {
        leader = jugador;
    }

    /**
     * Never blocks: returns null when no message is waiting.
     */
    public Message pollMessage() {
        return messages.poll();
    }

    /**
     * Hands the card change to the round under way.
     */
    public void grantCardChange() {
        // Needs a running round. Until startGame or resumeGame has started one, currentRound is
        // null and this throws NullPointerException.
        currentRound.grantCardChange();
    }

    public void markStartCount() {
        // Keeps randomChance false for the next round started and lets it flip a coin from the
        // round after that.
        startCount = roundCount;
    }

    public void startGame(int targetTricks) {
        int totalPlayers = GameSettings.getInstance().getPlayerCount();
        // Does nothing, silently, until exactly the configured number of players has been added.
        if (players.size() != totalPlayers)
            return;

        roundCount = 0;
        this.targetTricks = targetTricks;
        // Three counters, one per seat of the fixed three-player count that GameSettings reports.
        scores = new int[3];

        // The first currentPlayer is chosen at random.
        int startIndex = new Random().nextInt(players.size());
        currentPlayer = players.get(startIndex);

        try {
            messages.put(new GameStartMessage(players, Arrays.copyOf(scores, scores.length)));
            startRound();
        } catch (InterruptedException e) {
            // Nothing was queued when put was interrupted, so the retry starts over from the count
            // check and resets the scores.
            startGame(targetTricks);
        }
    }

    public void resumeGame(
            int targetTricks,
            int startIndex,
            int[] scores,
            int roundCount
    ) {
        int totalPlayers = GameSettings.getInstance().getPlayerCount();
        if (players.size() != totalPlayers)
            return;

        this.roundCount = roundCount;
        this.targetTricks = targetTricks;
        // The caller's array itself becomes the running scores, so it changes as rounds end.
        this.scores = scores;

        // startIndex must be a valid seat index, otherwise get throws.
        currentPlayer = players.get(startIndex);

        try {
            messages.put(new GameStartMessage(players, Arrays.copyOf(scores, scores.length)));
            startRound();
        } catch (InterruptedException e) {
            resumeGame(targetTricks, startIndex, scores, roundCount);
        }
    }
}
