/*
 * Decides from stored state whether the account is usable. isValid needs credentials with a valid
 * account id and a "validity" entry equal to "true", which AccountManager.syncCountry writes.
 * getAccountName reads the name from the stored credentials.
 */
package app.sharer

import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import com.fendaria.common.service.core.api.ShareServiceRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class AccountStatus @Inject constructor(
    private val shareServiceRepository: ShareServiceRepository,
    private val keyValueRepository: KeyedRepository<String, KeyValue>
) {

    open fun isValid(): Boolean {
        synchronized(this) {
            val credentials = shareServiceRepository.readCredentials()
            val keyValue = keyValueRepository.get("validity")
            keyValue?.let {
                it.value?.let {
                    return SharerMapper.hasValidAccountId(credentials) && it == "true"
                }
            }
            // A missing entry or a null value ends here as false.
            return false
        }
    }

    open fun getAccountName() : String {
        val credentials = shareServiceRepository.readCredentials()
        return credentials.accountName
    }
}
