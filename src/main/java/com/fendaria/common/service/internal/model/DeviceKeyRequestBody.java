/*
 * Wraps one DeviceKeyRequest as the KeyRequest field of a request body; it holds nothing else.
 */
package com.fendaria.common.service.internal.model;

public class DeviceKeyRequestBody {

    private final DeviceKeyRequest KeyRequest;

    public DeviceKeyRequestBody(final DeviceKeyRequest DEVICEKEYREQUEST) {
        this.KeyRequest = DEVICEKEYREQUEST;
    }

    public DeviceKeyRequest getKeyRequest() {
        return KeyRequest;
    }
}
