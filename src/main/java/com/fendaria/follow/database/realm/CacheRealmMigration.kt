package com.fendaria.follow.database.realm

import io.realm.RealmMigration

// Set on the configuration for stores written under an older schema version; the store never
// holds such data (see io.realm.RealmMigration), so there is nothing to convert.
class CacheRealmMigration : RealmMigration
