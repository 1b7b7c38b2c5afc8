/*
 * Converts a ServiceResponse into the result that ShareTask delivers on success.
 */
package app.timestamp;

public interface ResponseConverter<T, S> {
    T convert(ServiceResponse<S> serviceResponse);
}
