package app.timestamp;

import g.E;

/**
 * Delegates to a j.x; isSuccessful reports d() and getBody reports a(), which LoginClient reads
 * directly.
 */
public final class ServiceResponse<T> {
    private final j.x<T> response;

    public ServiceResponse(j.x<T> response) {
        this.response = response;
    }

    public final T getBody() {
        return this.response.a();
    }

    public final int getCode() {
        return this.response.b();
    }

    public final ResponseBodyWrapper getErrorBody() {
        // A new wrapper each call; if c() is null, its string() throws NullPointerException.
        return new ResponseBodyWrapper(this.response.c());
    }

    public final RawResponse getRawResponse() {
        E raw = this.response.f();
        return new RawResponse(raw);
    }

    public final boolean isSuccessful() {
        return this.response.d();
    }
}
