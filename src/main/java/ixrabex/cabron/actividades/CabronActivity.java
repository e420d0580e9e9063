/*
 * Hosts the game table. onCreate builds three seats, the human at 0 and two strategy players, adds
 * them to a GameLoop, starts or resumes the game, and posts a Handler poll that runs nextMessage
 * every turnDelay ms. Each polled message updates the views in show. A CardRequestMessage sets
 * request, which stops the polling until resumeGame clears it and posts the poll again.
 * startIndex, scores and roundCount, copied from each RoundStartMessage, are saved in
 * onSaveInstanceState so a recreated screen replays the interrupted round. The card change is
 * taken by tapping seat 0's offer bubble, at once when ad-free, otherwise through a rewarded ad.
 */
package ixrabex.cabron.actividades;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.table.CardLayout;
import app.table.CardRowLayout;
import app.table.CardView;
import app.table.ScoreBoard;
import app.table.TableCardLayout;
import cards.Suit;
import game.GameLoop;
import game.GameSettings;
import game.Round;
import ixrabex.cabron.R;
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
import players.HumanPlayer;
import players.Jugador;

/**
 * The game screen: the human in seat 0 against two rivals. It runs the GameLoop and shows its
 * messages one at a time, turnDelay ms apart, stopping on the human's turn until a card is tapped.
 */
public class CabronActivity extends Activity {
    /**
     * Loaded on the first offer taken and reused for later ones.
     */
    RewardedAd rewardedAd;
    boolean rewardEarned;
    FirebaseAnalytics analytics;
    GameLoop game;
    Jugador player;
    /**
     * Bound to the main looper, so every poll and the view work it does run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The poll interval in ms; it is also each played card's animation time and the hand layouts'
     * delay.
     */
    int turnDelay;
    /**
     * Set by a GameOverMessage; once true, nextMessage posts no further poll.
     */
    boolean over;

    private GameSettings settings;
    private boolean adFree;
    private List<Jugador> players = new ArrayList<>();
    private CardLayout[] handViews;
    private ScoreBoard scoreBoard;
    private FrameLayout table;
    private ImageView trumpView;
    private TextView[] nameViews, letterViews;
    private int cardWidth, cardHeight;
    private ToneGenerator tone;
    // The human's turn under way; null while the messages run
    private CardRequestMessage request;
    private Suit trump;
    private final List<CardView> trickViews = new ArrayList<>();
    // From the last RoundStartMessage, kept for a recreation
    int startIndex, roundCount;
    /**
     * Letters per seat, indexed by seat; replaced by the array of each RoundStartMessage and saved
     * as is.
     */
    int[] scores = new int[3];
    /**
     * One shared Runnable, so removeCallbacks(poll) in resumeGame can cancel a queued poll before
     * posting a new one, keeping at most one queued.
     */
    private final Runnable poll = this::nextMessage;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The card layouts place the cards in window coordinates, so the table starts at 0,0.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cabron);
        this.settings = new GameSettings(this);
        // Without the extra the flag is false, and taking the offer goes through a rewarded ad.
        this.adFree = getIntent().getBooleanExtra("ixrabex.cabron.sin_anuncios", false);
        this.turnDelay = settings.getSpeed();
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.table = findViewById(R.id.mesa);
        this.trumpView = findViewById(R.id.triunfo);
        // Resource dp times the screen density gives pixels, truncated by the cast: for example,
        // 60 dp at density 2.0 gives 120 px.
        this.cardWidth = (int) (getResources().getInteger(R.integer.ancho_carta_dp) * getResources().getDisplayMetrics().density);
        this.cardHeight = (int) (getResources().getInteger(R.integer.alto_carta_dp) * getResources().getDisplayMetrics().density);

        this.player = new HumanPlayer(settings.getPlayerName(0),
                new TableCardLayout(findViewById(R.id.mano_J0), findViewById(R.id.tapete), this));
        players.add(player);
        players.add(new Jugador(settings.getPlayerName(1), settings.getStrategy(1)));
        players.add(new Jugador(settings.getPlayerName(2), settings.getStrategy(2)));
        // Orientation 1 lays a row along x; the rivals' rows run along y.
        this.handViews = new CardLayout[]{((HumanPlayer) player).getHandView(),
                new CardRowLayout((LinearLayout) findViewById(R.id.mano_J1), this, 0),
                new CardRowLayout((LinearLayout) findViewById(R.id.mano_J2), this, 0)};
        this.scoreBoard = new ScoreBoard(new RelativeLayout[]{findViewById(R.id.jugador_J0),
                findViewById(R.id.jugador_J1), findViewById(R.id.jugador_J2)});
        this.nameViews = new TextView[]{findViewById(R.id.nombre_J0), findViewById(R.id.nombre_J1), findViewById(R.id.nombre_J2)};
        this.letterViews = new TextView[]{findViewById(R.id.letras_J0), findViewById(R.id.letras_J1), findViewById(R.id.letras_J2)};
        for (CardLayout handView : handViews) {
            handView.setDelay(turnDelay);
        }
        if (settings.isSound()) {
            // Volume 50 on ToneGenerator's 0 to 100 scale. With sound off, tone stays null and
            // every beep is skipped.
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
        }

        this.game = new GameLoop();
        for (Jugador jugador : players) {
            game.addPlayer(jugador);
        }
        if (settings.isRewards()) {
            // The human is made the loop's leader only with rewards on; otherwise no leader is set
            // here.
            game.setLeader(player);
        }
        // The target equals the end text's length, and showLetters displays the first score
        // letters of that text.
        int target = settings.getEndText().length();
        // A fresh start has no bundle, and a saved round count of 0 also starts a new game.
        int rounds = bundle == null ? 0 : bundle.getInt("rondas");
        if (rounds == 0) {
            game.startGame(target);
        } else {
            // The interrupted round is played again under its own number.
            game.resumeGame(target, bundle.getInt("inicio"), bundle.getIntArray("letras"), rounds - 1);
        }
        // The first poll; nextMessage or resumeGame posts each later one.
        handler.postDelayed(poll, turnDelay);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The keys match those read in onCreate. The values are those of the last
        // RoundStartMessage, not the state in the middle of a round.
        bundle.putInt("inicio", startIndex);
        bundle.putIntArray("letras", scores);
        bundle.putInt("rondas", roundCount);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending poll, so no message is shown on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (tone != null) {
            tone.release();
        }
        super.onDestroy();
    }

    /**
     * Polls the messages again after the human's card, or after a card change.
     */
    void resumeGame() {
        // Clearing request lets nextMessage keep the chain going. Removing the poll first avoids
        // queuing a second one if one was already pending.
        request = null;
        ((HumanPlayer) player).getHandView().resetTable();
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, turnDelay);
    }

    /**
     * Shows text in the seat's bubble; an offer is taken with a tap on it.
     */
    void showBubble(int seat, String text, boolean offer) {
        scoreBoard.setMessage(seat, text);
        if (seat == 0) {
            // Only seat 0's bubble takes taps; a null listener removes the listener of an earlier
            // offer.
            findViewById(R.id.mensaje_J0).setOnClickListener(offer ? v -> takeOffer() : null);
        }
    }

    /**
     * Draws the seat again as the round stands: name and letters, no bubble.
     */
    void refreshPlayer(int seat) {
        nameViews[seat].setText(players.get(seat).getName());
        showLetters(seat, scores[seat]);
        showBubble(seat, "", false);
    }

    // Taken on the human's turn, while the round waits for the human's card
    private void takeOffer() {
        // Taps outside the human's turn are ignored; the offer is only acted on while a card
        // request is pending.
        if (request == null) {
            return;
        }
        showBubble(0, "", false);
        if (adFree) {
            // Redeals the unplayed cards, redraws the human's hand from player.getHand() and
            // restarts the polling.
            game.grantCardChange();
            ((HumanPlayer) player).getHandView().dealCards(player.getHand());
            resumeGame();
            return;
        }
        if (rewardedAd == null) {
            rewardedAd = RewardedAd.load(this);
        }
        // Reset before each show, so a reward from an earlier show does not count for this one.
        rewardEarned = false;
        rewardedAd.setFullScreenContentCallback(new AdDismissCallback(this));
        rewardedAd.show(this, () -> rewardEarned = true);
    }

    private void showLetters(int seat, int score) {
        String endText = settings.getEndText();
        // Math.min caps the letters at the text's length: with a five-letter end text, a score of
        // 7 shows all five letters and a score of 2 the first two.
        letterViews[seat].setText(endText.substring(0, Math.min(score, endText.length())));
    }

    private void showPoints(int[] points) {
        if (settings.isShowPoints()) {
            for (int i = 0; i < points.length; i++) {
                scoreBoard.setPoints(i, points[i]);
            }
        }
    }

    private void nextMessage() {
        Message message = game.pollMessage();
        if (message == null) {
            return;
        }
        show(message);
        // The chain goes on only while no human turn is pending and the game is not over.
        if (request == null && !over) {
            handler.postDelayed(poll, turnDelay);
        }
    }

    private void show(Message message) {
        if (message instanceof GameStartMessage m) {
            // Every seat loop here assumes exactly three seats, matching the three view arrays
            // built in onCreate.
            for (int i = 0; i < 3; i++) {
                nameViews[i].setText(((Jugador) m.getPlayers().get(i)).getName());
                showLetters(i, m.getScores()[i]);
            }
        } else if (message instanceof RoundStartMessage m) {
            startIndex = m.getStartIndex();
            scores = m.getScores();
            roundCount = m.getRoundCount();
            // Cleared each round. When a SuitShownMessage precedes its suit's SuitDeclaredMessage,
            // as RoundController reports them, that suit's cante reads 40 and any other suit's 20.
            trump = null;
            trumpView.setImageDrawable(null);
            scoreBoard.clearRound();
            deal(m.getHands());
            scoreBoard.resetAllBorders();
            scoreBoard.setTurn(startIndex);
            for (int i = 0; i < 3; i++) {
                showLetters(i, scores[i]);
                showBubble(i, "", false);
            }
        } else if (message instanceof SelectionRequestMessage m) {
            game.markStartCount();
            showBubble(m.getRow(), getString(R.string.bocadillo_cambio_cartas), true);
        } else if (message instanceof CardRequestMessage m) {
            // A non-null request stops the polling. The chosen card goes to m.getListener, and
            // resumeGame then restarts the polling.
            request = m;
            TableCardLayout hand = ((HumanPlayer) player).getHandView();
            // Drops the listeners of a request asked again after a card change
            hand.resetTable();
            hand.enableSelection(m.getOptions(), m.getListener(), this::resumeGame);
            scoreBoard.highlightPlayer(0);
        } else if (message instanceof CardPlayMessage m) {
            int seat = m.getPlayerIndex();
            CardView view = handViews[seat].takeCard(m.getCard(), true);
            view.setCarta(m.getCard());
            view.setRotation(0);
            view.bringToFront();
            // Seat 0's card sits half a card width left of centre, seat 1's 1.6 widths left and
            // seat 2's 0.6 right, so they do not overlap: with a 1000 px table and 100 px cards, x
            // is 450, 340 and 560.
            float x = table.getWidth() / 2f + (seat == 0 ? -0.5f : seat == 1 ? -1.6f : 0.6f) * cardWidth;
            float y = table.getHeight() / 2f - (seat == 0 ? 0.2f : 0.7f) * cardHeight;
            // A zero start delay keeps a delay left on this view's animator from holding the move
            // back; the move lasts one poll interval.
            view.animate().setStartDelay(0).setDuration(turnDelay).x(x).y(y);
            trickViews.add(view);
            if (tone != null) {
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 60);
            }
            // Points to the next seat in 0-1-2 order; after a trick's last card, the
            // TrickWonMessage then highlights the winner instead.
            scoreBoard.highlightPlayer((seat + 1) % 3);
        } else if (message instanceof TrickWonMessage m) {
            for (CardView view : trickViews) {
                table.removeView(view);
            }
            trickViews.clear();
            showPoints(m.getPoints());
            scoreBoard.highlightPlayer(m.getPlayerIndex());
        } else if (message instanceof SuitShownMessage m) {
            trump = m.getSuit();
            // Looks up the drawable named shape_ plus the lowercased suit name, such as shape_oros
            // for OROS.
            trumpView.setImageResource(getResources().getIdentifier(
                    "shape_" + trump.name().toLowerCase(Locale.ROOT), "drawable", getPackageName()));
        } else if (message instanceof SuitDeclaredMessage m) {
            Suit suit = m.getSuit();
            scoreBoard.addCard(suit, m.getPlayerIndex());
            showBubble(m.getPlayerIndex(), getString(R.string.bocadillo_cante, suit == trump ? 40 : 20,
                    suit.name().toLowerCase(Locale.ROOT)), false);
            showPoints(m.getPoints());
        } else if (message instanceof HandsMessage m) {
            ((HumanPlayer) player).getHandView().dealCards(m.getHands()[0]);
        } else if (message instanceof RoundEndMessage m) {
            Round round = m.getRound();
            // Each loser object is mapped to its seat by its index in players.
            for (Object loser : round.getLosers()) {
                showBubble(players.indexOf(loser), round.getResultLabel(), false);
            }
            for (int i = 0; i < 3; i++) {
                showLetters(i, m.getScores()[i]);
            }
        } else if (message instanceof GameOverMessage m) {
            over = true;
            for (int seat : m.getSeats()) {
                showBubble(seat, getString(R.string.bocadillo_fin_partida, settings.getEndText()), false);
            }
        }
    }

    // New views for every seat's cards: the human's face up, the rivals' face down and turned
    private void deal(List[] hands) {
        // Clears every old view, including any card views still left from the last trick.
        table.removeAllViews();
        trickViews.clear();
        for (int seat = 0; seat < 3; seat++) {
            List<CardView> views = new ArrayList<>();
            for (Object card : hands[seat]) {
                CardView view = new CardView(this);
                // Rivals' cards are face down and turned 90 degrees to lie along their vertical
                // rows.
                if (seat > 0) {
                    view.showBack();
                    view.setRotation(90);
                }
                table.addView(view, new FrameLayout.LayoutParams(cardWidth, cardHeight));
                views.add(view);
            }
            handViews[seat].setCards(views);
            handViews[seat].measureContainer();
            for (int i = 0; i < views.size(); i++) {
                // Each view starts at slot i of a row of views.size() cards, as the seat's layout
                // computes it.
                int[] xy = handViews[seat].computeCardPosition(views.size(), i);
                views.get(i).setX(xy[0]);
                views.get(i).setY(xy[1]);
            }
        }
        ((HumanPlayer) player).getHandView().dealCards(hands[0]);
    }
}
