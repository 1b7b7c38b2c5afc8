/*
 * Supplies Retrofit with a WrappingCallAdapter for service methods whose return type is
 * CallWrapper<T>, so those methods yield CallWrapper objects. getDefault, on the class or on
 * Companion, returns a new factory on each call.
 */
package app.timestamp;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class WrappingCallAdapterFactory extends retrofit2.CallAdapter.Factory {
    public static final Companion Companion = new Companion();

    private WrappingCallAdapterFactory() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final WrappingCallAdapterFactory getDefault() {
            return new WrappingCallAdapterFactory();
        }
    }

    public static final WrappingCallAdapterFactory getDefault() {
        return Companion.getDefault();
    }

    // Returns an adapter only for service methods declared to return CallWrapper.
    @Override
    public retrofit2.CallAdapter<?, ?> get(Type type, Annotation[] annotations, retrofit2.Retrofit retrofit) {
        WrappingCallAdapter<?> wrappingCallAdapter = null;
        if (type != null) {
            try {
                // A raw, non-parameterized type throws ClassCastException, which is swallowed;
                // returning null lets Retrofit try its other adapter factories.
                ParameterizedType parameterizedType = (ParameterizedType) type;
                if (CallWrapper.class.equals(parameterizedType.getRawType())) {
                    // For CallWrapper<UUID> the response type is UUID, which the converter then
                    // parses.
                    Type responseType = parameterizedType.getActualTypeArguments()[0];
                    wrappingCallAdapter = new WrappingCallAdapter<>(responseType);
                }
            } catch (ClassCastException unused) {
            }
        }
        return wrappingCallAdapter;
    }
}
