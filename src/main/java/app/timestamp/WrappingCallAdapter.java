package app.timestamp;

import java.lang.reflect.Type;

/**
 * Holds the X from CallWrapper<X> as extracted by WrappingCallAdapterFactory, for example UUID for
 * CallWrapper<UUID>.
 */
public final class WrappingCallAdapter<T> implements retrofit2.CallAdapter<T, Object> {
    private final Type responseType;

    public WrappingCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    // Wraps the library call into a CallWrapper.
    @Override
    public Object adapt(retrofit2.Call<T> call) {
        return new CallWrapper<>(call);
    }

    // The response type of the wrapped call.
    @Override
    public Type responseType() {
        return this.responseType;
    }
}
