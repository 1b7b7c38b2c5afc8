package com.fendaria.follow.database.realm

import io.realm.annotations.RealmModule

// The model classes the app's database holds.
@RealmModule(classes = [KeyValueRealm::class, SharerRealm::class, CgmReadingRealm::class, SubscriberKeysRealm::class, BulkDataRealm::class])
class RealmTables
