package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.achievement.Achievements;

/**
 * Stand-in for Play Games' achievements API (no registry serves Play Games): Games' constant; the code calls
 * none of its members.
 */
public final class AchievementsImpl implements Achievements {
}
