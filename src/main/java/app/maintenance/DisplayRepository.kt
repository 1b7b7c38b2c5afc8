/*
 * Declares the storage contract for sharers and their readings, with each sharer keyed by a UUID.
 * DataCleaner casts its instance to SharerRealmStore, reads sharerIds, and then calls
 * deleteReadingsBefore for each id inside a single transaction.
 */
package app.maintenance

import app.follow.sharing.CgmReadingFollow
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharerSettings
import app.follow.sharing.SharerSummary
import app.follow.sharing.SharingStatus
import java.util.Date
import java.util.UUID

interface DisplayRepository {

    enum class SortOrder {
        Ascending,
        Descending
    }

    fun getSharerDescriptions(): List<SharerDescription>

    val sharerIds: List<UUID>

    val sharerInfos: List<SharerSummary>

    fun getSharer(id: UUID): SharerDetails?

    fun deleteSharer(id: UUID)

    fun getReadings(id: UUID, sort: SortOrder, count: Int): List<CgmReadingFollow>

    fun saveSharer(sharerDescription: SharerDescription)

    fun addReadings(id: UUID, readings: List<CgmReadingFollow>)

    fun updateSettings(id: UUID, settings: SharerSettings)

    fun setImagePath(id: UUID, imagePath: String)

    fun updateStatus(id: UUID, status: SharingStatus, value: Int)

    /**
     * DataCleaner passes a cutoff seven days before the current time, once for every stored sharer
     * id.
     */
    fun deleteReadingsBefore(id: UUID, date: Date)

    fun renameSharer(id: UUID, name: String)
}
