package authoptions;

import android.os.Bundle;

/**
 * Stand-in for the credentials API's auth options (no registry serves them): the request id the
 * options carry, handed to the credentials service as a bundle.
 */
public final class AuthOptions {
    public static final AuthOptions DEFAULT = new AuthOptions(new AuthOptionsBuilder());
    final String requestId;

    public AuthOptions(AuthOptionsBuilder builder) {
        this.requestId = builder.requestId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("request_id", requestId);
        return bundle;
    }
}
