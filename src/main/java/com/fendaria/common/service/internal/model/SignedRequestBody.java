package com.fendaria.common.service.internal.model;

/**
 * SignedRequestBody is a request body that carries a signed request.
 */
@SuppressWarnings("unused")
public class SignedRequestBody {
    /**
     * The signed request text is stored as given, with no check.
     */
    private final String signedRequest;

    public SignedRequestBody(String signedRequest) {
        this.signedRequest = signedRequest;
    }

    public String getSignedRequest() {
        return signedRequest;
    }
}
