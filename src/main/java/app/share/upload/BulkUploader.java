/*
 * Groups records into packages, stores them as JSON in the repository, and uploads the stored
 * packages one by one, keeping a receipt and reporting the outcome through a completion callback.
 * addRecords fills one in-memory package for the signed-in account, numbering each new package
 * from server or local time in seconds, and saves it when it refuses a record or the account
 * changes. startUploadWithCallback saves the open package, creates the receipt, then posts each
 * pending package and blocks on a one-slot queue until the response callback answers or 15 seconds
 * pass. A success marks the package uploaded and moves on; a failure or timeout ends the run as
 * partial or failed. The receipt and callback must be set by startUploadWithCallback before any
 * upload step reads them.
 */
package app.share.upload;

import com.fendaria.bulk.internal.model.BulkDataPackage;
import com.fendaria.bulk.internal.model.BulkDataPackageKt;
import com.fendaria.bulk.internal.model.PostPatientData2Body;
import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.ServerError;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;

import app.timestamp.CloudErrors;
import bulk.data.model.BulkDataEntry;
import bulk.data.model.BulkDataException;
import bulk.data.model.BulkDataItem;
import bulk.data.model.BulkDataPostReceipt;
import bulk.data.model.BulkDataRecord;
import bulk.data.model.BulkDataUploadReceipt;
import bulk.data.model.BulkDataUploadStatus;
import repo.data.RepoPackage;
import repo.data.RepoRecord;
import app.sensor.json.SessionJson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BulkUploader implements BulkDataEntry, BulkDataItem {
    /**
     * Package being filled by addRecords; null between packages and after savePendingPackage.
     */
    private BulkDataPackage bulkPackage;
    /**
     * Sequence of the last package created; each new one is kept strictly above it.
     */
    private int packageSequence;
    /**
     * Account the open package belongs to; when it changes, the open package is saved before new
     * records are added.
     */
    private UUID patientId;
    public Function1<? super BulkDataUploadReceipt, Unit> uploadCompletionCallback;
    /**
     * Created for each upload run; every reader throws until startUploadWithCallback sets it.
     */
    private BulkDataUploadReceipt bulkDataUploadReceipt;
    /**
     * Set when a package is sent and cleared by setUploadStatus; it decides whether an empty
     * pending list means the run completed.
     */
    private boolean uploadInProgress;
    /**
     * Server clock in milliseconds, advanced by 1 on each addRecords call; serverTimeSynced stays
     * false while the server time reads as null, so each call fetches it again.
     */
    private long lastServerTimeMillis;
    private boolean serverTimeSynced;
    private RepoPackage pendingRecord;
    private final String dataStreamType;
    private final String transmitterId;
    private final RepoRecord repository;
    private final ShareUploadCallbackApi network;
    private final boolean partialMode;
    /**
     * Local fallback clock, used for sequence numbers until a server time is obtained.
     */
    private long startTimeMillis;
    /**
     * Single-slot handoff from the response callback to the uploading thread.
     */
    private final ArrayBlockingQueue<Boolean> responseQueue;
    private final long timeoutMillis;

    public BulkUploader(String dataStreamType, String transmitterID, RepoRecord repo, ShareUploadCallbackApi network, boolean partial, int defaultMask) {
        // Bit 0x2 of defaultMask replaces transmitterID with an empty id and bit 0x10 forces
        // partial off; other bits are ignored.
        String transmitterId = (defaultMask & 2) != 0 ? "" : transmitterID;
        Intrinsics.checkNotNullParameter(dataStreamType, "dataStreamType");
        Intrinsics.checkNotNullParameter(transmitterId, "transmitterID");
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(network, "network");
        partial = (defaultMask & 0x10) != 0 ? false : partial;
        this.dataStreamType = dataStreamType;
        this.transmitterId = transmitterId;
        this.repository = repo;
        this.network = network;
        this.partialMode = partial;
        this.startTimeMillis = new Date().getTime();
        this.responseQueue = new ArrayBlockingQueue<Boolean>(1);
        // Each package waits at most this long, 15000 ms, for its response.
        this.timeoutMillis = TimeUnit.SECONDS.toMillis(15L);
    }

    /**
     * Sends the first pending package and, on success, calls itself for the next, so n packages
     * nest n calls deep and block the calling thread up to 15 seconds each.
     */
    private final void uploadPendingPackages(boolean partialMode) {
        try {
            List<UUID> pendingIds = ((BulkDataPersistence)repository).getPendingUuids();
            if(!pendingIds.isEmpty()) {
                uploadInProgress = true;
                UUID uuid = kotlin.collections.CollectionsKt.first(pendingIds);
                pendingRecord = ((BulkDataPersistence)repository).findByUuid(uuid);
                SessionJson sessionDetails = SessionJson.instance;
                RepoPackage pkg = pendingRecord;
                if(pkg == null) Intrinsics.throwNpe();

                final BulkDataPackage dataPackage = sessionDetails.fromJson(pkg.getPkg(), BulkDataPackage.class);
                PostPatientData2Body body = BulkDataPackageKt.extractPostPatientData2Body(dataPackage, partialMode);
                ShareUploadCallbackApi cbAPI = network;
                Response cb = new Response() {
                    @Override public void onError(CloudErrorModel err) {
                        try {
                            // The error is written to the receipt even when it is a duplicate that
                            // is then counted as delivered.
                            BulkUploader.recordUploadResult(BulkUploader.this, dataPackage, null, err);
                            Boolean result;
                            // A duplicate sequence means the server already has this package
                            if(err instanceof CloudErrorModel.RequestDenied) {
                                if(((CloudErrorModel.RequestDenied)err).getServerCode() == ServerError.DuplicatePostSequence) {
                                    result = true;
                                } else {
                                    result = false;
                                }
                            } else {
                                result = false;
                            }
                            BulkUploader.getResponseQueue(BulkUploader.this).put(result);
                        } catch(Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }
                    // Setting the receipt to PartialUpload records that at least one post
                    // succeeded; finishPartialUpload reads it, and a run where every post succeeds
                    // later overwrites it with CompletedOk.
                    @Override public void onSuccess(Object resp) { // resp is a UUID
                        try {
                            BulkUploader.recordUploadResult(BulkUploader.this, dataPackage, (UUID)resp, null);
                            BulkUploader.getUploadReceipt(BulkUploader.this).setStatus(BulkDataUploadStatus.PartialUpload);
                            BulkUploader.getResponseQueue(BulkUploader.this).put(true);
                        } catch(Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }
                };
                // Drops any late answer from a previous timed-out post so it is not read as this
                // package's result.
                responseQueue.clear();
                ((ShareServiceClient)cbAPI).uploadPatientData(body, cb);
                Boolean success = responseQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                if(success != null && success) {
                    RepoPackage uploaded = pendingRecord;
                    if(uploaded == null) Intrinsics.throwNpe();
                    UUID uuid2 = uploaded.getUuid();
                    ((BulkDataPersistence)repository).markUploaded(uuid2);
                    uploadPendingPackages(partialMode);
                } else if(success == null) {
                    // A timeout brings no server error, so a generic one is added to the receipt;
                    // the package is not marked uploaded.
                    CloudErrorModel err = CloudErrors.factory.responseMapping("", "Error uploading package.", "");
                    appendReceiptEntry(dataPackage, null, err);
                    finishPartialUpload();
                } else if(!success) {
                    finishPartialUpload();
                }
            } else if(uploadInProgress) {
                setUploadStatus(BulkDataUploadStatus.CompletedOk); // Only set upload status if upload in progress
            }
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final ArrayBlockingQueue<Boolean> getResponseQueue(BulkUploader bu) {
        return bu.responseQueue;
    }

    /**
     * Ends the run as PartialUpload when onSuccess fired earlier in it, otherwise as
     * FailedToUpload.
     */
    private final void finishPartialUpload() {
        if(bulkDataUploadReceipt == null) Intrinsics.throwUninitializedPropertyAccessException("bulkDataUploadReceipt");
        if(bulkDataUploadReceipt.getStatus() == BulkDataUploadStatus.PartialUpload) {
            setUploadStatus(BulkDataUploadStatus.PartialUpload);
        } else {
            setUploadStatus(BulkDataUploadStatus.FailedToUpload);
        }
    }

    /**
     * Reopens the next stored package when none is open, so new records join it; once parsed, its
     * stored copy is marked uploaded and savePendingPackage later stores it again under a new
     * UUID.
     */
    private final void loadPendingPackage() {
        if(bulkPackage == null) {
            RepoPackage pkg = ((BulkDataPersistence)repository).getNextPending();
            if(pkg != null) {
                bulkPackage = SessionJson.instance.fromJson(pkg.getPkg(), BulkDataPackage.class);
                if(bulkPackage != null) {
                    ((BulkDataPersistence)repository).markUploaded(pkg.getUuid());
                }
            }
        }
    }

    /**
     * Always clears bulkPackage, so the next record starts a new package with a new sequence.
     */
    private final void savePendingPackage() {
        if(bulkPackage != null) {
            String json = SessionJson.instance.toJson(bulkPackage);
            RepoPackage r = new RepoPackage(UUID.randomUUID(), json);
            ((BulkDataPersistence)repository).addPackage(r);
        }
        bulkPackage = null;
    }

    /**
     * Throws BulkDataException for a null or empty id; the client is asked twice, once to check
     * and once to return.
     */
    public final String getAccountId() {
        try {
            CharSequence accountId = ((ShareServiceClient)network).getAccountId();
            if(accountId == null || accountId.length() == 0) {
                throw new BulkDataException("Account ID is null. Please login before sending a bulk package.");
            }
            String result = ((ShareServiceClient)network).getAccountId();
            if(result == null) Intrinsics.throwNpe();
            return result;
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static accessors let the anonymous Response reach private members.
     */
    public static final void recordUploadResult(BulkUploader bu, BulkDataPackage bdp, UUID serverPostId, CloudErrorModel err) {
        bu.appendReceiptEntry(bdp, serverPostId, err);
    }

    public static final BulkDataUploadReceipt getUploadReceipt(BulkUploader bu) {
        if(bu.bulkDataUploadReceipt == null) Intrinsics.throwUninitializedPropertyAccessException("bulkDataUploadReceipt");
        return bu.bulkDataUploadReceipt;
    }

    public <T extends BulkDataRecord> void addRecords(List<? extends T> list) {
        // Locking on this keeps concurrent callers from interleaving sequence numbers or package
        // contents.
        synchronized(this) {
            Intrinsics.checkNotNullParameter(list, "list");
            loadPendingPackage();
            // Sync with the server time once
            if(!serverTimeSynced) {
                Date serverTime = ((ShareServiceClient)network).getServerTime();
                // A null server time gives 0, leaving serverTimeSynced false.
                lastServerTimeMillis = serverTime != null ? serverTime.getTime() : 0L;
                serverTimeSynced = lastServerTimeMillis != 0L;
            }
            // Advance the active clock so every call starts from a later time
            if(!serverTimeSynced) {
                startTimeMillis += 1;
            } else {
                lastServerTimeMillis += 1;
            }
            // Get serverPatientId
            UUID serverPatientId = UUID.fromString(getAccountId());
            UUID currentPatientId = patientId;
            Intrinsics.checkNotNullExpressionValue(serverPatientId, "serverPatientId");
            if(!Intrinsics.areEqual(currentPatientId, serverPatientId)) {
                // Saving first keeps records of different accounts out of one package.
                if(bulkPackage != null) savePendingPackage();
                patientId = serverPatientId;
            }
            int i = 0;
            for(int k = list.size(); i < k; ++i) {
                if(bulkPackage == null) {
                    int currentSequence = packageSequence;
                    // Example: a clock at 500999 ms gives 500; if packageSequence is already 500
                    // the package gets 501, so sequences keep rising even within one second.
                    int postSequence = (int)TimeUnit.MILLISECONDS.toSeconds(!serverTimeSynced ? startTimeMillis : lastServerTimeMillis);
                    if(currentSequence >= postSequence) {
                        postSequence = currentSequence + 1;
                    }
                    packageSequence = postSequence;
                    String dataStreamType = this.dataStreamType;
                    String transmitterId = this.transmitterId;
                    int seq = packageSequence;
                    UUID patientId = this.patientId;
                    if(patientId == null) {
                        Intrinsics.throwNpe();
                    }
                    bulkPackage = new BulkDataPackage(dataStreamType, transmitterId, seq, patientId, partialMode);
                }
                BulkDataPackage pkg = bulkPackage;
                if(pkg != null) {
                    // When add refuses the record, the package is saved and i steps back so the
                    // same record is retried in a fresh package.
                    if(pkg.add(list.get(i))) continue;
                    savePendingPackage();
                    --i;
                }
            }
        }
    }

    /**
     * Moves the open package into the repository so the next upload run includes it.
     */
    public void flush() {
        savePendingPackage();
    }

    /**
     * Runs on the calling thread and returns only after the last package is answered or times out;
     * the open package is saved first so it is among the pending ones.
     */
    public void startUploadWithCallback(Function1<? super BulkDataUploadReceipt, Unit> cb) {
        Intrinsics.checkNotNullParameter(cb, "completionCallback");
        uploadCompletionCallback = cb;
        savePendingPackage();
        bulkDataUploadReceipt = new BulkDataUploadReceipt(getAccountId(), new Date(), null, null, null, 28);
        uploadPendingPackages(partialMode);
    }

    private final void appendReceiptEntry(BulkDataPackage bdp, UUID serverPostId, CloudErrorModel err) {
        // Each entry holds the package sequence, the current time, the server post id (null on
        // failure), the error (null on success) and the record count.
        BulkDataPostReceipt receipt = new BulkDataPostReceipt(bdp.getPostHeaderContent().getSequenceNumber(), new Date(), serverPostId, err, BulkDataPackageKt.getRecordCount(bdp));
        if(bulkDataUploadReceipt == null) Intrinsics.throwUninitializedPropertyAccessException("bulkDataUploadReceipt");
        List serverPosts = bulkDataUploadReceipt.getServerPosts();
        if(serverPosts != null) {
            Intrinsics.checkNotNullParameter(serverPosts, "$this$toMutableList");
            // The receipt gets a new list with the entry appended instead of having its list
            // changed in place.
            List updatedPosts = new ArrayList(serverPosts);
            updatedPosts.add(receipt);
            bulkDataUploadReceipt.setServerPosts(updatedPosts);
        } else {
            bulkDataUploadReceipt.setServerPosts(kotlin.collections.CollectionsKt.listOf(receipt));
        }
    }

    /**
     * Clears uploadInProgress, stamps the end time, then invokes the completion callback; throws
     * if no callback was registered.
     */
    private final void setUploadStatus(BulkDataUploadStatus state) {
        uploadInProgress = false;
        if(bulkDataUploadReceipt == null) Intrinsics.throwUninitializedPropertyAccessException("bulkDataUploadReceipt");
        bulkDataUploadReceipt.setStatus(state);
        bulkDataUploadReceipt.setEndUploadTime(new Date());
        Function1<? super BulkDataUploadReceipt, Unit> callback = uploadCompletionCallback;
        if(callback == null) Intrinsics.throwUninitializedPropertyAccessException("uploadCompletionCallback");
        callback.invoke(bulkDataUploadReceipt);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception is thrown unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
