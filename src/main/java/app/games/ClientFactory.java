package app.games;

import android.content.Context;
import android.os.Looper;

abstract class ClientFactory extends e2.a_2.a_3 {
    @Override
    public final e2.a_2.f_2 a(Context context, Looper looper, h2.c_2 clientSettings, Object options, e2.e_2.a_2 callbacks, e2.e_2.b_2 failedListener) {
        // Options that are not a GamesOptions fail this cast. Null options fall back to a
        // default-built set, so the client always gets non-null options.
        Games.GamesOptions gamesOptions = (Games.GamesOptions) options;
        if (gamesOptions == null) {
            gamesOptions = new Games.GamesOptions.OptionsBuilder(null).build();
        }
        return new u2.g_2(context, looper, clientSettings, gamesOptions, callbacks, failedListener, u2.n_2.a());
    }

    ClientFactory(r2.o_2 marker) {}
}
