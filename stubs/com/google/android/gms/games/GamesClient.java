package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.games.PlayerClient;

/**
 * Stand-in for Play Games' games client (no registry serves Play Games), bound to the account of the
 * options it is built with: the player it loads is that account, and the achievement steps it is
 * sent are kept for that account, where the achievements client finds them.
 */
public final class GamesClient implements PlayerClient {
    private static final Map<GoogleSignInAccount, Map<String, Integer>> STEPS = new HashMap<>();
    private final GoogleSignInAccount account;

    public GamesClient(Activity activity, Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        this.account = options.getGoogleSignInAccount();
    }

    // The achievement steps kept for the account, by achievement id
    static synchronized Map<String, Integer> steps(GoogleSignInAccount account) {
        return STEPS.computeIfAbsent(account, key -> new LinkedHashMap<>());
    }

    @Override
    public Task loadPlayer() {
        return Tasks.forResult(account);
    }

    @Override
    public void incrementAchievement(String achievementId, int steps) {
        steps(account).merge(achievementId, steps, Integer::sum);
    }

    @Override
    public void revealAchievement(String achievementId) {
        steps(account).putIfAbsent(achievementId, 0);
    }
}
