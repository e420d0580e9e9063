package com.google.android.gms.games;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;

import app.games.ViewTaskSource;

/**
 * Stand-in for Play Games' achievements client (no registry serves Play Games), bound to the account
 * of the options it is built with: it answers the achievement steps kept for that account.
 */
public final class AchievementsClient implements ViewTaskSource {
    private final GoogleSignInAccount account;

    public AchievementsClient(Activity activity, Api.ApiOptions.HasGoogleSignInAccountOptions options) {
        this.account = options.getGoogleSignInAccount();
    }

    @Override
    public Task fetchForView(View view) {
        return Tasks.forResult(new LinkedHashMap<>(GamesClient.steps(account)));
    }
}
