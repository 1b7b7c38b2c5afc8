/*
 * Declares the three website endpoints FendariaLegalServices calls (reading acceptance status,
 * fetching localized strings and posting an implicit acceptance) together with the bodies and
 * replies they exchange. Retrofit builds the implementation from the annotations and converts
 * bodies with its default Gson converter, so the capitalized field names of the nested classes are
 * the JSON property names and renaming them changes the wire format.
 */
package com.fendaria.WebAPI.legal;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface with synchronous calls. A failed call surfaces as a RetrofitError, which
 * FendariaLegalServices passes to the exception parser.
 */
public interface FendariaWebsiteAPI
{
	/**
	 * The three query values identify the app and region whose agreements are checked.
	 */
	@Headers(
		"Accept: application/json"
	)
	@GET("/Legal/AcceptanceStatus")
	AcceptanceStatusResponse readAcceptanceStatus(
		@Header("Authorization") String accessToken,
		@Query("countryCode") String countryCode,
		@Query("appNumber") String appNumber,
		@Query("appVersion") String appVersion
	);

	/**
	 * The key list is posted as a JSON array, and FendariaLegalServices matches the returned pairs
	 * by key, not by position.
	 */
	@Headers(
		"Accept: application/json"
	)
	@POST("/General/Resources")
	List<KeyValuePair> readLegalPopupStrings(
		@Body List<String> request,
		@Query("dictionaryName") String dictionary,
		@Query("languageCode") String cultureCode
	);

	@Headers(
		"Accept: application/json"
	)
	@POST("/Legal/UserAgreements/AutoAccept")
	Void autoAcceptLegalAgreements(
		@Header("Authorization") String accessToken,
		@Body AcceptanceBody request
	);

	/**
	 * Action is fixed and Tag is always empty; only the four constructor values change from call
	 * to call.
	 */
	final class AcceptanceBody
	{
		private final String Action;
		private final String AppNumber;
		private final String AppVersion;
		private final String CountryCode;
		private final String LanguageCode;
		private final String Tag;

		public AcceptanceBody(String countryCode, String appNumber, String appVersion, String languageCode)
		{
			Action = "Implicit Auto Accept";
			Tag = "";
			CountryCode = countryCode;
			AppNumber = appNumber;
			AppVersion = appVersion;
			LanguageCode = languageCode;
		}
	}

	final class AcceptanceStatusResponse
	{
		/**
		 * Being a primitive, it stays false when the JSON has no AreAllAccepted property.
		 */
		private boolean AreAllAccepted;

		public boolean areAllAccepted()
		{
			return AreAllAccepted;
		}
	}

	final class KeyValuePair
	{
		/**
		 * Filled from the JSON Key and Value properties; either stays null if the server omits it.
		 */
		private String Key;
		private String Value;

		public String getKey()
		{
			return Key;
		}

		public String getValue()
		{
			return Value;
		}
	}

	/**
	 * Plain holder that FendariaLegalServices builds only after all three strings are found, with
	 * line breaks in the body already restored.
	 */
	final class LegalPopupStrings{
		private final String body;
		private final String acknowledgeButton;
		private final String viewButton;

		public LegalPopupStrings(String body, String acknowledgeButton, String viewButton)
		{
			this.body = body;
			this.acknowledgeButton = acknowledgeButton;
			this.viewButton = viewButton;
		}

		public String getAcknowledgeButtonText()
		{
			return acknowledgeButton;
		}

		public String getBodyText()
		{
			return body;
		}

		public String getViewButtonText()
		{
			return viewButton;
		}
	}
}
