package app.timestamp;

import g.B;

import java.io.IOException;

/**
 * ShareTask casts every ResultType it handles to CallWrapper, so other ResultType implementations
 * fail there with ClassCastException.
 */
public class CallWrapper<T> implements ResultType<T> {
    private final j.b<T> call;

    public CallWrapper(j.b<T> call) {
        this.call = call;
    }

    public void enqueue(j.d<T> callback) {
        this.call.a(callback);
    }

    public RequestWrapper request() {
        B request = this.call.j();
        return new RequestWrapper(request);
    }

    /**
     * Synchronous; any IOException is left for the caller to handle.
     */
    public ServiceResponse<T> execute() throws IOException {
        j.x<T> response = this.call.execute();
        return new ServiceResponse<>(response);
    }
}
