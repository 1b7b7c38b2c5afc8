package app.timestamp;

import g.B;

import f.t.c.s;

/**
 * Exposes the wrapped request's URL through HttpUrlWrapper.
 */
public final class RequestWrapper {
    private final B request;

    public RequestWrapper(B request) {
        s.b(request, "request");
        this.request = request;
    }

    /**
     * Each call returns a new wrapper around the request's URL.
     */
    public HttpUrlWrapper getUrl() {
        g.u url = this.request.g();
        s.a(url, "request.url()");
        return new HttpUrlWrapper(url);
    }
}
