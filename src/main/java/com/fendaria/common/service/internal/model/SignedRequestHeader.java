package com.fendaria.common.service.internal.model;

import app.time.UtcTimestamps;

import java.util.UUID;

/**
 * SignedRequestHeader is a header element for preparing the request body for sending to the server.  It holds the
 * timestamp, the account and app ids, whether the content is zipped, and the encryption key information.
 */
public class SignedRequestHeader {

    /**
     * The field initializer runs at construction, so the timestamp records when the header was
     * built, not when it is sent.
     */
    private final String Timestamp = UtcTimestamps.getServerTimeUtc();
    private final UUID AccId;
    private final UUID AppId;
    private final boolean IsZip;
    private final EncryptionKey EncKey;


    public SignedRequestHeader(final UUID account, 
                               final UUID app, 
                               final boolean ZIPPED, 
                               final int KEYID, 
                               final String KEY, 
                               final String IV) {
        this.AccId = account;
        this.AppId = app;
        this.IsZip = ZIPPED;
        // Each header gets its own EncryptionKey; KEY and IV are kept as given.
        this.EncKey = new EncryptionKey(KEYID, KEY, IV);
    }

    public UUID getAppId() {
        return AppId;
    }

    public EncryptionKey getEncKey() {
        return EncKey;
    }

    /**
     * Returns AccId, the account id passed as the first constructor argument.
     */
    public UUID getPatientID() {
        return AccId;
    }

    public boolean isZip() {
        return IsZip;
    }
}
