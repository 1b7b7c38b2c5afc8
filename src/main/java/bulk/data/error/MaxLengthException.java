/*
 * Checked exception reporting that a named variable exceeds a character limit.
 */
package bulk.data.error;

public final class MaxLengthException extends Exception {
    private final int maxLength;
    private final String variableName;

    /**
     * The text is built here rather than passed to super, so "x" with 5 gives "Max length of x can
     * be no more than 5 characters".
     */
    @Override
    public final String getMessage() {
        return "Max length of " + this.variableName + " can be no more than " + this.maxLength + " characters";
    }

    public MaxLengthException(String variableName, int maxLength) {
        this.variableName = variableName;
        this.maxLength = maxLength;
    }
}
