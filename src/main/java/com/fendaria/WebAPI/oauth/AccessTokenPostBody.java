/*
 * Builds the refresh-grant body that OAuthHandler posts to renew an access token, encoding the
 * value with TokenPostBody.encode.
 */
package com.fendaria.WebAPI.oauth;

class AccessTokenPostBody {
	private static final String GRANT_TYPE = "refresh_token";
	private final String refresh_token;

	public AccessTokenPostBody(String refreshToken) {
		refresh_token = refreshToken;
	}

	/**
	 * Produces "grant_type=refresh_token&refresh_token=<value>", with the value URL-encoded.
	 */
	public String toURLEncoded() {
		String params = "grant_type=" + GRANT_TYPE;

		// A null refresh token is encoded as null, so the body ends with the text
		// "refresh_token=null".
		params = params + "&refresh_token=" + TokenPostBody.encode(refresh_token);

		return params;
	}
}
