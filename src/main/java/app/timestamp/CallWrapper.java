/*
 * Adapts a Retrofit call to ResultType: enqueue hands the raw callback straight through, while
 * request and execute wrap their results in RequestWrapper and ServiceResponse.
 */
package app.timestamp;

import okhttp3.Request;

import java.io.IOException;

public class CallWrapper<T> implements ResultType<T> {
    private final retrofit2.Call<T> call;

    public CallWrapper(retrofit2.Call<T> call) {
        this.call = call;
    }

    public void enqueue(retrofit2.Callback<T> callback) {
        this.call.enqueue(callback);
    }

    public RequestWrapper request() {
        Request request = this.call.request();
        return new RequestWrapper(request);
    }

    /**
     * Blocks the calling thread; a Retrofit call can be executed only once.
     */
    public ServiceResponse<T> execute() throws IOException {
        retrofit2.Response<T> response = this.call.execute();
        return new ServiceResponse<>(response);
    }
}
