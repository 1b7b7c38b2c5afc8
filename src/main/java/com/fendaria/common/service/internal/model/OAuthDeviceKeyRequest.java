/*
 * Builds an immutable OAuth device key request. Key, app id and request id are stored, and the
 * timestamp is taken from the time source with a server-time fallback. KeyHmac is signed over the
 * account id followed by the device key, and the access token is stored with a "jwt " prefix. The
 * account id is used only for signing.
 */
package com.fendaria.common.service.internal.model;

import app.time.UtcTimestamps;
import app.timestamp.ShareTimeSource;
import app.timestamp.Signer;
import app.timestamp.TimeSource;
import app.view.helpers.ViewHelpers;

import java.util.UUID;

public class OAuthDeviceKeyRequest {

    //region Private Member Variables

    private final UUID Key;
    private final UUID AppId;
    private final UUID RequestId;
    private final String Timestamp;
    private final String KeyHmac;
    private final String UserToken;

    //endregion

    public OAuthDeviceKeyRequest(ShareTimeSource timeSource,
                                 UUID applicationID,
                                 UUID accountGuid,
                                 UUID deviceKey,
                                 String accessToken,
                                 UUID requestUuid) {
        this.Key = deviceKey;
        this.AppId = applicationID;
        String hmacData = accountGuid.toString() + deviceKey.toString();
        this.RequestId = requestUuid;
        this.Timestamp = getTimestamp(timeSource);

        // The device key's string and hmacData go to Signer.hmacSignature in the same arrangement
        // as in DeviceKeyRequest, so both request types sign alike.
        this.KeyHmac = Signer.hmacSignature(deviceKey.toString(), hmacData);

        String OAUTH_TOKEN_PREFIX = "jwt ";
        // getAccessToken returns this prefixed value, not the raw token passed in.
        this.UserToken = ViewHelpers.concatPair(OAUTH_TOKEN_PREFIX, accessToken);
    }

    private String getTimestamp(TimeSource timeSource) {
        String timestamp;
        ShareTimeSource odysseyTimeSource = (ShareTimeSource) timeSource;
        // Fall back to the default timestamp if the time source fails
        try {
            timestamp = UtcTimestamps.formatEpochSeconds(odysseyTimeSource.getUnixTime());
        } catch (Exception e) {
            timestamp = UtcTimestamps.getServerTimeUtc();
        }
        return timestamp;
    }

    public String getAccessToken() {
        return UserToken;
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

    public UUID getRequestId() {
        return RequestId;
    }
}
