/*
 * Fronts the legal-agreement flow: it checks and records acceptance through a Retrofit proxy of
 * FendariaWebsiteAPI, builds the web-view URLs that show the agreements, and hands token requests
 * straight to an OAuthHandler. The app number, app version and country code go with every
 * acceptance call and URL, so a country set through setCountryCode affects every later request.
 * Server calls get a culture code such as "en-US", while URLs get only the language subtag.
 * Retrofit failures are passed to FendariaWebserviceExceptionParser.throwRetrofitError.
 */
package com.fendaria.WebAPI.legal;

import com.fendaria.WebAPI.exceptions.FendariaWebserviceExceptionParser;
import com.fendaria.WebAPI.exceptions.UnknownException;
import com.fendaria.WebAPI.oauth.AccessToken;
import com.fendaria.WebAPI.oauth.OAuthHandler;
import com.fendaria.WebAPI.oauth.RefreshToken;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class FendariaLegalServices
{
	private final FendariaWebsiteAPI m_api;
	private final OAuthHandler m_oAuthHandler;
	private final String m_appNumber;
	private final String m_appVersion;
	private final String m_legalWebviewURL;
	private String m_countryCode;

	public FendariaLegalServices(
		String fendariaWebsite,
		String loginWebviewURL,
		String oauthTokenEndpoint,
		UUID clientID,
		String appNumber,
		String appVersion,
		RestAdapter.Log logger,
		String secret)
	{
		// The adapter logs each request at BASIC level through the caller's logger, and the
		// endpoint paths in FendariaWebsiteAPI are resolved against fendariaWebsite.
		RestAdapter restAdapter = new RestAdapter.Builder()
			.setLog(logger)
			.setLogLevel(RestAdapter.LogLevel.BASIC)
			.setEndpoint(fendariaWebsite)
			.build();

		m_api = restAdapter.create(FendariaWebsiteAPI.class);
		// Token requests go to their own endpoint with the same logger; clientID and secret are
		// used only by the handler.
		m_oAuthHandler = new OAuthHandler(oauthTokenEndpoint, clientID, logger, secret);
		// Stays the default until setCountryCode is called; unlike the language parts, it is not
		// read from the device locale.
		m_countryCode = "US";
		m_appNumber = appNumber;
		m_appVersion = appVersion;
		// The constructor's loginWebviewURL becomes the base of both web-view URL builders.
		m_legalWebviewURL = loginWebviewURL;
	}

	/**
	 * Culture code sent to the server: the language and region, e.g. "en-US" from "en-US-POSIX" or
	 * "fil-PH" from "fil-PH", and the language alone, such as "fr", when there is no region.
	 */
	private String getCultureCode()
	{
		String country = Locale.getDefault().getCountry();
		return country.isEmpty() ? getLanguageCode() : getLanguageCode() + "-" + country;
	}

	private String getLanguageCode()
	{
		// Takes the language subtag of the default tag, e.g. "en" from "en-US" or "fil" from "fil-PH".
		String tag = Locale.getDefault().toLanguageTag();
		int dash = tag.indexOf('-');
		return dash < 0 ? tag : tag.substring(0, dash);
	}

	public boolean areLegalAgreementsAccepted(String authorization)
	{
		try
		{
			// The authorization value is sent unchanged as the Authorization header; the result is
			// the server's AreAllAccepted flag.
			return m_api.readAcceptanceStatus(authorization, m_countryCode, m_appNumber, m_appVersion).areAllAccepted();
		}catch (RetrofitError e){
			FendariaWebserviceExceptionParser.throwRetrofitError(e);
			// Reached only if the parser returns without throwing; it also gives the compiler a
			// statement that ends this path.
			throw new RuntimeException();
		}
	}

	public AccessToken getAccessToken(String username, String password)
	{
		return m_oAuthHandler.getAccessToken(username, password);
	}

	/**
	 * Builds the same URL as getLegalWebviewURL, but takes the raw access-token string instead of
	 * an AccessToken.
	 */
	public String getHybridOAuthLegalWebviewURL(boolean shouldForceAcceptance, String accessToken)
	{
		// Together the two checks require a token exactly when acceptance is forced: true with a
		// token and false with null are allowed, and the other two combinations throw.
		if (shouldForceAcceptance && accessToken == null)
		{
			throw new IllegalArgumentException("Error: If shouldForceAcceptance is true, the AccessToken must not be null.");
		}

		if (!shouldForceAcceptance && accessToken != null)
		{
			throw new IllegalArgumentException("Error: If shouldForceAcceptance is false, the AccessToken must be null.");
		}

		String base = m_legalWebviewURL;

		if (shouldForceAcceptance)
		{
			base = base + "/UserAgreements";
		}

		String params = base + "?appNumber=" + m_appNumber;

		params = params + "&appVersion=" + m_appVersion;
		params = params + "&countryCode=" + m_countryCode;
		params = params + "&languageCode=" + getLanguageCode();
		params = params + "&showTitle=" + (shouldForceAcceptance ? "true" : "false");

		if(shouldForceAcceptance)
		{
			params = params + "&force=true" + "&token=" + accessToken;
		}

		return params;
	}

	public String getLegalWebviewURL(boolean shouldForceAcceptance, AccessToken accessToken)
	{
		if (shouldForceAcceptance && accessToken == null)
		{
			throw new IllegalArgumentException("Error: If shouldForceAcceptance is true, the AccessToken must not be null.");
		}

		if (!shouldForceAcceptance && accessToken != null)
		{
			throw new IllegalArgumentException("Error: If shouldForceAcceptance is false, the AccessToken must be null.");
		}

		String base = m_legalWebviewURL;

		if (shouldForceAcceptance)
		{
			base = base + "/UserAgreements";
		}

		// Values are appended as they are; e.g. base "B", app "12", version "3.1", country "US",
		// language "en", forced with token "abc" gives
		// "B/UserAgreements?appNumber=12&appVersion=3.1&countryCode=US&languageCode=en&showTitle=true&force=true&token=abc".
		String params = base + "?appNumber=" + m_appNumber;

		params = params + "&appVersion=" + m_appVersion;
		params = params + "&countryCode=" + m_countryCode;
		params = params + "&languageCode=" + getLanguageCode();
		params = params + "&showTitle=" + (shouldForceAcceptance ? "true" : "false");

		if(shouldForceAcceptance)
		{
			// Only the token string goes into the URL.
			params = params + "&force=true" + "&token=" + accessToken.getAccessToken();
		}

		return params;
	}

	public RefreshToken getRefreshToken(String redirectCode, String redirectURI)
	{
		return m_oAuthHandler.getRefreshToken(redirectCode, redirectURI);
	}

	public AccessToken getRenewedAccessToken(String refreshToken)
	{
		return m_oAuthHandler.getRenewedAccessToken(refreshToken);
	}

	public void implicitlyAcceptLegalAgreements(String authorization)
	{
		try
		{
			// The body carries the full culture code, e.g. "en-US", as its LanguageCode, unlike
			// the URLs, which use the language subtag only.
			FendariaWebsiteAPI.AcceptanceBody body = new FendariaWebsiteAPI.AcceptanceBody(
				m_countryCode,
				m_appNumber,
				m_appVersion,
				getCultureCode()
			);

			m_api.autoAcceptLegalAgreements(authorization, body);
		}catch (RetrofitError e){
			// There is no rethrow here, so if the parser returns, the method ends as if the post
			// had succeeded.
			FendariaWebserviceExceptionParser.throwRetrofitError(e);
		}
	}

	public FendariaWebsiteAPI.LegalPopupStrings readLegalPopupStrings() throws UnknownException
	{
		try
		{
			// The three keys asked for from the server's "LegalAgreements" dictionary; each must
			// come back for the read to succeed.
			List<String> keys = Arrays.asList(
				"App_AgreementsUpdatedPromptBody",
				"App_AgreementsUpdatedPromptButtonAcknowledge",
				"App_AgreementsUpdatedPromptButtonView"
			);

			List<FendariaWebsiteAPI.KeyValuePair> results = m_api.readLegalPopupStrings(keys, "LegalAgreements", getCultureCode());

			String body = null;
			String acknowledgeLabel = null;
			String viewLabel = null;

			// Keys other than these three are ignored, and a key that appears twice keeps its last
			// value.
			for (FendariaWebsiteAPI.KeyValuePair pair : results)
			{
				switch (pair.getKey())
				{
					case "App_AgreementsUpdatedPromptBody":
						body = pair.getValue();
						break;
					case "App_AgreementsUpdatedPromptButtonAcknowledge":
						acknowledgeLabel = pair.getValue();
						break;
					case "App_AgreementsUpdatedPromptButtonView":
						viewLabel = pair.getValue();
						break;
				}
			}

			// A missing key or a null value leaves its slot null and fails the whole read; this
			// UnknownException is not a RetrofitError, so it passes the catch below.
			if (null == body || null == acknowledgeLabel || null == viewLabel)
			{
				throw new UnknownException("The server returned an invalid response.");
			}

			// Turns each two-character sequence of backslash and n in the server text into a real
			// line break, so a body sent as Line1, backslash, n, Line2 shows as two lines.
			body = body.replace("\\n", "\n");

			return new FendariaWebsiteAPI.LegalPopupStrings(body, acknowledgeLabel, viewLabel);
		}catch (RetrofitError e){
			FendariaWebserviceExceptionParser.throwRetrofitError(e);
			throw new RuntimeException();
		}
	}

	/**
	 * Stored without checks; it takes effect on the next status check, acceptance post or URL
	 * build.
	 */
	public void setCountryCode(String countryCode)
	{
		m_countryCode = countryCode;
	}
}
