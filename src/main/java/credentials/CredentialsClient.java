package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import authoptions.AuthOptions;
import authoptions.AuthOptionsBuilder;

public final class CredentialsClient extends GmsClient {
    private final AuthOptions clientSettings;

    public CredentialsClient(Context context, Looper looper, ClientSettings config, AuthOptions options, GoogleApiClient.ConnectionCallbacks connectionListener, GoogleApiClient.OnConnectionFailedListener failureListener) {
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
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.clientSettings.toBundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must stay identical to the descriptor queried in createServiceInterface(), since both
        // name the same remote interface.
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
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
