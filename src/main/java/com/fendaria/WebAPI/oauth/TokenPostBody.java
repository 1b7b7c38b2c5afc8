/*
 * Builds the password-grant form body that OAuthHandler.getAccessToken posts, carrying the client
 * ID and secret next to the user's credentials. Its encode helper is also used by the other two
 * grant body classes.
 */
package com.fendaria.WebAPI.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

class TokenPostBody {
	private static final String GRANT_TYPE = "password";
	private static final String SCOPE = "AccountManagement";
	private final UUID m_clientID;
	private final String m_secret;
	private final String m_username;
	private final String m_password;

	public TokenPostBody(UUID clientID, String secret, String username, String password) {
		m_clientID = clientID;
		m_secret = secret;
		m_username = username;
		m_password = password;
	}

	// Form-encodes a value so characters such as '&' or '+' do not break the body
	static String encode(String value) {
		if (value == null) {
			// Null passes through, and string concatenation then writes the text "null" into the
			// body.
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so in practice this fallback to the
			// raw value is not reached.
			return value;
		}
	}

	public String toURLEncoded() {
		String params = "grant_type=" + GRANT_TYPE;

		params = params + "&scope=" + SCOPE;

		params = params + "&client_secret=" + encode(m_secret);

		// Left unencoded because the text of a UUID is only hex digits and hyphens, which form
		// encoding does not change; upper-casing matches the Basic header in OAuthHandler.
		params = params + "&client_id=" + m_clientID.toString().toUpperCase();

		params = params + "&username=" + encode(m_username);

		params = params + "&password=" + encode(m_password);

		return params;
	}
}
