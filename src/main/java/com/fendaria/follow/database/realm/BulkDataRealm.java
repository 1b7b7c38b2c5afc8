package com.fendaria.follow.database.realm;

import java.util.Date;

import io.realm.RealmObject;

/**
 * One stored bulk-data package as JSON, queried by "uuid" and "isUploaded". The uuid is not a
 * primary key: MarkUploadedAction stores the uploaded copy before it deletes the original.
 */
public class BulkDataRealm extends RealmObject {
    private String uuid;
    private String bulkPackage;
    private Date timeStamp;
    private boolean isUploaded;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBulkPackage() {
        return bulkPackage;
    }

    public void setBulkPackage(String bulkPackage) {
        this.bulkPackage = bulkPackage;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }
}
