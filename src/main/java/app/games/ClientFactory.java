/*
 * Builds the Games client for a connection: buildClient casts the options object to GamesOptions,
 * uses default-built GamesOptions when none was passed, and hands everything to GamesClientImpl
 * with a newly created ClientSession.
 */
package app.games;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.games.internal.ClientSession;
import com.google.android.gms.games.internal.GamesClientImpl;

abstract class ClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        Games.GamesOptions gamesOptions = (Games.GamesOptions) options;
        // Casting null yields null, so a connection made without options still gets every
        // OptionsBuilder default.
        if (gamesOptions == null) {
            gamesOptions = new Games.GamesOptions.OptionsBuilder().build();
        }
        return new GamesClientImpl(context, looper, clientSettings, gamesOptions, callbacks, failedListener, ClientSession.create());
    }
}
