/*
 * Holds a sharer's id, display name and an image path that can be reassigned.
 */
package app.follow.sharing

import java.util.UUID

data class Sharer(
    val id: UUID,
    val name: String,
    var imagePath: String?
)
