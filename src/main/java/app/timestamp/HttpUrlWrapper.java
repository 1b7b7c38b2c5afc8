/*
 * Wraps an OkHttp HttpUrl and exposes only its string form through toString.
 */
package app.timestamp;

public final class HttpUrlWrapper {
    private final okhttp3.HttpUrl httpUrl;

    public HttpUrlWrapper(okhttp3.HttpUrl httpUrl) {
        this.httpUrl = httpUrl;
    }

    @Override
    public String toString() {
        return this.httpUrl.toString();
    }
}
