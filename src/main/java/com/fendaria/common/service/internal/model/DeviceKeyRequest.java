/*
 * Builds an immutable device key request. Ids, password and key are stored as given, the timestamp
 * comes from a time source with a server-time fallback, and KeyHmac is signed from the account id
 * and the key. The account id feeds only the signature and is not kept.
 */
package com.fendaria.common.service.internal.model;

import app.time.UtcTimestamps;
import app.timestamp.ShareTimeSource;
import app.timestamp.Signer;
import app.timestamp.TimeSource;

import java.util.UUID;

public class DeviceKeyRequest {

    private final UUID AppId;
    private final String Password;
    private final UUID Key;
    private final UUID RequestId;
    private final String Timestamp;
    private final String KeyHmac;


    public DeviceKeyRequest(ShareTimeSource timeSource, UUID applicationID, UUID accountID,
                            String password, UUID requestId, UUID key) {
        this.AppId = applicationID;
        this.Password = password;
        this.Key = key;
        this.RequestId = requestId;
        this.Timestamp = getTimestamp(timeSource);

        String base64KeyString = key.toString();
        // Order matters: account id first, then key, each as the standard hyphenated UUID string;
        // swapping them changes the signature.
        String hmacString = accountID.toString() + key.toString();
        this.KeyHmac = Signer.hmacSignature(base64KeyString, hmacString);
    }

    private String getTimestamp(TimeSource timeSource) {
        String timestamp;
        // The cast is outside the try, so only failures of getUnixTime or of formatting fall back;
        // the constructor always passes a ShareTimeSource.
        ShareTimeSource odysseyTimeSource = (ShareTimeSource) timeSource;
        // Fall back to the default timestamp if the time source fails
        try {
            timestamp = UtcTimestamps.formatEpochSeconds(odysseyTimeSource.getUnixTime());
        } catch (Exception e) {
            timestamp = UtcTimestamps.getServerTimeUtc();
        }
        return timestamp;
    }

    public UUID getAppId() {
        return AppId;
    }

    public UUID getKey() {
        return Key;
    }

    public String getKeyHmac() {
        return KeyHmac;
    }

    public String getPassword() {
        return Password;
    }

    public UUID getRequestId() {
        return RequestId;
    }
}
