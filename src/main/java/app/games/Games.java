/*
 * Entry point for the games API. It defines two Api descriptors sharing one client key, the
 * scopes, shared service instances, and factories that turn a sign-in account into client objects.
 * Each factory rejects a null account, then calls buildOptions, which starts from the builder
 * defaults, sets the account and replaces the sdk variant. GamesOptions is the value passed to the
 * client builder: build() flattens it into a Bundle, and equals and hashCode cover only the fields
 * that can vary. OptionsBuilder holds the mutable settings and can copy an existing GamesOptions
 * before build() creates a new instance.
 */
package app.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.internal.ViewOptions;
import com.google.android.gms.games.internal.api.AchievementsImpl;
import com.google.android.gms.games.internal.api.EventsImpl;
import com.google.android.gms.games.internal.api.LeaderboardsImpl;
import com.google.android.gms.games.internal.api.MultiplayerImpl;
import com.google.android.gms.games.internal.api.PlayersImpl;
import com.google.android.gms.games.internal.api.RealTimeMultiplayerImpl;
import com.google.android.gms.games.internal.api.SnapshotsImpl;
import com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Games {
    /**
     * API and API_1P below both use this same key, so clients built for either descriptor are
     * identified by one key.
     */
    static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
    /**
     * Two distinct anonymous subclasses that build clients identically, because
     * ClientFactory.buildClient is final.
     */
    private static final Api.AbstractClientBuilder DEFAULT_CLIENT_BUILDER = new ClientFactory() {};
    private static final Api.AbstractClientBuilder FIRST_PARTY_CLIENT_BUILDER = new ClientFactory() {};
    public static final Api API = new Api("Games.API", DEFAULT_CLIENT_BUILDER, CLIENT_KEY);

    public static final Api API_1P = new Api("Games.API_1P", FIRST_PARTY_CLIENT_BUILDER, CLIENT_KEY);
    /**
     * Scope objects for games, first-party games, full games and Drive app-data access.
     */
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_FIRST_PARTY = new Scope("https://www.googleapis.com/auth/games.firstparty");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope SCOPE_DRIVE_APPDATA = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /**
     * Each interface is backed by one shared instance held in a static field, so every caller uses
     * the same object.
     */
    public static final Achievements ACHIEVEMENTS = new AchievementsImpl();
    public static final Events EVENTS = new EventsImpl();
    public static final Leaderboards LEADERBOARDS = new LeaderboardsImpl();
    public static final Players PLAYERS = new PlayersImpl();
    public static final RealTimeMultiplayer ROOMS = new RealTimeMultiplayerImpl();
    public static final Multiplayer MULTIPLAYER = new MultiplayerImpl();
    public static final TurnBasedMultiplayer TURN_BASED = new TurnBasedMultiplayerImpl();
    public static final Snapshots SNAPSHOTS = new SnapshotsImpl();

    /**
     * The returned GamesClient is exposed through the PlayerClient interface.
     */
    public static PlayerClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new GamesClient(activity, buildOptions(account));
    }

    /**
     * Same null check and options as getGamesClient, but the result is exposed as a
     * ViewTaskSource.
     */
    public static ViewTaskSource getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new AchievementsClient(activity, buildOptions(account));
    }

    /**
     * Same null check and options again, exposed as a ScoreClient.
     */
    public static ScoreClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new LeaderboardsClient(activity, buildOptions(account));
    }

    public static GamesOptions buildOptions(GoogleSignInAccount account) {
        // A null argument skips the copy branch, so the builder starts from its plain defaults.
        GamesOptions.OptionsBuilder builder = new GamesOptions.OptionsBuilder(null);
        // Set through the package-private field because the builder has no setter for the account.
        builder.signInAccount = account;
        // Replaces the default 4368. Every other setting keeps its default, so the options show
        // the connecting popup centred and use API version 9.
        builder.setSdkVariant(1052947);
        return builder.build();
    }

    /**
     * Immutable except viewOptions. Headless, retry, unauthenticated, the skip flags, the
     * account-name override, the package name, the client flags and the run token are always
     * false, null or 0, whatever the constructor receives.
     */
    public static final class GamesOptions implements Api.ApiOptions, Api.ApiOptions.HasGoogleSignInAccountOptions {
        public final boolean isHeadless;
        public final boolean showConnectingPopup;
        public final int connectingPopupGravity;
        public final boolean retryingSignIn;
        public final int sdkVariant;
        public final String forceResolveAccountName;
        /**
         * A raw list taken by reference from the builder, not copied, so later changes to the
         * builder's list also show in these options.
         */
        public final ArrayList proxyApis;
        public final boolean unauthenticated;
        public final boolean skipPgaCheck;
        public final boolean skipWelcomePopup;
        public final GoogleSignInAccount signInAccount;
        public final String realClientPackageName;
        private final int clientFlags;
        public final int apiVersion;
        public final String gameRunToken;
        public ViewOptions viewOptions;

        /**
         * Package-private; OptionsBuilder.build() is the caller here, and it already passes false,
         * null or 0 for the parameters this constructor ignores.
         */
        GamesOptions(boolean headless, boolean showConnectingPopup, int connectingPopupGravity, boolean retryingSignIn, int sdkVariant, String forceResolveAccountName, ArrayList proxyApis, boolean unauthenticated, boolean skipPgaCheck, boolean skipWelcomePopup, GoogleSignInAccount account, String realClientPackageName, int clientFlags, int apiVersion, String gameRunToken, ViewOptions viewOptions) {
            // Only the popup, variant, proxy, account, version and view settings come from the arguments
            this.isHeadless = false;
            this.showConnectingPopup = showConnectingPopup;
            this.connectingPopupGravity = connectingPopupGravity;
            this.retryingSignIn = false;
            this.sdkVariant = sdkVariant;
            this.forceResolveAccountName = null;
            this.proxyApis = proxyApis;
            this.unauthenticated = false;
            this.skipPgaCheck = false;
            this.skipWelcomePopup = false;
            this.signInAccount = account;
            this.realClientPackageName = null;
            this.clientFlags = 0;
            this.apiVersion = apiVersion;
            this.gameRunToken = null;
            this.viewOptions = viewOptions;
        }

        @Override
        public final GoogleSignInAccount getGoogleSignInAccount() {
            return this.signInAccount;
        }

        /**
         * Flattens the options into a Bundle. Fixed settings are written as their literal values,
         * and viewOptions and clientFlags are not written at all.
         */
        public final Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.google.android.gms.games.key.isHeadless", false);
            bundle.putBoolean("com.google.android.gms.games.key.showConnectingPopup", this.showConnectingPopup);
            bundle.putInt("com.google.android.gms.games.key.connectingPopupGravity", this.connectingPopupGravity);
            bundle.putBoolean("com.google.android.gms.games.key.retryingSignIn", false);
            bundle.putInt("com.google.android.gms.games.key.sdkVariant", this.sdkVariant);
            // Bundle stores the key with a null value, so it is present rather than absent.
            bundle.putString("com.google.android.gms.games.key.forceResolveAccountKey", null);
            // proxyApis is a raw list, so its elements must be Strings for this entry to read
            // back correctly.
            bundle.putStringArrayList("com.google.android.gms.games.key.proxyApis", this.proxyApis);
            bundle.putBoolean("com.google.android.gms.games.key.unauthenticated", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipPgaCheck", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipWelcomePopup", false);
            // Written as a Parcelable; it is null when no account was set.
            bundle.putParcelable("com.google.android.gms.games.key.googleSignInAccount", this.signInAccount);
            bundle.putString("com.google.android.gms.games.key.realClientPackageName", null);
            bundle.putInt("com.google.android.gms.games.key.API_VERSION", this.apiVersion);
            bundle.putString("com.google.android.gms.games.key.gameRunToken", null);
            return bundle;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GamesOptions)) {
                return false;
            }
            GamesOptions gamesOptions = (GamesOptions) obj;
            // Compares only the fields that can differ, because the fixed ones always match.
            // viewOptions is ignored, which keeps equals consistent with hashCode.
            if (this.showConnectingPopup == gamesOptions.showConnectingPopup && this.connectingPopupGravity == gamesOptions.connectingPopupGravity && this.sdkVariant == gamesOptions.sdkVariant) {
                GoogleSignInAccount googleSignInAccount = this.signInAccount;
                // Relies on proxyApis being non-null, which both builder constructors ensure.
                return this.proxyApis.equals(gamesOptions.proxyApis) && (googleSignInAccount == null ? gamesOptions.signInAccount == null : googleSignInAccount.equals(gamesOptions.signInAccount)) && TextUtils.equals(null, null) && this.apiVersion == gamesOptions.apiVersion && Objects.equal(null, null);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // The multipliers 961, 29791 and 923521 are 31 squared, cubed and to the fourth. The
            // int arithmetic wraps on overflow, which still gives a usable hash. With the
            // defaults, the popup contributes 1, so the sum starts at 16338 before gravity 17, the
            // variant, the list hash, 0 for a null account and version 9 are folded in.
            int i = this.showConnectingPopup ? 1 : 0;
            GoogleSignInAccount googleSignInAccount = this.signInAccount;
            return (((((((((((i + 16337) * 31) + this.connectingPopupGravity) * 961) + this.sdkVariant) * 961) + this.proxyApis.hashCode()) * 923521) + (googleSignInAccount == null ? 0 : googleSignInAccount.hashCode())) * 29791) + this.apiVersion) * 31;
        }

        /**
         * Defaults are popup shown, gravity 17, sdk variant 4368, an empty proxy list, no account,
         * API version 9 and view options ViewOptions.DEFAULT.
         */
        public static final class OptionsBuilder {
            /**
             * Package-private, so Games.buildOptions can set signInAccount directly.
             */
            boolean showConnectingPopup;
            int connectingPopupGravity;
            int sdkVariant;
            ArrayList proxyApis;
            GoogleSignInAccount signInAccount;
            private static final AtomicInteger idCounter = new AtomicInteger(0);
            int apiVersion;
            ViewOptions viewOptions;

            /**
             * Used by ClientFactory when a connection supplies no options.
             */
            OptionsBuilder() {
                this.showConnectingPopup = true;
                this.connectingPopupGravity = Gravity.CENTER;
                this.sdkVariant = 4368;
                this.proxyApis = new ArrayList();
                this.signInAccount = null;
                this.apiVersion = 9;
                this.viewOptions = ViewOptions.DEFAULT;
            }

            /**
             * Starts from the same defaults as the no-argument constructor. When given options, it
             * copies their varying fields, and the proxy list and view options are shared by
             * reference rather than copied.
             */
            OptionsBuilder(GamesOptions gamesOptions) {
                this.showConnectingPopup = true;
                this.connectingPopupGravity = Gravity.CENTER;
                this.sdkVariant = 4368;
                this.proxyApis = new ArrayList();
                this.signInAccount = null;
                this.apiVersion = 9;
                this.viewOptions = ViewOptions.DEFAULT;
                if (gamesOptions != null) {
                    this.showConnectingPopup = gamesOptions.showConnectingPopup;
                    this.connectingPopupGravity = gamesOptions.connectingPopupGravity;
                    this.sdkVariant = gamesOptions.sdkVariant;
                    this.proxyApis = gamesOptions.proxyApis;
                    this.signInAccount = gamesOptions.signInAccount;
                    this.apiVersion = gamesOptions.apiVersion;
                    this.viewOptions = gamesOptions.viewOptions;
                }
            }

            public GamesOptions build() {
                // Each call creates a new GamesOptions, but every instance built from this builder
                // shares its proxy list.
                return new GamesOptions(false, this.showConnectingPopup, this.connectingPopupGravity, false, this.sdkVariant, null, this.proxyApis, false, false, false, this.signInAccount, null, 0, this.apiVersion, null, this.viewOptions);
            }

            public OptionsBuilder setSdkVariant(int sdkVariant) {
                this.sdkVariant = sdkVariant;
                // Returns this so setters can be chained before build().
                return this;
            }
        }
    }
}
