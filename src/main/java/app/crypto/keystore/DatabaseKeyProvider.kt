package app.crypto.keystore

import android.content.Context
import java.security.GeneralSecurityException
import java.security.SecureRandom

/**
 * The database passphrase: 32 hex characters made once from SecureRandom and kept in the app's
 * private SharedPreferences. RealmDatabase writes it twice to get its 64-byte key.
 */
object DatabaseKeyProvider {
    private const val PREFERENCES = "database_key"
    private const val PASSPHRASE = "passphrase"

    @JvmStatic
    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun getPassphrase(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(PASSPHRASE, null)?.let { return it }
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        val passphrase = bytes.joinToString("") { "%02x".format(it) }
        if (!preferences.edit().putString(PASSPHRASE, passphrase).commit()) {
            throw GeneralSecurityException("The database passphrase could not be stored")
        }
        return passphrase
    }
}
