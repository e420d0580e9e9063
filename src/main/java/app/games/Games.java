package app.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import h3.y_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Games {
    /**
     * Shared by API and API_1P. The two differ only in the client builder they use.
     */
    static final Api.ClientKey CLIENT_SETTINGS = new Api.ClientKey();
    private static final Api.AbstractClientBuilder DEFAULT_CLIENT_BUILDER = new ClientFactory(null) {};
    private static final Api.AbstractClientBuilder FIRST_PARTY_CLIENT_BUILDER = new ClientFactory(null) {};
    public static final Api API = new Api("Games.API", DEFAULT_CLIENT_BUILDER, CLIENT_SETTINGS);

    public static final Api API_1P = new Api("Games.API_1P", FIRST_PARTY_CLIENT_BUILDER, CLIENT_SETTINGS);
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_FIRST_PARTY = new Scope("https://www.googleapis.com/auth/games.firstparty");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope SCOPE_DRIVE_APPDATA = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static final r2.g_2 ACHIEVEMENTS = new h3.h_2();
    public static final s2.a_2 EVENTS = new h3.b_2();
    public static final t2.a_2 LEADERBOARDS = new h3.d_2();
    public static final w2.e_2 PLAYERS = new h3.n_2();
    public static final r2.k_2 ROOMS = new h3.o_2();
    public static final x2.a_2 MULTIPLAYER = new h3.p_2();
    public static final y2.a_2 TURN_BASED = new h3.q_2();
    public static final z2.a_2 SNAPSHOTS = new h3.s_2();

    /**
     * The three factories below each check the account, then build new options and a new client on
     * every call.
     */
    public static PlayerClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new y_2(activity, buildOptions(account));
    }

    public static ViewTaskSource getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new h3.f_2(activity, buildOptions(account));
    }

    public static ScoreClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        return new h3.l_2(activity, buildOptions(account));
    }

    /**
     * Starts from the builder defaults, then sets the account and sdk variant 1052947 in place of
     * the default 4368. All other settings keep their defaults.
     */
    public static GamesOptions buildOptions(GoogleSignInAccount account) {
        // A null source means no option values are copied in.
        GamesOptions.OptionsBuilder builder = new GamesOptions.OptionsBuilder(null, null);
        builder.signInAccount = account;
        builder.setSdkVariant(1052947);
        return builder.build();
    }

    /**
     * Immutable except viewOptions2. Headless, retry, unauthenticated, the skip flags, the
     * account-name override, the package name, the client flags and the run token are always
     * false, null or 0, whatever the constructor receives.
     */
    public static final class GamesOptions implements Api.ApiOptions, Api.ApiOptions.HasGoogleSignInAccountOptions {
        public final boolean isHeadless;
        public final boolean showConnectingPopup2;
        public final int connectingPopupGravity2;
        public final boolean retryingSignIn;
        public final int sdkVariant2;
        public final String forceResolveAccountName;
        public final ArrayList proxyApis2;
        public final boolean unauthenticated;
        public final boolean skipPgaCheck;
        public final boolean skipWelcomePopup;
        public final GoogleSignInAccount signInAccount2;
        public final String realClientPackageName;
        private final int clientFlags;
        public final int apiVersion2;
        public final String gameRunToken;
        public u2.q_2 viewOptions2;

        GamesOptions(boolean headless, boolean showConnectingPopup, int connectingPopupGravity, boolean retryingSignIn, int sdkVariant, String forceResolveAccountName, ArrayList proxyApis, boolean unauthenticated, boolean skipPgaCheck, boolean skipWelcomePopup, GoogleSignInAccount account, String realClientPackageName, int clientFlags, int apiVersion, String gameRunToken, u2.q_2 viewOptions, r2.r_2 marker) {
            // Only the popup, variant, proxy, account, version and view settings come from the arguments
            this.isHeadless = false;
            this.showConnectingPopup2 = showConnectingPopup;
            this.connectingPopupGravity2 = connectingPopupGravity;
            this.retryingSignIn = false;
            this.sdkVariant2 = sdkVariant;
            this.forceResolveAccountName = null;
            this.proxyApis2 = proxyApis;
            this.unauthenticated = false;
            this.skipPgaCheck = false;
            this.skipWelcomePopup = false;
            this.signInAccount2 = account;
            this.realClientPackageName = null;
            this.clientFlags = 0;
            this.apiVersion2 = apiVersion;
            this.gameRunToken = null;
            this.viewOptions2 = viewOptions;
        }

        @Override
        public final GoogleSignInAccount getGoogleSignInAccount() {
            return this.signInAccount2;
        }

        /**
         * Flattens the options into a Bundle. Fixed settings are written as their literal values,
         * and viewOptions2 and clientFlags are not written at all.
         */
        public final Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.google.android.gms.games.key.isHeadless", false);
            bundle.putBoolean("com.google.android.gms.games.key.showConnectingPopup", this.showConnectingPopup2);
            bundle.putInt("com.google.android.gms.games.key.connectingPopupGravity", this.connectingPopupGravity2);
            bundle.putBoolean("com.google.android.gms.games.key.retryingSignIn", false);
            bundle.putInt("com.google.android.gms.games.key.sdkVariant", this.sdkVariant2);
            bundle.putString("com.google.android.gms.games.key.forceResolveAccountKey", null);
            // proxyApis2 is a raw list, so its elements must be Strings for this entry to read
            // back correctly.
            bundle.putStringArrayList("com.google.android.gms.games.key.proxyApis", this.proxyApis2);
            bundle.putBoolean("com.google.android.gms.games.key.unauthenticated", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipPgaCheck", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipWelcomePopup", false);
            bundle.putParcelable("com.google.android.gms.games.key.googleSignInAccount", this.signInAccount2);
            bundle.putString("com.google.android.gms.games.key.realClientPackageName", null);
            bundle.putInt("com.google.android.gms.games.key.API_VERSION", this.apiVersion2);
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
            boolean otherHeadless = gamesOptions.isHeadless;
            // Compares only the fields that can differ, because the fixed ones always match.
            // viewOptions2 is ignored, which keeps equals consistent with hashCode.
            if (this.showConnectingPopup2 == gamesOptions.showConnectingPopup2 && this.connectingPopupGravity2 == gamesOptions.connectingPopupGravity2 && this.sdkVariant2 == gamesOptions.sdkVariant2) {
                GoogleSignInAccount googleSignInAccount = this.signInAccount2;
                // Relies on proxyApis2 being non-null, which both builder constructors ensure.
                return this.proxyApis2.equals(gamesOptions.proxyApis2) && (googleSignInAccount == null ? gamesOptions.signInAccount2 == null : googleSignInAccount.equals(gamesOptions.signInAccount2)) && TextUtils.equals(null, null) && this.apiVersion2 == gamesOptions.apiVersion2 && Objects.equal(null, null);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Mixes the same fields that equals compares, in base-31 steps: 961, 29791 and 923521
            // are 31 squared, cubed and to the fourth. With the popup shown, the first term is
            // 16338.
            int i = true != this.showConnectingPopup2 ? 0 : 1;
            GoogleSignInAccount googleSignInAccount = this.signInAccount2;
            return (((((((((((i + 16337) * 31) + this.connectingPopupGravity2) * 961) + this.sdkVariant2) * 961) + this.proxyApis2.hashCode()) * 923521) + (googleSignInAccount == null ? 0 : googleSignInAccount.hashCode())) * 29791) + this.apiVersion2) * 31;
        }

        /**
         * Defaults are popup shown, gravity 17, sdk variant 4368, an empty proxy list, no account,
         * API version 9 and view options u2.q_2.a.
         */
        public static final class OptionsBuilder {
            boolean showConnectingPopup;
            int connectingPopupGravity;
            int sdkVariant;
            ArrayList proxyApis;
            GoogleSignInAccount signInAccount;
            private static final AtomicInteger idCounter = new AtomicInteger(0);
            int apiVersion;
            u2.q_2 viewOptions;

            OptionsBuilder(r2.q_2 marker) {
                this.showConnectingPopup = true;
                this.connectingPopupGravity = 17;
                this.sdkVariant = 4368;
                this.proxyApis = new ArrayList();
                this.signInAccount = null;
                this.apiVersion = 9;
                this.viewOptions = u2.q_2.a;
            }

            /**
             * Copies from gamesOptions when it is non-null. proxyApis is shared by reference, so
             * changing the builder's list also changes the source options.
             */
            OptionsBuilder(GamesOptions gamesOptions, r2.q_2 marker) {
                this.showConnectingPopup = true;
                this.connectingPopupGravity = 17;
                this.sdkVariant = 4368;
                this.proxyApis = new ArrayList();
                this.signInAccount = null;
                this.apiVersion = 9;
                this.viewOptions = u2.q_2.a;
                if (gamesOptions != null) {
                    this.showConnectingPopup = gamesOptions.showConnectingPopup2;
                    this.connectingPopupGravity = gamesOptions.connectingPopupGravity2;
                    this.sdkVariant = gamesOptions.sdkVariant2;
                    this.proxyApis = gamesOptions.proxyApis2;
                    this.signInAccount = gamesOptions.signInAccount2;
                    this.apiVersion = gamesOptions.apiVersion2;
                    this.viewOptions = gamesOptions.viewOptions2;
                }
            }

            /**
             * Fixed settings are passed as false, null and 0; the constructor sets those same
             * values anyway.
             */
            public GamesOptions build() {
                return new GamesOptions(false, this.showConnectingPopup, this.connectingPopupGravity, false, this.sdkVariant, null, this.proxyApis, false, false, false, this.signInAccount, null, 0, this.apiVersion, null, this.viewOptions, null);
            }

            /**
             * Returns this so that calls can be chained.
             */
            public OptionsBuilder setSdkVariant(int sdkVariant) {
                this.sdkVariant = sdkVariant;
                return this;
            }
        }
    }
}
