package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiclient.ApiClient;
import authoptions.AuthOptions;
import authoptions.AuthOptionsBuilder;
import clientconfig.ClientConfig;

public final class CredentialsClient extends com.google.android.gms.common.internal.c_2 {
    private final AuthOptions clientSettings;

    public CredentialsClient(Context context, Looper looper, ClientConfig config, AuthOptions options, ApiClient.ConnectionListener connectionListener, ApiClient.ConnectionFailureListener failureListener) {
        super(context, looper, 68, config, connectionListener, failureListener);
        // Null options fall back to AuthOptions.DEFAULT, and every client instance gets a new
        // request id.
        AuthOptionsBuilder builder = new AuthOptionsBuilder(options == null ? AuthOptions.DEFAULT : options);
        builder.setRequestId(RequestIds.newId());
        this.clientSettings = new AuthOptions(builder);
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final Bundle h() {
        return this.clientSettings.toBundle();
    }

    @Override
    protected final String k() {
        // Must stay identical to the descriptor queried in e(), since both name the same remote
        // interface.
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String l() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    protected final IInterface e(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        // A binder in this process that already implements the interface is reused; any other
        // binder is wrapped in a new proxy.
        return localInterface instanceof CredentialsServiceProxy ? (CredentialsServiceProxy) localInterface : new CredentialsServiceProxy(binder);
    }
}
