/*
 * Wraps one OAuthDeviceKeyRequest as its KeyRequest field; it exposes no getter.
 */
package com.fendaria.common.service.internal.model;

@SuppressWarnings({"CanBeFinal", "unused"})
public class OAuthDeviceKeyRequestBody {

    private final OAuthDeviceKeyRequest KeyRequest;

    public OAuthDeviceKeyRequestBody(final OAuthDeviceKeyRequest KEYREQUEST) {
        KeyRequest = KEYREQUEST;
    }

}
