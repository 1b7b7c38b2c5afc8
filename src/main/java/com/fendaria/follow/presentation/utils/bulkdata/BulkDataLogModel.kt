package com.fendaria.follow.presentation.utils.bulkdata

/**
 * Supertype of the log payloads that are written as JSON into a UserActivityRecord's data.
 */
abstract class BulkDataLogModel
