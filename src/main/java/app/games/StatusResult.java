/*
 * Wraps a Status in an ApiException subclass; the private constructor makes fromStatus the only
 * way to create one.
 */
package app.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class StatusResult extends ApiException {
    private StatusResult(Status status) {
        super(status);
    }

    public static StatusResult fromStatus(Status status) {
        return new StatusResult(status);
    }
}
