package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.games.ScoreClient;

/**
 * Stand-in for Play Games' leaderboards client (no registry serves Play Games), bound to the account
 * of the options it is built with: the scores it is sent are kept for that account, by leaderboard,
 * and its top scores are the highest of those, at most the given length.
 */
public final class LeaderboardsClient implements ScoreClient {
    private static final Map<GoogleSignInAccount, Map<String, List<Long>>> SCORES = new HashMap<>();
    private final GoogleSignInAccount account;

    public LeaderboardsClient(Activity activity, Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        this.account = options.getGoogleSignInAccount();
    }

    private List<Long> scores(String leaderboardId) {
        synchronized (SCORES) {
            return SCORES.computeIfAbsent(account, key -> new HashMap<>()).computeIfAbsent(leaderboardId, key -> new ArrayList<>());
        }
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        scores(leaderboardId).add(score);
    }

    @Override
    public Task loadCurrentPlayer() {
        return Tasks.forResult(account);
    }

    @Override
    public Task loadTopScores(String leaderboardId, int length, int type) {
        List<Long> top = new ArrayList<>(scores(leaderboardId));
        top.sort(Collections.reverseOrder());
        return Tasks.forResult(top.subList(0, Math.min(length, top.size())));
    }
}
