/*
 * Builds a CredentialsClient on the main looper with empty ClientSettings and no-op callbacks. It
 * checks that each client carries its own log_session_id in the service request extras. It also
 * checks that createServiceInterface returns null for a null binder, wraps a remote binder in a
 * CredentialsServiceProxy, and returns an interface already attached locally instead of wrapping
 * again.
 */
package credentials;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CredentialsClientTest {
    /**
     * The descriptor under which a local interface must be attached for the client to find it
     * through queryLocalInterface.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";

    private static CredentialsClient client() {
        Context context = RuntimeEnvironment.getApplication();
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        // The settings have no account, scopes or API options, and the last argument is a lambda
        // that ignores whatever result it receives.
        return new CredentialsClient(context, Looper.getMainLooper(), new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null, context.getPackageName(), "CredentialsClientTest", null), null, callbacks, result -> { });
    }

    @Test
    public void eachClientSendsItsOwnRequestId() {
        String first = client().getGetServiceRequestExtraArgs().getString("log_session_id");
        String second = client().getGetServiceRequestExtraArgs().getString("log_session_id");
        assertNotNull(first);
        // Two clients built the same way still differ, so the id is made per client.
        assertNotEquals(first, second);
    }

    @Test
    public void wrapsRemoteBindersAndReusesALocalProxy() {
        CredentialsClient client = client();
        assertNull(client.createServiceInterface(null));

        Binder remote = new Binder();
        IInterface wrapped = client.createServiceInterface(remote);
        assertTrue(wrapped instanceof CredentialsServiceProxy);
        // The proxy keeps the binder it wraps and hands the same object back.
        assertSame(remote, wrapped.asBinder());

        Binder local = new Binder();
        CredentialsServiceProxy proxy = new CredentialsServiceProxy(local);
        // attachInterface makes the binder answer queryLocalInterface for this descriptor with
        // proxy, so the client returns it unchanged.
        local.attachInterface(proxy, DESCRIPTOR);
        assertSame(proxy, client.createServiceInterface(local));
    }
}
