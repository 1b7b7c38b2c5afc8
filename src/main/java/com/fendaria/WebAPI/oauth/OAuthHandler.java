package com.fendaria.WebAPI.oauth;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import g.B;
import g.C;
import g.E;
import g.w;
import g.y;

import h.h_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import retrofit.RestAdapter;

/**
 * Sends form-encoded token requests to a single endpoint for three grants: password, authorization
 * code and refresh token.
 */
public class OAuthHandler {
	private static final w FORM_URL_ENCODED = w.b("application/x-www-form-urlencoded");
	private final UUID CLIENT_ID;
	private final String URL;
	private final RestAdapter.Log m_logger;
	private final String SECRET;

	public OAuthHandler(String url, UUID clientID, RestAdapter.Log logger, String secret) {
		URL = url;
		CLIENT_ID = clientID;
		m_logger = logger;
		SECRET = secret;
	}

	/**
	 * The client ID is uppercased before being used as the user name.
	 */
	private String basic(String username, String password) {
		String value = username + ":" + password;
		// Base64 of "username:password" for HTTP basic authentication
		String authHeader = "Basic " + h_2.a(value.getBytes(StandardCharsets.UTF_8)).a();

		return authHeader;
	}

	/**
	 * A new client is built for each request, and its logging goes to m_logger.
	 */
	private y getClient() {
		g.K.a interceptor = new g.K.a(m_logger::log);
		interceptor.a(g.K.a.a_2.BASIC);

		y.b builder = new y.b();
		builder.a(interceptor);

		return builder.a();
	}

	/**
	 * On malformed JSON, returns a token whose access token is "Exception". Because it has no
	 * token_type, isValid() reports false.
	 */
	private AccessToken parseJSONResponse(String json) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(json, AccessToken.class);
		} catch (JsonSyntaxException e) {
			String message = "Exception occurred when trying to parse AccessToken JSONResponse: " + e.toString();
			m_logger.log(message);
			AccessToken token = new AccessToken();
			token.setAccessToken("Exception");
			return token;
		}
	}

	private RefreshToken parseRefreshTokenJSONResponse(String json) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(json, RefreshToken.class);
		} catch (JsonSyntaxException e) {
			String message = "Exception occurred when trying to parse Refresh Token JSONResponse: " + e.toString();
			m_logger.log(message);
			// an empty token fails isValid() in getRefreshToken
			return new RefreshToken();
		}
	}

	/**
	 * Refresh-token grant using basic authentication. Failures come back as tokens, not null:
	 * "InvalidGrant" when the status check below matches and the body contains invalid_grant, and
	 * "Exception" on an IOException.
	 */
	private AccessToken sendAccessTokenPost(AccessTokenPostBody body) {
		String json = null;

		try {
			C postBody = C.a(FORM_URL_ENCODED, body.toURLEncoded());
			String authHeader = basic(CLIENT_ID.toString().toUpperCase(), SECRET);
			B.a request = new B.a();
			request.b(URL);
			request.b("Authorization", authHeader);
			request.a("POST", postBody);
			B okRequest = request.a();

			y client = getClient();
			E response = client.a(okRequest).execute();

			json = response.k().o();

			if((400 <= response.m() && response.m() <= 499) && json.contains("invalid_grant")){
				AccessToken invalidToken = new AccessToken();
				invalidToken.setAccessToken("InvalidGrant");
				return invalidToken;
			}

		} catch (IOException e) {
			json = "Exception occurred when trying to get AccessToken: " + e.toString();
			m_logger.log(json);
			AccessToken token = new AccessToken();
			token.setAccessToken("Exception");
			return token;
		}

		return parseJSONResponse(json);
	}

	/**
	 * Password grant. No Authorization header is sent because the credentials travel in the body.
	 * On an IOException, an empty token is returned, and it fails isValid().
	 */
	private AccessToken sendPost(TokenPostBody body) {
		String json = null;

		try {
			C postBody = C.a(FORM_URL_ENCODED, body.toURLEncoded());
			B.a request = new B.a();
			request.b(URL);
			request.a("POST", postBody);
			B okRequest = request.a();

			y client = getClient();
			E response = client.a(okRequest).execute();

			json = response.k().o();

		} catch (IOException e) {
			json = "Exception occurred when trying to get AccessToken: " + e.toString();
			m_logger.log(json);
			return new AccessToken();
		}

		return parseJSONResponse(json);
	}

	/**
	 * Authorization-code exchange using basic authentication. On an IOException, an empty
	 * RefreshToken is returned, and it fails isValid().
	 */
	private RefreshToken sendRefreshTokenPost(RefreshTokenPostBody body) {
		String json = null;

		try {
			C postBody = C.a(FORM_URL_ENCODED, body.toURLEncoded());
			String authHeader = basic(CLIENT_ID.toString().toUpperCase(), SECRET);
			B.a request = new B.a();
			request.b(URL);
			request.b("Authorization", authHeader);
			request.a("POST", postBody);
			B okRequest = request.a();

			y client = getClient();
			E response = client.a(okRequest).execute();

			json = response.k().o();

		} catch (IOException e) {
			json = "Exception occurred when trying to get RefreshToken: " + e.toString();
			m_logger.log(json);
			return new RefreshToken();
		}

		return parseRefreshTokenJSONResponse(json);
	}

	/**
	 * Returns null instead of an invalid token.
	 */
	public AccessToken getAccessToken(String username, String password) {
		AccessToken accessToken = sendPost(new TokenPostBody(CLIENT_ID, SECRET, username, password));

		if (!accessToken.isValid()) {
			accessToken = null;
		}

		return accessToken;
	}

	public RefreshToken getRefreshToken(String redirectCode, String redirectURI){
		RefreshToken refreshToken = sendRefreshTokenPost(new RefreshTokenPostBody(redirectCode, redirectURI));

		if (!refreshToken.isValid()) {
			refreshToken = null;
		}

		return refreshToken;
	}

	/**
	 * The result is not filtered through isValid(), so callers receive the "InvalidGrant" and
	 * "Exception" tokens as they are.
	 */
	public AccessToken getRenewedAccessToken(String refreshToken){
		return sendAccessTokenPost(new AccessTokenPostBody(refreshToken));
	}
}
