package app.timestamp;

import g.F;

import java.io.IOException;

/**
 * Wraps an F that may be null; both readers throw NullPointerException in that case.
 */
public final class ResponseBodyWrapper {
    private final F body;

    public ResponseBodyWrapper(F body) {
        this.body = body;
    }

    public final long contentLength() {
        F responseBody = this.body;
        if (responseBody != null) {
            return responseBody.l();
        }
        // Throwing null raises a NullPointerException, so a null body never yields a length.
        throw null;
    }

    /**
     * Throws NullPointerException when no body is wrapped, and IOException if o() fails.
     */
    public final String string() throws IOException {
        F responseBody = this.body;
        if (responseBody != null) {
            String content = responseBody.o();
            return content;
        }
        throw null;
    }
}
