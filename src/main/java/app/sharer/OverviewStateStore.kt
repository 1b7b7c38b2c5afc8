/*
 * Keeps two boolean flags, overview completion and alert state, as string entries in the key-value
 * store, cast to RealmKeyValueStore on every access. Both read as false when the entry is missing
 * or its value is not "true".
 */
package app.sharer

import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import com.fendaria.follow.database.realm.RealmKeyValueStore
import javax.inject.Inject

class OverviewStateStore @Inject constructor(private val keyValueStore: KeyedRepository<String, KeyValue>) {
    private val overviewCompleteKey = "overviewComplete"
    private val alertStateKey = "alertState"

    /**
     * Always inserts, unlike setAlertState, which updates an existing entry.
     */
    fun markOverviewComplete() = (keyValueStore as RealmKeyValueStore).insert(KeyValue(overviewCompleteKey, true.toString()))

    fun isOverviewComplete() = (keyValueStore as RealmKeyValueStore).get(overviewCompleteKey)?.value?.toBoolean() ?: false

    fun isAlertStateEnabled() = (keyValueStore as RealmKeyValueStore).get(alertStateKey)?.value?.toBoolean() ?: false

    fun setAlertState(enabled: Boolean) {
        // Inserts on first use and updates afterwards, so the flag can be switched both ways.
        if ((keyValueStore as RealmKeyValueStore).get(alertStateKey) == null) {
            (keyValueStore as RealmKeyValueStore).insert(
                KeyValue(
                    alertStateKey,
                    enabled.toString()
                )
            )
        } else {
            (keyValueStore as RealmKeyValueStore).update(
                KeyValue(
                    alertStateKey,
                    enabled.toString()
                )
            )
        }
    }
}
