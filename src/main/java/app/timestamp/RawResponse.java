package app.timestamp;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Thin holder around a Response; each getter builds a new wrapper on every call.
 */
public final class RawResponse {
    private final Response response;

    public RawResponse(Response response) {
        this.response = response;
    }

    public final ResponseBodyWrapper getBody() {
        // A new ResponseBodyWrapper over body() is made each time; calling twice does not share one
        // wrapper.
        return new ResponseBodyWrapper(this.response.body());
    }

    public final RequestWrapper getRequest() {
        Request request = this.response.request();
        return new RequestWrapper(request);
    }
}
