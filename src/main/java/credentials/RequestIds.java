package credentials;

import java.util.UUID;

/**
 * Request ids for the credentials service: each call gives a new one, so no two clients share it.
 */
public final class RequestIds {
    private RequestIds() {
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
