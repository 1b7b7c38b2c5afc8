package app.compat

import com.fendaria.common.service.core.model.RuntimeInformation
import retrofit2.Call as b
import retrofit2.http.Body as a
import retrofit2.http.POST as l
import retrofit2.http.Query as q
import java.util.UUID

/**
 * Both calls send the app GUID as applicationId. AppCompatManager runs them synchronously on a
 * worker thread.
 */
interface AppCompatApi {
    @l("/AppCompatibilityWebServices/Services/CheckValidity")
    fun checkValidity(
        @q("applicationId") applicationId: UUID, @a runtimeInformation: RuntimeInformation
    ): b<AppCompatValidity>

    @l("/AppCompatibilityWebServices/Services/GetMessage")
    fun getMessage(
        @q("applicationId") applicationId: UUID,
        @q("messageId") messageId: UUID,
        @q("culture") language: String
    ): b<AppCompatMessage>
}
