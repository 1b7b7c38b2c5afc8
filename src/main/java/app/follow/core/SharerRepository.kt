package app.follow.core

import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharerSummary
import app.sdk.GraphScale
import java.util.UUID

/**
 * The sharers as the screens see them: local reads, and the suspend calls that reach the server
 * before the local store is changed.
 */
interface SharerRepository {

    suspend fun saveImageAndName(description: SharerDescription)

    suspend fun saveSharerDescription(description: SharerDescription, graphScale: GraphScale)

    /**
     * [key] names the stored image that a newly added sharer takes over.
     */
    suspend fun refreshSharers(key: String = "default"): List<SharerSummary>

    suspend fun refreshDefaultSharers(): List<SharerSummary>

    fun getSharers(): List<SharerSummary>

    fun getSharer(sharerId: UUID): SharerDescription?

    fun getSharerRecord(sharerId: UUID): SharerDetails?

    suspend fun remove(sharerId: UUID)
}
