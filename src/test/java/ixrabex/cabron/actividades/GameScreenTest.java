/*
 * Drives CabronActivity on Robolectric's paused main looper. play advances virtual time by the
 * screen's turnDelay per step, optionally tapping the first playable card. untilTurn stops as soon
 * as any card on the table accepts clicks. takeOffer shows the card-change bubble and taps it,
 * with RewardedAd set to end as watched, closed or failed; the tests then compare the hand, bubble
 * text and analytics events. The last test recreates the activity mid-game and checks that the
 * round count, scores and starting seat survive.
 */
package ixrabex.cabron.actividades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.table.CardView;
import ixrabex.cabron.R;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** Shows the messages until done, tapping a playable card on each of the human's turns if tap. */
    static void play(CabronActivity screen, boolean tap, BooleanSupplier done) {
        // Each pass runs one turn's worth of queued messages, and the 20000-pass cap turns a game
        // that never reaches done into a failure instead of a hang.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("the screen stalled", i < 20000);
            List<View> cards = playable(screen);
            if (tap && !cards.isEmpty()) {
                cards.get(0).performClick();
            }
            // idleFor moves the looper's clock forward, running every message posted for that
            // delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(screen.turnDelay));
        }
    }

    static List<View> playable(CabronActivity screen) {
        List<View> cards = new ArrayList<>();
        ViewGroup table = screen.findViewById(R.id.mesa);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only cards the human may play carry a click listener, so this is the list of legal
            // choices.
            if (table.getChildAt(i).hasOnClickListeners()) {
                cards.add(table.getChildAt(i));
            }
        }
        return cards;
    }

    private static ActivityController<CabronActivity> start(boolean adFree) {
        // The ad-free flag is the only extra, so the other settings come from stored preferences
        // or defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CabronActivity.class)
                .putExtra("ixrabex.cabron.sin_anuncios", adFree);
        return Robolectric.buildActivity(CabronActivity.class, intent).setup();
    }

    private static void untilTurn(CabronActivity screen) {
        play(screen, false, () -> !playable(screen).isEmpty());
    }

    // Shows the messages up to the human's turn and takes the card change offered there
    private static List takeOffer(CabronActivity screen, int outcome) {
        untilTurn(screen);
        // Copies the hand because the player's list may be replaced or changed by the redeal.
        List hand = new ArrayList(screen.player.getHand());
        // The outcome must be set before the bubble tap, since show reads it at that moment:
        // WATCHED earns the reward, CLOSED dismisses without it, FAILED never shows.
        RewardedAd.setTestOutcome(outcome);
        screen.showBubble(0, screen.getString(R.string.bocadillo_cambio_cartas), true);
        screen.findViewById(R.id.mensaje_J0).performClick();
        // 500 ms lets the messages posted by the ad callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return hand;
    }

    // The human's card is played and the screen asks for the next one
    private static void playGoesOn(CabronActivity screen, int handSize) {
        untilTurn(screen);
        playable(screen).get(0).performClick();
        untilTurn(screen);
        assertEquals(handSize - 1, screen.player.getHand().size());
    }

    @After
    public void watchAds() {
        // The outcome is static and would otherwise leak into the next test.
        RewardedAd.setTestOutcome(RewardedAd.WATCHED);
    }

    @Test
    public void cardChangeGrantedRedealsTheHand() {
        // for the ad watched, then in an ad-free game
        for (boolean adFree : new boolean[]{false, true}) {
            CabronActivity screen = start(adFree).get();
            int events = screen.analytics.getLoggedEvents().size();
            List hand = takeOffer(screen, RewardedAd.WATCHED);
            // A watched ad logs exactly one analytics event; an ad-free game grants the change
            // without logging one.
            assertEquals(adFree ? events : events + 1, screen.analytics.getLoggedEvents().size());
            untilTurn(screen);
            List dealt = screen.player.getHand();
            assertEquals(hand.size(), dealt.size());
            assertNotEquals(hand, dealt);
            for (View card : playable(screen)) {
                // Every clickable card must come from the new hand.
                assertTrue(dealt.contains(((CardView) card).getCarta()));
            }
            playGoesOn(screen, hand.size());
        }
    }

    @Test
    public void cardChangeNotEarnedOrNotShownLeavesTheHand() {
        CabronActivity screen = start(false).get();
        List hand = takeOffer(screen, RewardedAd.CLOSED);
        TextView bubble = screen.findViewById(R.id.mensaje_J0);
        // Closing the ad early shows the reward-not-earned bubble.
        assertEquals(screen.getString(R.string.bocadillo_recompensa_no_conseguida), bubble.getText().toString());
        takeOffer(screen, RewardedAd.FAILED);
        // A failed show clears the bubble instead.
        assertEquals("", bubble.getText().toString());
        // Neither outcome changes the hand.
        assertEquals(hand, screen.player.getHand());
        playGoesOn(screen, hand.size());
    }

    @Test
    public void recreatedGameResumesTheRound() {
        ActivityController<CabronActivity> controller = start(false);
        CabronActivity screen = controller.get();
        play(screen, true, () -> screen.roundCount == 3);
        // Clones the array because the activity may keep writing into it.
        int[] scores = screen.scores.clone();
        controller.recreate();
        CabronActivity again = controller.get();
        // If the round count is restored, the condition is already true and no turn is played; a
        // fresh game would play on until its first round.
        play(again, true, () -> again.roundCount != 0);
        assertEquals(3, again.roundCount);
        assertArrayEquals(scores, again.scores);
        assertEquals(screen.startIndex, again.startIndex);
    }
}
