/*
 * Declares named, versioned Feature descriptors for optional games calls and gathers all five, in
 * declaration order, in ALL_FEATURES.
 */
package app.games;

import com.google.android.gms.common.Feature;

public abstract class GamesFeatures {

    public static final Feature ACCOUNT_SELECTION_INTENT = new Feature("games_get_account_selection_intent", 1L);
    public static final Feature PRIVACY_SETTINGS_INTENT = new Feature("games_get_privacy_settings_intent", 1L);
    public static final Feature LOAD_PLAYER_FORCE_RELOAD = new Feature("games_load_player_force_reload", 1L);
    /**
     * The only feature declared here at version 2.
     */
    public static final Feature LOAD_PROFILE_CAPABILITIES = new Feature("games_load_profile_capabilities", 2L);
    public static final Feature RECALL = new Feature("games_recall", 1L);
    /**
     * A new feature must also be added to this array to be included in it.
     */
    public static final Feature[] ALL_FEATURES = {ACCOUNT_SELECTION_INTENT, PRIVACY_SETTINGS_INTENT, LOAD_PLAYER_FORCE_RELOAD, LOAD_PROFILE_CAPABILITIES, RECALL};
}
