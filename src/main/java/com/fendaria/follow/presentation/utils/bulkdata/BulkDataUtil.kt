/*
 * Collects diagnostic records (device info, country code, failed server calls and per-sharer
 * notification settings) and passes them to a BulkUploader on the disk IO executor. Records are
 * queued with add, written out with save or flush, and sent with upload, whose callback logs each
 * server error as a new record and stores the post's upload time. checkAndUploadBulkData reads
 * that stored time to decide whether enough time has passed to upload again. Failures other than
 * CleanupException are reported to Firebase Analytics and retried once. The test helpers build a
 * large synthetic batch and copy the next pending package to external storage.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import app.logging.core.Logger
import app.share.upload.BulkUploader
import bulk.data.model.BulkDataRecord
import bulk.data.model.PackageSizeException
import repo.data.RepoRecord
import app.sharer.AccountStatus
import app.sharer.AppConfig
import app.sdk.AppExecutors
import app.sdk.GraphScale
import app.follow.sharing.AlarmSound
import app.follow.sharing.KeyValue
import app.follow.sharing.Sharer
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerSettings
import app.follow.sharing.SharingStatus
import app.maintenance.CleanupException
import app.maintenance.DisplayRepository
import app.maintenance.KeyedRepository
import app.time2.TimeSource
import glucose.model.GlucoseUnit
import com.fendaria.bulk.core.models.external.CommunicationRecord
import com.fendaria.bulk.core.models.external.NotificationSettings
import com.fendaria.bulk.core.models.external.NotificationSettingsDataSet
import com.fendaria.bulk.core.models.external.NotificationSettingsRecord
import com.fendaria.bulk.core.models.external.SubscriberNotification
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

class BulkDataUtil @Inject constructor(
    private val bulkDataService: BulkUploader,
    private val appExecutors: AppExecutors,
    private val accountStatus: AccountStatus,
    private val context: Context,
    private val appConfig: AppConfig,
    private val timeSource: TimeSource,
    private val keyValueRepository: KeyedRepository<String, KeyValue>,
    private val bulkDataRepository: RepoRecord,
    private val sharerRepository: DisplayRepository
) {

    /**
     * Accessors are synchronized so a value set on one thread is seen by the disk IO tasks that
     * read it. The default is one hour, 3,600,000 ms, and checkAndUploadBulkData measures elapsed
     * time against it.
     */
    @set:Synchronized
    @get:Synchronized
    var bulkUploadInterval: Long = TimeUnit.HOURS.toMillis(1)

    /**
     * Captured once when the instance is created, so every record stamped with it shares that one
     * time. Records built with Date() instead carry the time of the call.
     */
    private val currentDate = Date()

    companion object {
        // Maps each CloudErrorModel subtype to a CommunicationRecord stamped with the current time
        // and returns it without queueing it. Each !! throws NullPointerException if that field is
        // absent on the model.
        fun addNetworkErrorCommunicationsRecord(cloudModel: CloudErrorModel): CommunicationRecord {
            when (cloudModel) {
                is CloudErrorModel.RequestDenied -> {
                    // RequestDenied is the only case that copies the HTTP status, server code,
                    // type name and GUID; serverCode is converted to text with toString.
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = cloudModel.endPoint!!,
                        httpStatusCode = cloudModel.httpStatusCode!!,
                        serverCode = cloudModel.serverCode.toString(),
                        serverMessage = cloudModel.serverMessage,
                        serverTypeName = cloudModel.serverTypeName!!,
                        serverGuid = cloudModel.serverGuid!!,
                        metaData = cloudModel.metaData!!

                    )
                }
                is CloudErrorModel.SystemError -> {
                    // A SystemError has no endpoint, so an empty string is stored, and the
                    // throwable's text becomes the metadata.
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = "",
                        serverMessage = cloudModel.detail,
                        metaData = cloudModel.throwable.toString()
                    )
                }

                is CloudErrorModel.ResponseMapping -> {
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = cloudModel.endPoint!!,
                        serverMessage = cloudModel.detail,
                        metaData = cloudModel.metaData
                    )
                }

                is CloudErrorModel.UnpackError -> {
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = cloudModel.endPoint!!,
                        serverMessage = cloudModel.detail,
                        metaData = cloudModel.metaData
                    )
                }
                is CloudErrorModel.ResponseIntegrity -> {
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = cloudModel.endPoint!!,
                        serverMessage = cloudModel.detail,
                        metaData = cloudModel.metaData
                    )
                }
                else -> {
                    // Any other subtype keeps only the endpoint and the detail message, with no
                    // metadata.
                    return CommunicationRecord(
                        recordedTime = Date(),
                        endPoint = cloudModel.endPoint!!,
                        serverMessage = cloudModel.detail
                    )
                }
            }
        }
    }

    /**
     * Pretty printing makes the debug log readable, and it also formats the JSON stored in the
     * device-info and country-code records.
     */
    private val gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * May or may not actually execute, depending on how long since last successful upload
     */
    fun checkAndUploadBulkData() {
        // The value is epoch milliseconds stored as text. A missing key gives 0, so the first
        // check always uploads; a non-numeric value makes toLong throw NumberFormatException.
        val lastTime: Long = keyValueRepository["BulkDataSuccessfullyUpdated"]?.value?.toLong() ?: 0
        // abs also treats a stored time in the future, such as after the clock moves back, as
        // elapsed time. Example: with the last upload at 10:00 and the default interval, a check
        // at 10:30 finds 30 min and skips, while one at 11:00 finds exactly 60 min and uploads.
        if (abs(timeSource.now().time - lastTime) >= bulkUploadInterval) {
            Logger.info("Upload BulkData")
            upload()
        }
    }

    /**
     * Work runs as a disk IO task, so the caller returns at once. Records are dropped without any
     * report while the account status is invalid.
     */
    @JvmOverloads
    fun add(bulkData: BulkDataRecord, retry: Boolean = true) {
        appExecutors.runOnDiskIo {
            try {
                if (!accountStatus.isValid()) {
                    return@runOnDiskIo
                }

                Logger.debug("Add BulkData - " + gson.toJson(bulkData))
                // The uploader takes a list, so the single record is wrapped in one.
                bulkDataService.addRecords(listOf(bulkData))
            } catch (e: Exception) {

                // Ignore any cleanup errors.
                if (e !is CleanupException) {
                    // Log new error.
                    val bundle = Bundle()
                    // Errors other than CleanupException are sent to Firebase under
                    // BULK_LOGGING_ERROR. Then the same record is passed to add once more, unless
                    // it is too large for any package.
                    bundle.putString("log_content", e.toString())
                    // The stamp is the Date text at the time of the failure, not the record's own
                    // time.
                    bundle.putString("event_time_stamp", Date().toString())

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
                    firebaseAnalytics.logEvent("BULK_LOGGING_ERROR", bundle)
                    // The retry is a new add call that queues another disk IO task, and passes
                    // false, so a record gets at most two attempts.
                    if (e !is PackageSizeException && retry) add(bulkData, false)
                }
            }
        }
    }

    /**
     * Flushes the uploader's pending records from a disk IO task. It uses the same
     * CleanupException rule and Firebase event as add.
     */
    @JvmOverloads
    fun save(retry: Boolean = true) {
        appExecutors.runOnDiskIo {
            try {
                Logger.debug("Save BulkData")
                bulkDataService.flush()
            } catch (e: Exception) {

                // Ignore any cleanup errors.
                if (e !is CleanupException) {
                    // Log new error.
                    val bundle = Bundle()

                    // Failures other than CleanupException are reported to Firebase, then save()
                    // is queued once more.
                    bundle.putString("log_content", e.toString())
                    bundle.putString("event_time_stamp", Date().toString())

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
                    firebaseAnalytics.logEvent("BULK_LOGGING_ERROR", bundle)
                    // Passing false caps the retry at one extra queued flush.
                    if (retry) save(false)
                }
            }
        }
    }

    /**
     * flush runs before the upload starts, so records still pending are written out first.
     */
    fun upload() {
        appExecutors.runOnDiskIo {
            try {
                Logger.debug("Upload BulkData")
                bulkDataService.flush()
                // The callback handles each entry of the receipt's serverPosts; a null list means
                // nothing is recorded.
                bulkDataService.startUploadWithCallback { bulkDataUploadReceipt ->
                    //saving for later testing
                    bulkDataUploadReceipt.serverPosts?.map { result ->
                        result.cloudError?.let { cloudErrorModel ->

                            add(addNetworkErrorCommunicationsRecord(cloudErrorModel))

                            // Each post's cloud error is first queued as a CommunicationRecord
                            // through add. Only a RequestDenied carrying IntegrityCheckFailed
                            // starts a new upload; other errors wait for the next check.
                            when (cloudErrorModel) {
                                is CloudErrorModel.RequestDenied -> {
                                    if (cloudErrorModel.serverCode == ServerError.IntegrityCheckFailed) {
                                        upload()
                                    }
                                }
                                else -> {}
                            }
                        }

                        // A post's uploadTime becomes the last-success time that
                        // checkAndUploadBulkData compares against.
                        result.uploadTime?.let {
                            keyValueRepository.update(
                                KeyValue(
                                    "BulkDataSuccessfullyUpdated",
                                    it.time.toString()
                                )
                            )
                        }
                        // The post id is kept only so that provideBulkReceiptForTest can return
                        // it.
                        result.serverPostId?.let {
                            keyValueRepository.update(
                                KeyValue(
                                    "BulkDataPostIDForTest",
                                    it.toString()
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached when flush or starting the upload throws. The error goes to Firebase
                // under BULK_DATA_UPLOAD_ERROR, and the current time is saved as the last-success
                // stamp. The checkAndUploadBulkData call that follows therefore sees about zero
                // elapsed time and does not upload until a later check finds a full interval has
                // passed.
                val bundle = Bundle()

                bundle.putString("log_content", e.toString())
                bundle.putString("event_time_stamp", Date().toString())

                val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
                firebaseAnalytics.logEvent("BULK_DATA_UPLOAD_ERROR", bundle)

                //with this true, it assures that it will attempt to upload after given amount of time has passed
                keyValueRepository.update(KeyValue("BulkDataSuccessfullyUpdated", Date().time.toString()))
                //reschedule upload
                checkAndUploadBulkData()
            }
        }
    }

    /**
     * Queues one UserActivityRecord of type OS / Device Info whose data is the DeviceInfoLog as
     * JSON. appVersion and swNo both take appConfig.versionName.
     */
    fun addDeviceInfoRecord() {
        val appVersion = appConfig.versionName
        val versionName = appConfig.versionName
        val phoneOSVersion = Build.VERSION.RELEASE
        // A null manufacturer or model is stored as an empty string, so the JSON always holds text
        // for these fields.
        val phoneMake = if (Build.MANUFACTURER != null) Build.MANUFACTURER else ""
        val phoneModel = if (Build.MODEL != null) Build.MODEL else ""

        val deviceInfoLog = DeviceInfoLog(
            appVersion = appVersion,
            deviceManufacturer = phoneMake,
            model = phoneModel,
            swNo = versionName,
            osVersion = phoneOSVersion
        )

        // Because gson is pretty-printing, the stored data text contains line breaks and
        // indentation.
        val eventData = gson.toJson(deviceInfoLog)

        add(
            UserActivityRecord(
                recordedDisplayTime = Date(),
                userActivityType = "OS",
                data = eventData,
                userActivitySubType = "Device Info"
            )
        )
    }

    /**
     * Wraps the code in a CountryCodeLog, serializes it and queues it as an Event / Country Code
     * record stamped with the time of the call.
     */
    fun addCountryCodeToUserActivityRecord(countryCode: String) {

        val countryCodeLog = CountryCodeLog(
            countryCode = countryCode
        )

        val eventData = gson.toJson(countryCodeLog)

        add(
            UserActivityRecord(
                recordedDisplayTime = Date(),
                data = eventData,
                userActivityType = "Event",
                userActivitySubType = "Country Code"
            )
        )
    }

    /**
     * Builds one synthetic notification record. The index is appended to the activity type, so i =
     * 3 gives "Notification3", and every record shares currentDate.
     */
    private fun addUserActivityRecord(i: Int): UserActivityRecord {
        val eventData = JsonObject()

        eventData.addProperty("Name", "High Glucose Notification")
        eventData.addProperty("Location", "Background")
        eventData.addProperty("Payload", "High Glucose Notification from Sam")

        return UserActivityRecord(
            recordedDisplayTime = currentDate,
            userActivityType = "Notification$i",
            data = eventData.toString(),
            userActivitySubType = "Received"

        )
    }

    /**
     * Returns a fixed sample CommunicationRecord for tests. Only serverGuid changes between calls,
     * because a new random UUID is made each time.
     */
    private fun addCommunicationRecordTest(): CommunicationRecord {
        return CommunicationRecord(
            recordVersion = "1.0",
            recordedTime = currentDate,
            endPoint = "https://services.example/ShareWebServices/Services/Subscriber/ListSubscriberAccountSubscriptions2",
            httpStatusCode = 500,
            serverCode = "IntegrityCheckFailed",
            serverMessage = "Request signed with expired device key. AccountId=ACCOUNT_ID_PLACEHOLDER, AppId=APP_ID_PLACEHOLDER",
            serverTypeName = "FaultException",
            serverGuid = UUID.randomUUID().toString(),
            metaData = "{\"Code\":\"IntegrityCheckFailed\",\"Message\":\"Request signed with expired device key. AccountId=ACCOUNT_ID_PLACEHOLDER, AppId=APP_ID_PLACEHOLDER\",\"SubCode\":\"<OnlineException DateThrownLocal=\\\"2019-06-17 18:21:50.0928332+00:00\\\" DateThrown=\\\"2019-06-17 18:21:50.0928332+00:00\\\" ErrorCode=\\\"IntegrityCheckFailed\\\" Type=\\\"4\\\" Category=\\\"3\\\" Severity=\\\"2\\\" TypeString=\\\"Security\\\" CategoryString=\\\"Security\\\" SeverityString=\\\"Severe\\\" HostName=\\\"\\\" HostIP=\\\"\\\" Id=\\\"{95B51206-98E6-4C34-BCC6-39EE78D95A8C}\\\" Message=\\\"Request signed with expired device key. AccountId=ACCOUNT_ID_PLACEHOLDER, AppId=APP_ID_PLACEHOLDER\\\" FullText=\\\"Fendaria.Common.OnlineException: Request signed with expired device key. AccountId=ACCOUNT_ID_PLACEHOLDER, AppId=APP_ID_PLACEHOLDER\\\" \\/>\",\"TypeName\":\"FaultException\"}",
            requestTimestamp = currentDate,
            responseTimestamp = currentDate
        )
    }

    /**
     * Stores a failed call with its raw error body as the server message and queues it through
     * add.
     */
    fun addAppCompatCommunicationRecord(url: String, errorBody: String) {
        add(CommunicationRecord(recordedTime = Date(), endPoint = url, serverMessage = errorBody))
    }

    /**
     * Builds the record but does not queue it, so the caller must pass it to add. It is stamped
     * with currentDate, not the time of the call.
     */
    fun addFirebaseErrorCommunicationRecord(serverMessage: String): CommunicationRecord {
        return CommunicationRecord(recordedTime = currentDate, endPoint = "Firebase Server", serverMessage = serverMessage)
    }

    /**
     * If a caller passes null explicitly, the default is not used and the record has a null server
     * message.
     */
    fun addFaqFieldFailureCommunicationRecord(url: String, failReason: String? = "Faq Field Failure") {
        add(CommunicationRecord(recordedTime = Date(), endPoint = url, serverMessage = failReason))
    }

    /**
     * Builds one NotificationSettingsRecord per sharer and queues each through its own add call,
     * so each runs as a separate disk IO task.
     */
    fun addAllNotificationSettingsRecord() {
        val sharerDescriptions = sharerRepository.getSharerDescriptions()

        if (sharerDescriptions.isNotEmpty()) {
            sharerDescriptions.forEach { add(addNotificationSettingsRecord(it)) }
        }
    }

    /**
     * Returns, without queueing, a record holding exactly one data set: the sharer's id and name
     * plus four settings entries. The fixed-low entry has no delay or repeat, and the no-data
     * entry has no threshold value.
     */
    fun addNotificationSettingsRecord(sharerDescription: SharerDescription): NotificationSettingsRecord {

        val sharerSettings = sharerDescription.settings

        val notificationSettingsList = mutableListOf<NotificationSettingsDataSet>()
        val notificationSettingsDataSetList: MutableList<NotificationSettings> = mutableListOf()
        val name = sharerDescription.sharer.name
        val subscriberID = sharerDescription.sharer.id.toString()

        // create sharer in notification setting bulk data object
        val subscriberNotification = SubscriberNotification(subscriberID, name)

        // create fixed low notification object
        val fixedLowNotificationSettings = NotificationSettings(
            recordedTime = currentDate,
            name = GraphScale.FixedLow.name,
            value = sharerSettings.urgentLowThreshold,
            sound = sharerSettings.urgentLowAlertSound.toString(),
            enabled = sharerSettings.isUrgentLowThresholdEnabled
        )

        // create low notification object
        val lowNotificationSettings = NotificationSettings(
            recordedTime = currentDate,
            name = GraphScale.Low.name,
            value = sharerSettings.lowThreshold,
            delay = sharerSettings.lowAlertDelayMinutes,
            repeat = sharerSettings.lowRepeatAlertDelayMinutes,
            sound = sharerSettings.lowAlertSound.toString(),
            enabled = sharerSettings.isLowThresholdEnabled
        )
        // create high notification object
        val highNotificationSettings = NotificationSettings(
            recordedTime = currentDate,
            name = GraphScale.High.name,
            value = sharerSettings.highThreshold,
            delay = sharerSettings.highAlertDelayMinutes,
            repeat = sharerSettings.highRepeatAlertDelayMinutes,
            sound = sharerSettings.highAlertSound.toString(),
            enabled = sharerSettings.isHighThresholdEnabled

        )

        // create no data notification object
        val noDataNotificationSettings = NotificationSettings(
            recordedTime = currentDate,
            name = GraphScale.NoData.name,
            delay = sharerSettings.noDataAlertDelayMinutes,
            sound = sharerSettings.noDataAlertSound.toString(),
            enabled = sharerSettings.isNoDataEnabled
        )

        // The order of these adds fixes the order of the list: FixedLow, Low, High, NoData.
        notificationSettingsDataSetList.add(fixedLowNotificationSettings)
        notificationSettingsDataSetList.add(lowNotificationSettings)
        notificationSettingsDataSetList.add(highNotificationSettings)
        notificationSettingsDataSetList.add(noDataNotificationSettings)

        notificationSettingsList.add(
            NotificationSettingsDataSet(
                notification = subscriberNotification,
                notificationSettings = notificationSettingsDataSetList
            )
        )

        return NotificationSettingsRecord(
            notificationSettingsList = notificationSettingsList,
            recordedTime = currentDate
        )
    }

    /**
     * Produces 6,000 notification activity records, then one settings record and one communication
     * record, for 6,002 in all.
     */
    private fun generateFakedData(): MutableList<BulkDataRecord> {
        val mutableList = mutableListOf<BulkDataRecord>()

        for (i in 1..6000) {
            mutableList.add(addUserActivityRecord(i))
        }

        val userAccountID = UUID.randomUUID()

        // Create a sharer
        val sharer1 = Sharer(
            id = userAccountID,
            name = "Alex",
            imagePath = null
        )
        // The arguments are positional, so what each value means depends on the parameter order of
        // SharerSettings.
        val notificationSettings = SharerSettings(
            true, true, true, true,
            200, 30, 120, AlarmSound.High,
            100, 30, 120, AlarmSound.Low,
            50, AlarmSound.UrgentLow,
            30, AlarmSound.NoData,
            true, GlucoseUnit.MilligramsPerDeciliter,
            400, 40
        )

        // Create relationship instance
        val sharerDescription = SharerDescription(
            sharer = sharer1,
            status = SharingStatus.Active,
            settings = notificationSettings
        )

        mutableList.add(addNotificationSettingsRecord(sharerDescription = sharerDescription))
        mutableList.add(addCommunicationRecordTest())

        return mutableList
    }

    /**
     * Queues the whole synthetic batch in a single addRecords call and skips it while the account
     * status is invalid. There is no catch here, so an exception ends the task without a Firebase
     * event or a retry.
     */
    fun addAll() {
        appExecutors.runOnDiskIo {
            if (!accountStatus.isValid()) {
                return@runOnDiskIo
            }

            bulkDataService.addRecords(generateFakedData())
        }
    }

    /**
     * TEST RELATED METHODS
     */
    private fun createBulkDataFileForTest(packagedData: String): String {
        // Writes under a follow directory at the external storage root. The mkdir result is
        // ignored, so a directory that already exists is fine.
        val externalStorageDir = Environment.getExternalStorageDirectory()
        val myDir = File("${externalStorageDir.absolutePath}/follow")
        myDir.mkdir()
        var fname = "follow-bulk-data.txt"
        var file = File(myDir, fname)
        // An earlier copy is removed so the returned path always holds only the latest package.
        if (file.exists()) {
            file.delete()
            file = File(myDir, fname)
        }

        // use closes the stream even if writing throws; Kotlin's toByteArray encodes the text as
        // UTF-8.
        FileOutputStream(file).use { out ->
            out.write(packagedData.toByteArray())
        }

        return file.absolutePath
    }

    /**
     * Throws ClassCastException unless the repository is a BulkDataPersistence, and
     * RuntimeException when no package is pending, so save or flush must run first. getNextPending
     * is called twice, once to check and once to read the package.
     */
    fun providePackageForTest(): String {
        if ((bulkDataRepository as BulkDataPersistence).getNextPending() == null) {
            throw RuntimeException("Accessing Package Before Saving")
        } else {
            return createBulkDataFileForTest(
                bulkDataRepository.getNextPending()!!.pkg
            )
        }
    }

    /**
     * Returns the post id stored by the upload callback, or an empty string before any upload has
     * reported one.
     */
    fun provideBulkReceiptForTest(): String {
        return keyValueRepository["BulkDataPostIDForTest"]?.value ?: ""
    }
}
