/*
 * Declares the Retrofit calls to the compatibility service. One posts runtime information to get a
 * validity verdict; the other fetches a localized message by ID.
 */
package app.compat

import com.fendaria.common.service.core.model.RuntimeInformation
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.UUID

interface AppCompatApi {
    @POST("/AppCompatibilityWebServices/Services/CheckValidity")
    fun checkValidity(
        @Query("applicationId") applicationId: UUID, @Body runtimeInformation: RuntimeInformation
    ): Call<AppCompatValidity>

    /**
     * AppCompatManager builds culture as a language-country string: a locale of iw with country IL
     * becomes he-IL.
     */
    @POST("/AppCompatibilityWebServices/Services/GetMessage")
    fun getMessage(
        @Query("applicationId") applicationId: UUID,
        @Query("messageId") messageId: UUID,
        @Query("culture") language: String
    ): Call<AppCompatMessage>
}
