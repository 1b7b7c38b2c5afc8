/*
 * Receipt for one server post within an upload: a sequence number, an upload time, a
 * server-assigned id, a possibly null cloud error and per-type record counts. All fields are final
 * and set once by the constructor. Only the error, id and time have getters, so the sequence id
 * and counts show up only through equals, hashCode and toString. Lists of these receipts are held
 * by BulkDataUploadReceipt.
 */
package bulk.data.model;

import com.fendaria.common.service.core.model.CloudErrorModel;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class BulkDataPostReceipt {
    private final UUID serverPostId;
    private final Date uploadTime;

    private final CloudErrorModel cloudError;

    /**
     * Compared with List.equals, so order matters and each BulkDataRecordCount is matched by its
     * own value equality.
     */
    private final List<BulkDataRecordCount> recordCounts;

    private final Integer sequenceId;

    public BulkDataPostReceipt(Integer sequenceId, Date uploadTime, UUID serverPostId, CloudErrorModel cloudErrorModel, List<BulkDataRecordCount> recordCounts) {
        this.sequenceId=sequenceId;
        this.uploadTime = uploadTime;
        this.serverPostId = serverPostId;
        this.cloudError=cloudErrorModel;
        this.recordCounts = recordCounts;
    }

    public final CloudErrorModel getCloudError() {
        return cloudError;
    }

    public final UUID getServerPostId() {
        return serverPostId;
    }

    public final Date getUploadTime() {
        return uploadTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BulkDataPostReceipt)) {
            return false;
        }
        BulkDataPostReceipt other = (BulkDataPostReceipt) o;
        // Every field takes part, each through Objects.equals, so a null field equals only a null
        // field.
        return Objects.equals(sequenceId, other.sequenceId)
                && Objects.equals(uploadTime, other.uploadTime)
                && Objects.equals(serverPostId, other.serverPostId)
                && Objects.equals(cloudError, other.cloudError)
                && Objects.equals(recordCounts, other.recordCounts);
    }

    @Override
    public final int hashCode() {
        // Mixes the same five fields as equals, in the same order, with multiplier 31, so equal
        // receipts get equal hashes; null fields hash as 0.
        int result = Objects.hashCode(sequenceId);
        result = result * 31 + Objects.hashCode(uploadTime);
        result = result * 31 + Objects.hashCode(serverPostId);
        result = result * 31 + Objects.hashCode(cloudError);
        return result * 31 + Objects.hashCode(recordCounts);
    }

    @Override
    public final String toString() {
        return "BulkDataPostReceipt(sequenceId=" + sequenceId + ", uploadTime=" + uploadTime + ", serverPostId=" + serverPostId
                + ", cloudError=" + cloudError + ", recordCounts=" + recordCounts + ")";
    }
}
