package app.timestamp;

import g.B;
import g.E;

/**
 * Thin holder around an E; each getter builds a new wrapper on every call.
 */
public final class RawResponse {
    private final E response;

    public RawResponse(E response) {
        this.response = response;
    }

    public final ResponseBodyWrapper getBody() {
        // A new ResponseBodyWrapper over k() is made each time; calling twice does not share one
        // wrapper.
        return new ResponseBodyWrapper(this.response.k());
    }

    public final RequestWrapper getRequest() {
        B request = this.response.u();
        return new RequestWrapper(request);
    }
}
