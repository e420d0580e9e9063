package credentials;

import android.os.IBinder;

/**
 * Proxy for the credentials service's binder. CredentialsClient wraps every binder in one, unless
 * the binder already holds one as its local interface.
 */
public final class CredentialsServiceProxy extends BinderProxy {
    CredentialsServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
