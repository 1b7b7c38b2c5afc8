/*
 * Retrofit endpoint declarations for the share web services. They cover server UTC time, supported
 * languages and countries, publisher login, signed patient and follower data posts, and device key
 * upload for publishers and subscribers. Every method returns a CallWrapper and sends a JSON
 * Content-Type header, GET requests included.
 */
package app.share.api;

import com.fendaria.common.service.core.model.DateTimeType;
import com.fendaria.common.service.core.model.SupportedCountry;
import com.fendaria.common.service.core.model.SupportedLanguage;
import com.fendaria.common.service.internal.model.LoginCredentials;
import com.fendaria.common.service.internal.model.SignedRequestBody;

import app.timestamp.CallWrapper;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.UUID;

public interface ShareApi {
   /**
    * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
    */
   @GET("ShareWebServices/Services/General/SystemUtcTime")
   @Headers({"Content-Type: application/json"})
   CallWrapper<DateTimeType> getSystemUtcTime();

   @GET("ShareWebServices/Services/General/SupportedLanguages")
   @Headers({"Content-Type: application/json"})
   CallWrapper<List<SupportedLanguage>> getSupportedLanguages();

   /**
    * Retrofit leaves the languageCode query parameter out when it is null.
    */
   @GET("ShareWebServices/Services/General/SupportedCountries")
   @Headers({"Content-Type: application/json"})
   CallWrapper<List<SupportedCountry>> getSupportedCountries(@Query("languageCode") String languageCode);

   @POST("ShareWebServices/Services/General/AuthenticatePublisherAccount")
   @Headers({"Content-Type: application/json"})
   CallWrapper<UUID> authenticatePublisherAccount(@Body LoginCredentials loginCredentials);

   @POST("ShareDataPostWebServices/Services/Data/PostPatientData2")
   @Headers({"Content-Type: application/json"})
   CallWrapper<UUID> postPatientData(@Body SignedRequestBody requestBody);

   @POST("ShareDataPostWebServices/Services/Data/PostFollowerData")
   @Headers({"Content-Type: application/json"})
   CallWrapper<UUID> postFollowerData(@Body SignedRequestBody requestBody);

   /**
    * Publisher and subscriber keys go to separate paths, but both take a plain String body and
    * return a UUID.
    */
   @POST("ShareWebServices/Services/Publisher/DeviceKeys")
   @Headers({"Content-Type: application/json"})
   CallWrapper<UUID> postDeviceKeys(@Body String deviceKeys);

   @POST("ShareWebServices/Services/Subscriber/DeviceKeys")
   @Headers({"Content-Type: application/json"})
   CallWrapper<UUID> postSubscriberDeviceKeys(@Body String deviceKeys);
}
