package app.maintenance

interface DisplayRepository {

    /**
     * Only two orders exist; an exhaustive when needs just these branches.
     */
    enum class SortOrder {
        Ascending,
        Descending
    }
}
