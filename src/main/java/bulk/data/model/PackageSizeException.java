/*
 * Checked exception with a fixed message for a record too large for a package.
 */
package bulk.data.model;

public class PackageSizeException extends Exception {
    public PackageSizeException(){
        super("Record size exceeds max limit for a package. See BulkDataPackage.MAX_SIZE_OF_PACKAGE_IN_BYTES.");
    }
}
