/*
 * Checked exception that hands its caller's message straight to Exception.
 */
package bulk.data.model;

public class BulkDataException extends Exception {
    public BulkDataException(String message){
        super(message);
    }
}
