package app.maintenance

/**
 * Items stored under a unique key.
 */
interface KeyedRepository<PrimaryKey, Item> {
    // Fails when the key is already stored.
    fun insert(item: Item)

    // Stores the item, replacing one with the same key.
    fun update(item: Item)

    operator fun get(key: PrimaryKey): Item?

    fun delete(key: PrimaryKey)
}
