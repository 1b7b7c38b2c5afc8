/*
 * Requests OAuth tokens through form-encoded OkHttp POSTs to a single token endpoint, covering the
 * password, authorization-code and refresh grants. Each public method builds the matching body
 * class, sends it through a private send method and parses the JSON reply with Gson. The code and
 * refresh grants authenticate the client with a Basic header made from the upper-cased client ID
 * and the secret, while the password grant puts both in the body. Network and parse failures are
 * logged and turned into empty or marker tokens instead of thrown, and the password and code paths
 * then reduce any invalid result to null.
 */
package com.fendaria.WebAPI.oauth;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import retrofit.RestAdapter;

public class OAuthHandler {
	private static final MediaType FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded");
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

	private String basic(String username, String password) {
		String value = username + ":" + password;
		// Base64 of "username:password" for HTTP basic authentication
		String authHeader = "Basic " + ByteString.of(value.getBytes(StandardCharsets.UTF_8)).base64();

		return authHeader;
	}

	/**
	 * A new client is built for every request, with a BASIC-level interceptor that sends OkHttp's
	 * log lines to the caller's logger.
	 */
	private OkHttpClient getClient() {
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(m_logger::log);
		interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(interceptor);

		return builder.build();
	}

	/**
	 * Returns null for an empty body, as Gson does, and an "Exception" marker for malformed JSON;
	 * JSON without the expected fields gives a token with null fields, so callers tell these apart
	 * with null checks and isValid.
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
	 * Used only for the refresh grant; unlike sendPost, it turns a 4xx reply mentioning
	 * invalid_grant into a marker token.
	 */
	private AccessToken sendAccessTokenPost(AccessTokenPostBody body) {
		String json = null;

		try {
			RequestBody postBody = RequestBody.create(FORM_URL_ENCODED, body.toURLEncoded());
			String authHeader = basic(CLIENT_ID.toString().toUpperCase(), SECRET);
			Request.Builder request = new Request.Builder();
			request.url(URL);
			request.header("Authorization", authHeader);
			request.method("POST", postBody);
			Request okRequest = request.build();

			OkHttpClient client = getClient();
			Response response = client.newCall(okRequest).execute();

			// string() reads the whole reply into memory and closes the body; the status code is
			// checked only after that.
			json = response.body().string();

			// For example, a 400 reply whose body contains invalid_grant returns the
			// "InvalidGrant" marker, while a 401 reply without that text falls through to JSON
			// parsing.
			if((400 <= response.code() && response.code() <= 499) && json.contains("invalid_grant")){
				AccessToken invalidToken = new AccessToken();
				invalidToken.setAccessToken("InvalidGrant");
				return invalidToken;
			}

		} catch (IOException e) {
			json = "Exception occurred when trying to get AccessToken: " + e.toString();
			m_logger.log(json);
			// This marker has expires_in 0 and fails isValid, but getRenewedAccessToken returns it
			// as it is.
			AccessToken token = new AccessToken();
			token.setAccessToken("Exception");
			return token;
		}

		return parseJSONResponse(json);
	}

	/**
	 * Password grant: no Authorization header is set, because TokenPostBody already carries the
	 * client ID and secret.
	 */
	private AccessToken sendPost(TokenPostBody body) {
		String json = null;

		try {
			RequestBody postBody = RequestBody.create(FORM_URL_ENCODED, body.toURLEncoded());
			Request.Builder request = new Request.Builder();
			request.url(URL);
			request.method("POST", postBody);
			Request okRequest = request.build();

			OkHttpClient client = getClient();
			Response response = client.newCall(okRequest).execute();

			json = response.body().string();

		} catch (IOException e) {
			json = "Exception occurred when trying to get AccessToken: " + e.toString();
			m_logger.log(json);
			// An empty token fails isValid, so getAccessToken turns it into null.
			return new AccessToken();
		}

		return parseJSONResponse(json);
	}

	/**
	 * Code grant with the same Basic header as the refresh grant, but any status code goes
	 * straight to parsing.
	 */
	private RefreshToken sendRefreshTokenPost(RefreshTokenPostBody body) {
		String json = null;

		try {
			RequestBody postBody = RequestBody.create(FORM_URL_ENCODED, body.toURLEncoded());
			String authHeader = basic(CLIENT_ID.toString().toUpperCase(), SECRET);
			Request.Builder request = new Request.Builder();
			request.url(URL);
			request.header("Authorization", authHeader);
			request.method("POST", postBody);
			Request okRequest = request.build();

			OkHttpClient client = getClient();
			Response response = client.newCall(okRequest).execute();

			json = response.body().string();

		} catch (IOException e) {
			json = "Exception occurred when trying to get RefreshToken: " + e.toString();
			m_logger.log(json);
			return new RefreshToken();
		}

		return parseRefreshTokenJSONResponse(json);
	}

	public AccessToken getAccessToken(String username, String password) {
		AccessToken accessToken = sendPost(new TokenPostBody(CLIENT_ID, SECRET, username, password));

		// Null, empty and marker tokens all end up as null, so callers see a single failure value.
		if (accessToken == null || !accessToken.isValid()) {
			accessToken = null;
		}

		return accessToken;
	}

	public RefreshToken getRefreshToken(String redirectCode, String redirectURI){
		RefreshToken refreshToken = sendRefreshTokenPost(new RefreshTokenPostBody(redirectCode, redirectURI));

		if (refreshToken == null || !refreshToken.isValid()) {
			refreshToken = null;
		}

		return refreshToken;
	}

	/**
	 * No validity filter here: a caller can get the "InvalidGrant" or "Exception" marker, an empty
	 * token or null, and must check the result itself.
	 */
	public AccessToken getRenewedAccessToken(String refreshToken){
		return sendAccessTokenPost(new AccessTokenPostBody(refreshToken));
	}
}
