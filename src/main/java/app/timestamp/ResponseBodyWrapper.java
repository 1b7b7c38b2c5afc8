package app.timestamp;

import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Wraps a ResponseBody that may be null; both readers throw NullPointerException in that case.
 */
public final class ResponseBodyWrapper {
    private final ResponseBody body;

    public ResponseBodyWrapper(ResponseBody body) {
        this.body = body;
    }

    public final long contentLength() {
        ResponseBody responseBody = this.body;
        if (responseBody != null) {
            return responseBody.contentLength();
        }
        // Throwing null raises a NullPointerException, so a null body never yields a length.
        throw null;
    }

    /**
     * Throws NullPointerException when no body is wrapped, and IOException if string() fails.
     */
    public final String string() throws IOException {
        ResponseBody responseBody = this.body;
        if (responseBody != null) {
            return responseBody.string();
        }
        throw null;
    }
}
