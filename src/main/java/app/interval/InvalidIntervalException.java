/*
 * Checked exception that always reports one fixed message and ignores any detail text.
 */
package app.interval;

public final class InvalidIntervalException extends Exception {

    @Override
    public String getMessage() {
        return "Interval can not be 0 or negative value, it will cause a stack overflow.";
    }
}
