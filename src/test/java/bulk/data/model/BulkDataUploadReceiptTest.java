package bulk.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import org.junit.Test;

public class BulkDataUploadReceiptTest {
    @Test
    public void defaultsMaskReplacesOnlyTheFlaggedArguments() {
        Date start = new Date(1000L);
        Date end = new Date(2000L);
        BulkDataPostReceipt post = new BulkDataPostReceipt(1, end, UUID.randomUUID(), null,
                Collections.singletonList(new BulkDataRecordCount(BulkDataRecordType.GlucoseRecord, 3)));
        BulkDataUploadReceipt receipt = new BulkDataUploadReceipt("account", start, end,
                BulkDataUploadStatus.CompletedOk, Collections.singletonList(post), 0x18);
        assertEquals(BulkDataUploadStatus.Unknown, receipt.getStatus());
        assertNull(receipt.getServerPosts());
        assertEquals(new BulkDataUploadReceipt("account", start, end, null, null, 8), receipt);
        assertNotEquals(new BulkDataUploadReceipt("account", start, null, null, null, 8), receipt);
    }
}
