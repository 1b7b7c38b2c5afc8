/*
 * Holds the reply to the authorization-code grant, filled by Gson from snake_case fields; it
 * mirrors AccessToken but is valid only when a refresh token, a token type and a positive lifetime
 * are all present.
 */
package com.fendaria.WebAPI.oauth;

import java.util.concurrent.TimeUnit;

public class RefreshToken {
	private String access_token;
	private int expires_in;
	private String id_token;
	private String refresh_token;
	private String token_type;
	private final long creationDate;

	public RefreshToken() {
		// Epoch seconds at construction, the base of getExpiryTime, e.g. 1,000 plus expires_in 600
		// gives 1,600.
		creationDate = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}

	public String getAccessToken() {
		return access_token;
	}

	public long getExpiryTime() {
		return creationDate + expires_in;
	}

	public String getRefreshToken() {
		return refresh_token;
	}

	public String getTokenType() {
		return token_type;
	}

	public boolean isValid() {
		return token_type != null && refresh_token != null && expires_in > 0;
	}
}
