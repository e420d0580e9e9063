/*
 * Tests the Games factories and options. Clients made separately for the same account share
 * achievement and leaderboard state, while another account sees none of it, and a null account is
 * refused. GamesOptions flattens to a Bundle of fixed values and compares by account value. A
 * PlayerLevelInfo survives a parcel round trip and is read from a hand-built parcel that holds an
 * unknown field.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Builds a sign-in account from a plain Account, so no real sign-in flow is needed.
     */
    private static GoogleSignInAccount account(String name) {
        return GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
    }

    @Test
    public void factoriesGiveClientsBoundToTheAccountAndRefuseNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInAccount ana = account("ana@example.com");
        PlayerClient games = Games.getGamesClient(activity, ana);
        // The loaded player is the very account the client was made for.
        assertSame(ana, games.loadPlayer().getResult());
        // Increments add up per achievement: 2 + 3 gives 5 steps on "first". A reveal through a
        // separately created client leaves "second" at 0 steps, showing that both clients share
        // one store.
        games.incrementAchievement("first", 2);
        games.incrementAchievement("first", 3);
        Games.getGamesClient(activity, ana).revealAchievement("second");

        Map steps = (Map) Games.getAchievementsClient(activity, ana).fetchForView(new View(activity)).getResult();
        assertEquals(5, steps.get("first"));
        assertEquals(0, steps.get("second"));
        // An unrelated account sees an empty map, and a null view is accepted.
        assertTrue(((Map) Games.getAchievementsClient(activity, account("bob@example.com")).fetchForView(null).getResult()).isEmpty());

        ScoreClient scores = Games.getLeaderboardsClient(activity, ana);
        // Scores 10, 30 and 20 are submitted through two client instances. Asking for the top 2
        // returns [30, 20] in descending order, so 10 is dropped.
        scores.submitScore("round", 10);
        scores.submitScore("round", 30);
        Games.getLeaderboardsClient(activity, ana).submitScore("round", 20);
        assertSame(ana, scores.loadCurrentPlayer().getResult());
        assertEquals(Arrays.asList(30L, 20L), Games.getLeaderboardsClient(activity, ana).loadTopScores("round", 2, 0).getResult());

        // The null check runs before any client is built and carries an exact message.
        try {
            Games.getGamesClient(activity, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("GoogleSignInAccount must not be null", e.getMessage());
        }
    }

    @Test
    public void optionsFlattenWithFixedValuesAndCompareByValue() {
        GoogleSignInAccount ana = account("ana@example.com");
        Bundle bundle = Games.buildOptions(ana).build();
        // The expected ints are fixed constants; only the account entry depends on the argument.
        assertEquals(1052947, bundle.getInt("com.google.android.gms.games.key.sdkVariant"));
        assertEquals(17, bundle.getInt("com.google.android.gms.games.key.connectingPopupGravity"));
        assertEquals(9, bundle.getInt("com.google.android.gms.games.key.API_VERSION"));
        assertTrue(bundle.getBoolean("com.google.android.gms.games.key.showConnectingPopup"));
        // The lookup defaults to true, so reading false proves the key is present and false.
        assertFalse(bundle.getBoolean("com.google.android.gms.games.key.isHeadless", true));
        assertNull(bundle.getString("com.google.android.gms.games.key.gameRunToken"));
        assertEquals(Collections.emptyList(), bundle.getStringArrayList("com.google.android.gms.games.key.proxyApis"));
        assertSame(ana, bundle.getParcelable("com.google.android.gms.games.key.googleSignInAccount"));

        // Two distinct account objects with the same name give equal options and equal hash codes,
        // while a different name gives unequal options.
        assertEquals(Games.buildOptions(ana), Games.buildOptions(account("ana@example.com")));
        assertEquals(Games.buildOptions(ana).hashCode(), Games.buildOptions(account("ana@example.com")).hashCode());
        assertFalse(Games.buildOptions(ana).equals(Games.buildOptions(account("bob@example.com"))));
        // For a null account, buildOptions and a bare OptionsBuilder give unequal results.
        assertFalse(Games.buildOptions(null).equals(new Games.GamesOptions.OptionsBuilder(null).build()));
    }

    @Test
    public void playerLevelInfoReadsBackAndSkipsUnknownFields() {
        PlayerLevelInfo info = new PlayerLevelInfo(1500, 99, new PlayerLevel(3, 1000, 2000), new PlayerLevel(4, 2000, 3500));
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinding is required before reading, or createFromParcel would start past the written
        // data.
        parcel.setDataPosition(0);
        assertEquals(info, PlayerLevelInfo.CREATOR.createFromParcel(parcel));

        parcel = Parcel.obtain();
        // Hand-writes an object with fields 4, 9 and 2, out of order. Field 9 is unknown and must
        // be skipped.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 4, new PlayerLevel(2, 5, 6), 0, false);
        SafeParcelWriter.writeInt(parcel, 9, 7);
        SafeParcelWriter.writeLong(parcel, 2, 42);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // The expected object shows that field 2 feeds the second constructor value and field 4
        // the fourth, while the unwritten fields stay 0 and null.
        assertEquals(new PlayerLevelInfo(0, 42, null, new PlayerLevel(2, 5, 6)), PlayerLevelInfo.CREATOR.createFromParcel(parcel));
    }
}
