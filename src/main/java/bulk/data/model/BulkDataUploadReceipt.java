/*
 * Summary of one upload attempt for an account: a fixed account id and start time, plus an end
 * time, a status and a list of per-post receipts that setters can replace. The constructor takes a
 * bit mask that swaps defaults in for the last three arguments. Equality, hashing and text cover
 * all five fields, so a receipt's hash changes whenever a setter runs.
 */
package bulk.data.model;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class BulkDataUploadReceipt {
    private final String accountID;

    private final Date startUploadTime;
    private Date endUploadTime;
    private BulkDataUploadStatus status;

    private List<BulkDataPostReceipt> serverPosts;

    /**
     * Only bits 4, 8 and 16 are tested, and accountID and startUploadTime are always stored as
     * passed. For example, mask 24 (8|16) keeps the given end time but stores status Unknown and a
     * null serverPosts, whatever was passed.
     */
    public BulkDataUploadReceipt(String accountID, Date startUploadTime, Date endUploadTime, BulkDataUploadStatus status, List<BulkDataPostReceipt> serverPosts, int defaultsMask) {
        // each set bit in defaultsMask replaces the matching argument by its default value
        if ((defaultsMask & 4) != 0) {
            endUploadTime = null;
        }
        if ((defaultsMask & 8) != 0) {
            status = BulkDataUploadStatus.Unknown;
        }
        if ((defaultsMask & 0x10) != 0) {
            serverPosts = null;
        }
        this.accountID = accountID;
        this.startUploadTime = startUploadTime;
        this.endUploadTime = endUploadTime;
        this.status = status;
        this.serverPosts = serverPosts;
    }

    public final void setEndUploadTime(Date date) {
        this.endUploadTime = date;
    }

    public final BulkDataUploadStatus getStatus() {
        return status;
    }
    public final void setStatus(BulkDataUploadStatus status) {
        this.status = status;
    }

    /**
     * Returns the stored list reference, which is null when the default was taken or null was
     * passed.
     */
    public final List<BulkDataPostReceipt> getServerPosts() {
        return serverPosts;
    }
    public final void setServerPosts(List<BulkDataPostReceipt> postReceipts) {
        this.serverPosts = postReceipts;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BulkDataUploadReceipt)) {
            return false;
        }
        BulkDataUploadReceipt other = (BulkDataUploadReceipt) o;
        // Nulls match only nulls through Objects.equals, and serverPosts is compared element by
        // element through BulkDataPostReceipt.equals.
        return Objects.equals(accountID, other.accountID)
                && Objects.equals(startUploadTime, other.startUploadTime)
                && Objects.equals(endUploadTime, other.endUploadTime)
                && Objects.equals(status, other.status)
                && Objects.equals(serverPosts, other.serverPosts);
    }

    @Override
    public final int hashCode() {
        int result = Objects.hashCode(accountID);
        result = result * 31 + Objects.hashCode(startUploadTime);
        result = result * 31 + Objects.hashCode(endUploadTime);
        result = result * 31 + Objects.hashCode(status);
        return result * 31 + Objects.hashCode(serverPosts);
    }

    @Override
    public final String toString() {
        return "BulkDataUploadReceipt(accountID=" + accountID + ", startUploadTime=" + startUploadTime + ", endUploadTime="
                + endUploadTime + ", status=" + status + ", serverPosts=" + serverPosts + ")";
    }
}
