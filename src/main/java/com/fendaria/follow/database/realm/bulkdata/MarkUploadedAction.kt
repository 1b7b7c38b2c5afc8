/*
 * Marks one stored row as uploaded inside the caller's transaction. It copies the row's payload,
 * uuid and timestamp into a new BulkDataRealm with uploaded set true, then deletes the original.
 */
package com.fendaria.follow.database.realm.bulkdata

import com.fendaria.follow.database.realm.BulkDataRealm
import io.realm.Realm
import java.util.UUID

internal class MarkUploadedAction(persistence: BulkDataPersistence, val uuid: UUID) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        val query = it.where(BulkDataRealm::class.java)
        query.apply {
            equalTo("uuid", uuid.toString())
        }
        // With no row for this uuid, nothing is written. The copy is inserted before the original
        // is deleted.
        query.findFirst()?.let { r ->
            it.copyToRealm(BulkDataRealm().apply {
                setBulkPackage(r.getBulkPackage())
                setUuid(r.getUuid())
                setTimeStamp(r.getTimeStamp())
                setUploaded(true)
            })
            r.deleteFromRealm()
        }
    }
}
