/*
 * Maps the integer index a server supplies to one of three constants. Any index outside -1, 1 and
 * 101, and a null index, resolve to Development.
 */
package com.fendaria.common.service.core.model;

public enum PublicKeyIndex {
    MockServer(-1), Development(1), Production(101);

    private final int publicKeyIndex;

    PublicKeyIndex(int value) {
        publicKeyIndex = value;
    }

    /**
     * @param index Index provided by the server to access the public key
     */
    public static PublicKeyIndex getPublicKeyIndexValue(Integer index) {
        PublicKeyIndex publicKeyIndex = null;
        // A missing index falls back to Development rather than failing.
        if (null == index) {
            publicKeyIndex = PublicKeyIndex.Development;
        } else {
            int publicKeyIndexValue = index;
            switch (publicKeyIndexValue) {
                case -1:
                    publicKeyIndex = PublicKeyIndex.MockServer;
                    break;

                case 1:
                    publicKeyIndex = PublicKeyIndex.Development;
                    break;
                case 101:
                    publicKeyIndex = PublicKeyIndex.Production;
                    break;

                // Unmatched values also fall back, for example 7 gives Development.
                default:
                    publicKeyIndex = PublicKeyIndex.Development;
            }
        }
        return publicKeyIndex;
    }

    public final int getPublicKeyIndex() {
        return publicKeyIndex;
    }

    @Override
    public final String toString() {
        // Prints the number and not the name, so Production becomes "101"; valueOf("101") would
        // throw, because valueOf matches names.
        return Integer.toString(publicKeyIndex);
    }
}
