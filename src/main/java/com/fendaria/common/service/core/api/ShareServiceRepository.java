/*
 * Contract for a store of share-service settings and session state, read and written in get/set or
 * read/update pairs, plus close to end its use. Only the UAM access token and account id updates
 * declare CleanupException, so callers of those two writes must handle it while the other writes
 * declare none.
 */
package com.fendaria.common.service.core.api;

import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;

import app.maintenance.CleanupException;

public interface ShareServiceRepository {
    void close();

    String getAppId();
    void setAppId(String appId);

    String getCountryCode();
    void setCountryCode(String countryCode);

    String getLanguageCode();
    void setLanguageCode(String languageCode);

    /**
     * Retrieves the share server hostname.
     */
    String getHostName();
    /**
     * Stores the share server hostname.
     * @param hostname the server's address.
     */
    void setHostName(String hostname);

    PublicKeyIndex getPublicKeyIndex();
    void setPublicKeyIndex(PublicKeyIndex index);

    long getExpireAt();
    void updateExpireAt(long expireAt);

    String readDeviceKey();
    void updateDeviceKey(String key);

    Credentials readCredentials();
    void updateCredentials(Credentials credential);

    String readUamAccessToken();
    void updateUamAccessToken(String token) throws CleanupException;

    String getRequestId();
    void updateRequestId(String requestId);

    String readUamAccountId();
    void updateUamAccountId(String accountId) throws CleanupException;
}
