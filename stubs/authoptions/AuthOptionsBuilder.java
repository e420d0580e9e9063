package authoptions;

/**
 * Stand-in for the builder of the credentials API's auth options (no registry serves them): starts
 * from given options and sets their request id.
 */
public final class AuthOptionsBuilder {
    String requestId;

    AuthOptionsBuilder() {
    }

    public AuthOptionsBuilder(AuthOptions options) {
        this.requestId = options.requestId;
    }

    public AuthOptionsBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
