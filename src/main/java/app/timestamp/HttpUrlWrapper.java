package app.timestamp;

/**
 * Only exposes the wrapped value's string form; callers use it as the request URL.
 */
public final class HttpUrlWrapper {
    private final g.u httpUrl;

    public HttpUrlWrapper(g.u httpUrl) {
        this.httpUrl = httpUrl;
    }

    @Override
    public String toString() {
        String url = this.httpUrl.toString();
        return url;
    }
}
