package com.fendaria.common.service.internal.model;

/**
 * EncryptionKey holds the key id, key and IV that go with a signed request header.
 */
class EncryptionKey {

    /**
     * There are no accessors; all three values are fixed once by the constructor.
     */
    private final int KeyId;
    private final String Key;
    private final String IV;

    EncryptionKey(int keyid, String key, String iv) {
        this.KeyId = keyid;
        this.Key = key;
        this.IV = iv;
    }
}
