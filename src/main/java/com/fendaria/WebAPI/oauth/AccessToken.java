/*
 * Holds the token reply from the OAuth endpoint, filled by Gson from its snake_case fields, and
 * records its own creation time so expiry can be given as an absolute time. OAuthHandler also
 * creates empty tokens, or tokens whose access token is a marker such as "Exception", to signal
 * failures.
 */
package com.fendaria.WebAPI.oauth;

import java.util.concurrent.TimeUnit;

public class AccessToken {
	private String access_token;
	private int expires_in;
	private String id_token;
	private String refresh_token;
	private String token_type;
	private final long creationDate;

	public AccessToken() {
		// Gson runs this no-argument constructor, so for a parsed token the time is when the reply
		// was parsed.
		creationDate = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}

	public String getAccessToken() {
		return access_token;
	}

	public long getExpiryTime() {
		// Absolute expiry in epoch seconds, e.g. created at 1,000 with expires_in 3600 gives
		// 4,600.
		return creationDate + expires_in;
	}

	public String getIdToken() {
		return id_token;
	}

	public String getRefreshToken() {
		return refresh_token;
	}

	public String getTokenType() {
		return token_type;
	}

	public boolean isValid() {
		// Marker tokens made by OAuthHandler keep expires_in at 0, so they fail this check.
		return token_type != null && access_token != null && expires_in > 0;
	}

	public void setAccessToken(String accessToken) {
		this.access_token = accessToken;
	}
}
