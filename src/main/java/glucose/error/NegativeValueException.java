/*
 * Checked exception whose getMessage always returns one fixed non-negativity message.
 */
package glucose.error;

public final class NegativeValueException extends Exception {
    @Override
    public String getMessage() {
        return "Value must be greater or equal to zero";
    }
}
