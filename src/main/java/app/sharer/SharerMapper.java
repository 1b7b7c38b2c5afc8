/*
 * Converts between database records and app models for shared glucose data. Sharer records become
 * sharers, settings, descriptions, summaries and detail views, and reading records become follow
 * readings. Bulk data and key-value entries also cross between the two sides, and copyFrom writes
 * settings back onto a sharer record. The class also checks credentials for a usable account id
 * and sets the app path on a Sharers instance. All working members are static. The summary and
 * detail builders reuse toSharer, toSharerSettings and toCgmReading, so a change to one of those
 * changes every view built from it.
 */
package app.sharer;

import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseDisplayConfig;
import glucose.model.GlucoseTrend;
import glucose.model.GlucoseUnit;
import glucose.model.SensorEvent;
import repo.data.RepoPackage;
import app.sdk.AppPathProvider;
import app.follow.sharing.AlarmSound;
import app.follow.sharing.CgmReadingFollow;
import app.follow.sharing.KeyValue;
import app.follow.sharing.Sharer;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharerDetails;
import app.follow.sharing.SharerDisplayConfigKt;
import app.follow.sharing.SharerSettings;
import app.follow.sharing.SharerSummary;
import app.follow.sharing.SharingStatus;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.follow.database.realm.BulkDataRealm;
import com.fendaria.follow.database.realm.CgmReadingRealm;
import com.fendaria.follow.database.realm.KeyValueRealm;
import com.fendaria.follow.database.realm.SharerRealm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public final class SharerMapper {

  /**
   * SharerFactory calls this right after constructing Sharers, so until then appPath holds its
   * default.
   */
  public static void attachRepository(Sharers receiver, AppPathProvider identifier) {
    receiver.appPath = identifier;
  }

  /**
   * Returns true only for non-null credentials whose account id is non-null and not blank. For
   * example, an id of three spaces gives false, and so does a null credentials object.
   */
  public static final boolean hasValidAccountId(Credentials credentials) {
    boolean result;
    if (credentials != null) {
      String it = credentials.getAccountId();
      // valid only when the account id is present and not blank
      if (!(it != null ? kotlin.text.StringsKt.isBlank(it) : 1 != 0)) {
        result = true;
        return result;
      }
    }

    result = false;
    return result;
  }

  public static final RepoPackage toRepoPackage(BulkDataRealm receiver) {
    // UUID.fromString throws IllegalArgumentException when the stored text is not in UUID form.
    UUID uuid = UUID.fromString(receiver.getUuid());
    return new RepoPackage(uuid, receiver.getBulkPackage());
  }

  public static final SharerDescription toSharerDescription(SharerRealm receiver) {
    // SharingStatus.valueOf needs the stored status text to match an enum constant name exactly,
    // otherwise it throws IllegalArgumentException.
    return new SharerDescription(toSharer(receiver), toSharerSettings(receiver), SharingStatus.valueOf(receiver.getSharerStatus()));
  }

  public static final Sharer toSharer(SharerRealm receiver) {
    UUID uuid = UUID.fromString(receiver.getSharerId());
    return new Sharer(uuid, receiver.getSharerName(), receiver.getSharerKey());
  }

  public static final SharerSettings toSharerSettings(SharerRealm receiver) {
    // The arguments are positional: each record getter fills the SharerSettings constructor slot
    // at the same position. copyFrom writes the same slots back in this order, so reordering
    // either side swaps settings between fields. The four sound fields go through
    // AlarmSound.Companion.parse, and the units go through GlucoseUnit.valueOf.
    return new SharerSettings(receiver.getAlertsEnabled(), receiver.getVibrationEnabled(), receiver.getSnoozeEnabled(), receiver.getSoundEnabled(), receiver.getLowThreshold(), receiver.getHighThreshold(), receiver.getVolume(), AlarmSound.Companion.parse(receiver.getHighAlertSound()), receiver.getDisplayBrightness(), receiver.getPriority(), receiver.getSnoozeMinutes(), AlarmSound.Companion.parse(receiver.getLowAlertSound()), receiver.getRepeatCount(), AlarmSound.Companion.parse(receiver.getUrgentLowAlertSound()), receiver.getDelayMinutes(), AlarmSound.Companion.parse(receiver.getNoDataAlertSound()), receiver.getNotificationsEnabled(), GlucoseUnit.valueOf(receiver.getDisplayGlucoseUnits()), receiver.getGlucoseUnitCode(), receiver.getSortOrder());
  }

  public static final SharerSummary toSharerSummary(SharerRealm receiver) {
    CgmReadingFollow firstReading = null;
    Sharer sharer = toSharer(receiver);
    // This compares two fixed literals, so isMmol is always false here.
    boolean isMmol = "mgdl".equals("mmol");
    GlucoseDisplayConfig glucoseDisplayConfig = SharerDisplayConfigKt.toGlucoseDisplayConfig(toSharerSettings(receiver), isMmol);
    SharingStatus sharingStatus = SharingStatus.valueOf(receiver.getSharerStatus());
    RealmQuery<CgmReadingRealm> query = receiver.getCgmReadings().where();
    // Sorting newest first makes firstOrNull below return the latest reading, or null when the
    // sharer has none.
    query.sort("timestamp", Sort.DESCENDING);
    RealmResults<CgmReadingRealm> results = query.findAll();
    CgmReadingRealm firstRealm = kotlin.collections.CollectionsKt.firstOrNull(results);
    // With no readings, the summary carries a null reading instead of failing.
    if (firstRealm != null) {
      firstReading = toCgmReading(firstRealm);
    }

    return new SharerSummary(sharer, glucoseDisplayConfig, sharingStatus, firstReading, receiver.getNotificationsEnabled());
  }

  public static final SharerDetails toSharerDetails(SharerRealm receiver) {
    Sharer sharer = toSharer(receiver);
    boolean isMmol = "mgdl".equals("mmol");
    GlucoseDisplayConfig glucoseDisplayConfig = SharerDisplayConfigKt.toGlucoseDisplayConfig(toSharerSettings(receiver), isMmol);
    SharingStatus sharingStatus = SharingStatus.valueOf(receiver.getSharerStatus());
    RealmQuery<CgmReadingRealm> query = receiver.getCgmReadings().where();
    query.sort("timestamp", Sort.DESCENDING);
    RealmResults<CgmReadingRealm> results = query.findAll();
    // Presizes the list to the result count; the default of 10 applies only to iterables that are
    // not collections.
    ArrayList<CgmReadingFollow> readings = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(results, 10));

    // The readings keep the sorted query's order, newest first.
    for (CgmReadingRealm reading : results) {
      readings.add(toCgmReading(reading));
    }

    // toSharerDescription converts the record again, so the sharer and settings are built a second
    // time for the description.
    SharerDescription description = toSharerDescription(receiver);
    return new SharerDetails(sharer, glucoseDisplayConfig, sharingStatus, readings, description);
  }

  public static final CgmReadingFollow toCgmReading(CgmReadingRealm receiver) {
    // A null source id makes this method throw NullPointerException at the end, after the reading
    // has been built.
    String txId = receiver.getSourceId();
    Date syncTimestamp = receiver.getSyncTimestamp();
    Integer sequenceNumber = receiver.getSequenceNumber();
    Double glucoseValue = receiver.getGlucoseValue();
    String readingId = receiver.getReadingId();
    // A null reading id falls back to GlucoseTrend.None; any other text must match a GlucoseTrend
    // name exactly or valueOf throws.
    GlucoseTrend trend = GlucoseTrend.valueOf(readingId != null ? readingId : GlucoseTrend.None.name());
    Number glucose = receiver.getTrend();

    EstimatedGlucose estimatedGlucose;
    // The value from getTrend decides whether the reading has a glucose estimate. For example,
    // 123.7 gives egv 123 via intValue, a null sequence number gives predicted egv 0, and a null
    // glucose value gives rate NaN. A null value leaves the estimate null.
    if (glucose != null) {
      int egv = glucose.intValue();
      EstimatedGlucose.EstimatedGlucoseBuilder builder = EstimatedGlucose.builder();
      builder.setEgv(egv);
      builder.setPredictedEgv(sequenceNumber != null ? sequenceNumber : 0);
      builder.setRate(glucoseValue != null ? glucoseValue.doubleValue() : Double.NaN);
      builder.setTrend(trend);
      estimatedGlucose = builder.build();
    } else {
      estimatedGlucose = null;
    }

    CgmReading.CgmReadingBuilder builder1 = CgmReading.builder();
    builder1.setTimestamp(receiver.getTimestamp());
    // SensorEvent.valueOf throws IllegalArgumentException when the stored state text is not a
    // SensorEvent name.
    builder1.setCgmReadingState(SensorEvent.valueOf(receiver.getCgmReadingState()));
    builder1.setGlucose(estimatedGlucose);
    CgmReading cgmReading = builder1.build();
    if (txId != null) {
      return new CgmReadingFollow(cgmReading, txId, syncTimestamp);
    } else {
      throw new NullPointerException();
    }
  }

  public static final KeyValueRealm toDatabase(KeyValue receiver) {
    // The result is a new record that Realm does not yet manage, holding only the key and value.
    KeyValueRealm result = new KeyValueRealm();
    result.setKey(receiver.getKey());
    result.setValue(receiver.getValue());
    return result;
  }

  /**
   * Overwrites every settings field on the record, pairing record setters with SharerSettings
   * getters by the constructor positions used in toSharerSettings, not by name. For example, the
   * high threshold lands in the field read back through getLowThreshold. Enum settings are stored
   * with name(), which the readers parse back. On a Realm-managed record this must run inside a
   * write transaction.
   */
  public static final void copyFrom(SharerRealm receiver, SharerSettings sharerSettings) {
    receiver.setAlertsEnabled(sharerSettings.isHighThresholdEnabled());
    receiver.setVibrationEnabled(sharerSettings.isLowThresholdEnabled());
    receiver.setSnoozeEnabled(sharerSettings.isUrgentLowThresholdEnabled());
    receiver.setSoundEnabled(sharerSettings.isNoDataEnabled());
    receiver.setLowThreshold(sharerSettings.getHighThreshold());
    receiver.setHighThreshold(sharerSettings.getHighAlertDelayMinutes());
    receiver.setVolume(sharerSettings.getHighRepeatAlertDelayMinutes());
    receiver.setHighAlertSound(sharerSettings.getHighAlertSound().name());
    receiver.setDisplayBrightness(sharerSettings.getLowThreshold());
    receiver.setPriority(sharerSettings.getLowAlertDelayMinutes());
    receiver.setSnoozeMinutes(sharerSettings.getLowRepeatAlertDelayMinutes());
    receiver.setLowAlertSound(sharerSettings.getLowAlertSound().name());
    receiver.setRepeatCount(sharerSettings.getUrgentLowThreshold());
    receiver.setUrgentLowAlertSound(sharerSettings.getUrgentLowAlertSound().name());
    receiver.setDelayMinutes(sharerSettings.getNoDataAlertDelayMinutes());
    receiver.setNoDataAlertSound(sharerSettings.getNoDataAlertSound().name());
    receiver.setNotificationsEnabled(sharerSettings.isTrendGraphEnabled());
    receiver.setDisplayGlucoseUnits(sharerSettings.getDisplayGlucoseUnits().name());
    receiver.setGlucoseUnitCode(sharerSettings.getGraphPlotMax());
    receiver.setSortOrder(sharerSettings.getGraphPlotMin());
  }

  public SharerMapper() {
  }
}
