package app.timestamp;

import okhttp3.Response;

/**
 * Delegates to a retrofit2.Response; isSuccessful reports isSuccessful() and getBody reports body(), which LoginClient reads
 * directly.
 */
public final class ServiceResponse<T> {
    private final retrofit2.Response<T> response;

    public ServiceResponse(retrofit2.Response<T> response) {
        this.response = response;
    }

    public final T getBody() {
        return this.response.body();
    }

    public final int getCode() {
        return this.response.code();
    }

    public final ResponseBodyWrapper getErrorBody() {
        // A new wrapper each call; if errorBody() is null, its string() throws NullPointerException.
        return new ResponseBodyWrapper(this.response.errorBody());
    }

    public final RawResponse getRawResponse() {
        Response raw = this.response.raw();
        return new RawResponse(raw);
    }

    public final boolean isSuccessful() {
        return this.response.isSuccessful();
    }
}
