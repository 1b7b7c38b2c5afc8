/*
 * Outcome values an upload receipt can carry; Unknown is the receipt's default.
 */
package bulk.data.model;

public enum BulkDataUploadStatus {
    AlreadyUploading,
    NoInternet,
    CompletedOk,
    PartialUpload,
    FailedToUpload,
    Unknown
}
