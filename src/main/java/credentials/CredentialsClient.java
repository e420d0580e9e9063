/*
 * Connects to the credentials service through GmsClient. The constructor fixes the options, whose
 * extras bundle goes out with each service request. The start action and descriptor below tell
 * GmsClient which service to bind and which interface it exposes. Once the service binder arrives,
 * createServiceInterface wraps it in a CredentialsServiceProxy.
 */
package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient {
    private final Auth.AuthCredentialsOptions credentialsOptions;

    public CredentialsClient(Context context, Looper looper, ClientSettings config, Auth.AuthCredentialsOptions options, GoogleApiClient.ConnectionCallbacks connectionListener, GoogleApiClient.OnConnectionFailedListener failureListener) {
        super(context, looper, 68, config, connectionListener, failureListener);
        // Null options fall back to the library's default options (zba), and every client
        // instance gets a new request id, sent as the log session id.
        Auth.AuthCredentialsOptions.Builder builder = new Auth.AuthCredentialsOptions.Builder(options == null ? Auth.AuthCredentialsOptions.zba : options);
        builder.zba(RequestIds.newId());
        // This object is what getGetServiceRequestExtraArgs reads, so its request id stays fixed
        // for the life of this client.
        this.credentialsOptions = new Auth.AuthCredentialsOptions(builder);
    }

    @Override
    public final int getMinApkVersion() {
        // Minimum version of the service package this client will connect to.
        return 12800000;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.credentialsOptions.zba();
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
        // A null binder yields no interface rather than a proxy around nothing.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        // An in-process object is reused only when it is already a CredentialsServiceProxy; any
        // other result, including no local object, gets a new proxy over the binder.
        return localInterface instanceof CredentialsServiceProxy ? (CredentialsServiceProxy) localInterface : new CredentialsServiceProxy(binder);
    }
}
