package app.maintenance

/**
 * Declares no operations, so neither type parameter is constrained or used.
 */
interface KeyedRepository<PrimaryKey, Item> {
}
