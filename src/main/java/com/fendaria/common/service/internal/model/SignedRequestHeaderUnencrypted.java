package com.fendaria.common.service.internal.model;

import app.time.UtcTimestamps;

import java.util.UUID;

/**
 * This is SignedRequestHeader without EncKey; its timestamp is also fixed when the object is
 * constructed.
 */
public class SignedRequestHeaderUnencrypted {

    //region Private Member Variables

    private final String Timestamp = UtcTimestamps.getServerTimeUtc();
    private final UUID AccId;
    private final UUID AppId;
    private final boolean IsZip;

    //endregion

    //region Constructor

    /**
     * Header element of a signed request without an encryption key.
     */
    public SignedRequestHeaderUnencrypted(final UUID ACCOUNTID, final UUID APPID, final boolean GZIP) {
        this.AccId = ACCOUNTID;
        this.AppId = APPID;
        this.IsZip = GZIP;
    }

    //endregion

    //region Getters

    public UUID getAppId() {
        return AppId;
    }

    /**
     * Returns AccId, the ACCOUNTID constructor argument.
     */
    public UUID getPatientID() {
        return AccId;
    }

    public boolean isZip() {
        return IsZip;
    }

    //endregion
}
