package app.compat

import com.google.gson.annotations.SerializedName

/**
 * The three verdicts the service returns, mapped from their JSON names; AppCompatManager stores
 * the constant names instead.
 */
enum class ValidityState {
    @SerializedName("InvalidUnsupportedEnvironment")
    INVALID_UNSUPPORTED_ENVIRONMENT,

    @SerializedName("ValidEnvironmentWarn")
    VALID_ENVIRONMENT_WARN,

    @SerializedName("ValidEnvironment")
    VALID_ENVIRONMENT
}
