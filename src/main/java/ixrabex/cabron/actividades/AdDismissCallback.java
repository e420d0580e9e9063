/*
 * Handles a rewarded ad in CabronActivity closing or failing to show. Each case drops the
 * activity's ad reference and refreshes player views. On dismissal it either grants a card change
 * and redeals the human player's hand, or, when no reward was earned, shows a refusal bubble after
 * the turn delay. Both dismissal outcomes log an analytics event tagged with the proposal
 * cambiar_cartas.
 */
package ixrabex.cabron.actividades;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ixrabex.cabron.R;

import players.HumanPlayer;

class AdDismissCallback extends FullScreenContentCallback {
    final CabronActivity cabron;

    private void onRewardDelayed() {
        this.cabron.resumeGame();
    }

    private void notifyRewardDenied() {
        this.cabron.showBubble(0, this.cabron.getString(R.string.bocadillo_recompensa_no_conseguida), false);
    }

    AdDismissCallback(CabronActivity cabronActivity) {
        this.cabron = cabronActivity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdDismissedFullScreenContent() {
        this.cabron.rewardedAd = null;
        // Only players 1 and 2 are refreshed here, while a failed show refreshes all three.
        for (int i = 1; i < 3; i++) {
            this.cabron.refreshPlayer(i);
        }
        if (this.cabron.rewardEarned) {
            Bundle bundle = new Bundle();
            bundle.putString("propuesta", "cambiar_cartas");
            this.cabron.analytics.logEvent("recompensa_conseguida", bundle);
            this.cabron.game.grantCardChange();
            ((HumanPlayer) this.cabron.player).getHandView().dealCards(((HumanPlayer) this.cabron.player).getHand());
            this.cabron.handler.postDelayed(() -> onRewardDelayed(), 500L);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("propuesta", "cambiar_cartas");
        this.cabron.analytics.logEvent("recompensa_no_conseguida", bundle);
        this.cabron.handler.postDelayed(() -> notifyRewardDenied(), this.cabron.turnDelay);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.cabron.rewardedAd = null;
        for (int i = 0; i < 3; i++) {
            this.cabron.refreshPlayer(i);
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
    }
}
