package com.fendaria.follow.database.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

// One stored setting; RealmKeyValueStore queries it by "key".
open class KeyValueRealm : RealmObject() {
    @PrimaryKey
    var key: String = ""
    var value: String = ""
}
