/*
 * Builds the authorization-code grant body that OAuthHandler.getRefreshToken posts, pairing the
 * redirect code with the redirect URI passed in.
 */
package com.fendaria.WebAPI.oauth;

class RefreshTokenPostBody {
	private static final String GRANT_TYPE = "authorization_code";
	private final String CODE;
	private final String REDIRECT_URI;

	public RefreshTokenPostBody(String code, String redirectUri) {
		CODE = code;
		REDIRECT_URI = redirectUri;
	}

	/**
	 * Produces "grant_type=authorization_code&code=<code>&redirect_uri=<uri>", with both values
	 * form-encoded as UTF-8.
	 */
	public String toURLEncoded() {
		String params = "grant_type=" + GRANT_TYPE;

		params = params + "&code=" + TokenPostBody.encode(CODE);
		// For example, a redirect URI "a b&c" is sent as "a+b%26c", so it cannot split the form
		// into extra fields.
		params = params + "&redirect_uri=" + TokenPostBody.encode(REDIRECT_URI);

		return params;
	}
}
