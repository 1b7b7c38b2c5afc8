/*
 * Accepts subscriber-side follow requests, checks each one on the caller's thread, and hands the
 * valid ones as tasks to a single background HandlerThread. Each public method first builds a
 * service call that is never executed here and uses only its URL as a request id. It then runs
 * some mix of input validation, a network check and a stored-credential check, and reports the
 * first failure straight to the given Response. A request that passes gets a new Handler on the
 * shared thread's looper, wrapped in a MessageSender, so its results reach the Response on that
 * background thread rather than the caller's.
 */
package app.follow.subscriber

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import app.follow.api.FollowMarker
import app.follow.api.FollowService
import share.api.FollowServiceFactory
import app.share.tasks.SupportedCountriesTask
import app.share.tasks.SupportedLanguagesTask
import app.share.api.ShareApi
import app.timestamp.CloudErrors
import app.timestamp.MessageSender
import app.timestamp.RequestSigner
import app.timestamp.DeviceKeyRegistrar
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.Credentials
import com.fendaria.common.service.core.model.NotificationServiceType
import com.fendaria.common.service.core.model.RuntimeInformation
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.common.service.core.model.SubscriberAccountInfo
import com.fendaria.common.service.core.model.SubscriberInfo
import com.fendaria.common.service.core.model.SubscriberServiceConfig
import com.fendaria.common.service.core.model.SubscriptionAlertSetting
import com.fendaria.common.service.core.model.SubscriptionAlertSettings
import com.fendaria.common.service.core.model.SubscriptionDisplayName
import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.common.service.core.model.SupportedCountry
import com.fendaria.common.service.core.model.SupportedLanguage
import com.fendaria.common.service.internal.model.ShareServiceFactory
import com.fendaria.follow.core.model.SubscriptionEvent
import com.fendaria.follow.core.model.SubscriptionInvitationInfo
import com.fendaria.follow.core.model.SubscriptionLastSyncTimestamp
import com.fendaria.follow.internal.json.SubscriberAccountInfoBody
import com.fendaria.follow.region3.mgdl.R
import java.util.Date
import java.util.UUID

class SubscriberFollowClient(config: SubscriberServiceConfig, context: Context) : FollowMarker {

    /**
     * Read once from the repository in init, so a later change to the repository's host name does
     * not reach this client's services.
     */
    private val hostName: String
    private val config: SubscriberServiceConfig
    private val context: Context
    /**
     * Always assigned in init, so it is initialised before any request method can reach
     * createCallbackHandler.
     */
    private lateinit var handlerThread: HandlerThread
    /**
     * A single registrar is built for this client and passed to every task this class posts.
     */
    private val shareService: DeviceKeyRegistrar
    private val followService: FollowService

    /**
     * hostName must be set before followService and RequestSigner use it, so this order matters.
     * RequestSigner.setHostname is a static-style call, so it changes signer state shared beyond
     * this instance.
     */
    init {
        this.config = config
        this.context = context
        val shareRepo: ShareServiceRepository = config.shareServiceRepository
        this.hostName = shareRepo.hostName
        this.followService = FollowServiceFactory.createService(hostName)
        RequestSigner.setHostname(hostName)
        this.shareService = DeviceKeyRegistrar(config, context)
        // The name ends with the current time in milliseconds, so clients created in different
        // milliseconds get different thread names. The thread must be started here, because
        // createCallbackHandler reads its looper.
        handlerThread = HandlerThread("d.b.e.L.b.".plus("p").plus("-").plus(Date().time), Thread.MIN_PRIORITY)
        handlerThread.start()
    }

    /**
     * Returns true only when RequestSigner reports a network. Otherwise it reports a connectivity
     * error tagged with requestId through the response and returns false, so callers simply return
     * on false.
     */
    private fun <T> checkConnectivity(response: Response<T>, requestId: String?): Boolean {
        if (!RequestSigner.isNetworkAvailable(context)) {
            CloudErrors.factory.let { factory ->
                response.onError(factory.connectivityError(requestId, context.getString(R.string.share_no_internet)))
            }
            return false
        }
        return true
    }

    /**
     * Unlike most request methods, this one never calls validateSession. Account creation needs no
     * stored credentials, only valid input and a network.
     */
    @Synchronized
    fun createAccount(subscriberAccountInfo: SubscriberAccountInfo, response: Response<UUID>) {
        val appId = config.shareServiceRepository.appId
        val call = followService.createSubscriberAccount(
            SubscriberAccountInfoBody(
                appId,
                subscriberAccountInfo,
                Build.MANUFACTURER,
                Build.MODEL,
                context.getString(R.string.task_runtimeinfo_android),
                Build.VERSION.RELEASE
            )
        )
        // Only call.request().url is used here, as the request id that ties errors reported before the
        // task runs to this request.
        val requestId = call.request().url.toString()
        // Input is checked before the network. For example, a blank password with no network
        // yields preConditionNotMet, not a connectivity error. Any one blank field, or any blank
        // runtime field, rejects the whole request.
        if (subscriberAccountInfo.countryCode.isNullOrBlank() || subscriberAccountInfo.languageCode.isNullOrBlank()
            || subscriberAccountInfo.password.isNullOrBlank() || subscriberAccountInfo.serviceType.isNullOrBlank()
            || !isRuntimeInfoValid(subscriberAccountInfo.runtimeInformation)
        ) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        context.getString(
                            R.string.validator_cannot_be_empty_or_null,
                            subscriberAccountInfo.toString()
                        )
                    )
                )
            }
            return
        }
        if (!RequestSigner.isNetworkAvailable(context)) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.connectivityError(
                        requestId,
                        context.getString(R.string.share_no_internet)
                    )
                )
            }
            return
        }
        // Each request gets its own handler bound to this response, but all the handlers share
        // handlerThread's looper, so callbacks from different requests run one after another on
        // that thread.
        val mSender = createCallbackHandler(response)
        mSender.post(CreateSubscriberAccountTask(mSender, context, config, shareService, followService, subscriberAccountInfo))
    }

    @Synchronized
    fun updateCountry(countryCode: String, response: Response<String>) {
        val call = followService.updateSubscriberCountryCode("")
        val requestId = call.request().url.toString()
        // The session is checked before the country code. An empty code with no network is
        // therefore reported as a connectivity error, not as a precondition failure.
        if (!validateSession(response, requestId)) {
            return
        }
        // countryCode is declared non-null, so this rejects only the empty string. A blank value
        // such as " " passes.
        if (countryCode.isNullOrEmpty()) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        String.format(context.getString(R.string.validator_cannot_be_empty_or_null), "CountryCode")
                    )
                )
            }
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(UpdateCountryCodeTask(mSender, context, config, shareService, followService, countryCode))
    }

    @Synchronized
    fun updateLanguage(languageCode: String, response: Response<String>) {
        val call = followService.updateSubscriberLanguageCode("")
        val requestId = call.request().url.toString()
        // As in updateCountry, connectivity and credentials are checked before the language code,
        // so their errors take precedence.
        if (!validateSession(response, requestId)) {
            return
        }
        if (languageCode.isNullOrEmpty()) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        String.format(context.getString(R.string.validator_cannot_be_empty_or_null), "LanguageCode")
                    )
                )
            }
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(UpdateLanguageCodeTask(mSender, context, config, shareService, followService, languageCode))
    }

    @Synchronized
    fun updateRuntimeInfo(runtimeInfo: RuntimeInformation, response: Response<String>) {
        val call = followService.updateSubscriberRuntimeInfo("")
        val requestId = call.request().url.toString()
        // Runtime info is validated before the session here, the reverse of updateCountry, so a
        // bad runtimeInfo is reported even when offline.
        if (!isRuntimeInfoValid(runtimeInfo)) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        context.getString(
                            R.string.validator_cannot_be_empty_or_null,
                            runtimeInfo.toString()
                        )
                    )
                )
            }
            return
        }
        if (!validateSession(response, requestId)) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(UpdateRuntimeInfoTask(mSender, context, config, shareService, followService, runtimeInfo))
    }

    fun updateNotificationType(notificationServiceType: NotificationServiceType, response: Response<String>) {
        val call = followService.updateSubscriberNotificationServiceType("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(UpdateServiceTypeTask(mSender, context, config, shareService, followService, notificationServiceType))
    }

    @Synchronized
    fun registerDevice(deviceToken: String, response: Response<String>) {
        val call = followService.updateSubscriberDeviceToken("")
        val requestId = call.request().url.toString()
        if (!validateSession(response, requestId)) {
            return
        }
        // Checked after the session, so with no network or no stored credentials an empty token
        // never reaches this error.
        if (deviceToken.isNullOrEmpty()) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        String.format(context.getString(R.string.validator_cannot_be_empty_or_null), "DeviceToken")
                    )
                )
            }
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(UpdateDeviceTokenTask(mSender, context, config, shareService, followService, deviceToken))
    }

    @Synchronized
    fun getSubscriberInfo(response: Response<SubscriberInfo>) {
        val call = followService.readSubscriber("")

        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadSubscriberTask(mSender, context, config, shareService, followService))
    }

    @Synchronized
    fun getSubscriptions(response: Response<List<SubscriptionInfo>>) {
        val call = followService.listSubscriberAccountSubscriptions("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ListSubscriptionsTask(mSender, context, config, shareService, followService))
    }

    @Synchronized
    fun getInvitationInfo(
        invitationId: UUID,
        response: Response<SubscriptionInvitationInfo>
    ) {
        val call = followService.readSubscriptionInvitationInfo("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadInvitationInfoTask(mSender, context, config, shareService, followService, invitationId))
    }

    @Synchronized
    fun getEvents(
        timestamps: List<SubscriptionLastSyncTimestamp>,
        response: Response<List<SubscriptionEvent>>
    ) {
        val call = followService.updateSubscriptionAlert("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadSubscriptionEventsTask(mSender, context, config, shareService, followService, timestamps))
    }

    @Synchronized
    fun dismissNotification(notificationId: UUID, response: Response<String>) {
        val call = followService.notificationReceived("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(NotificationReceivedTask(mSender, context, config, shareService, followService, notificationId))
    }

    @Synchronized
    fun removeSubscription(subscriptionId: UUID, response: Response<String>) {
        val call = followService.readSubscriptionPublisherImageInfo("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadPublisherImageTask(mSender, context, config, shareService, followService, subscriptionId))
    }

    @Synchronized
    fun endSubscription(subscriptionId: UUID, response: Response<String>) {
        val call = followService.cancelSubscription("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(CancelSubscriptionTask(mSender, context, config, shareService, followService, subscriptionId))
    }

    @Synchronized
    fun updateDisplayName(subscriptionDisplayName: SubscriptionDisplayName, response: Response<String>) {
        val call = followService.updateSubscriptionDisplayName("")
        val requestId = call.request().url.toString()
        // Either a null subscriptionId or a blank newValue rejects the request. The message embeds
        // the object's toString. Validation runs before the session check.
        if (subscriptionDisplayName.subscriptionId == null || subscriptionDisplayName.newValue.isNullOrBlank()) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        context.getString(R.string.validator_cannot_be_empty_or_null, subscriptionDisplayName.toString())
                    )
                )
            }
        } else if (validateSession(response, requestId)) {
            val mSender = createCallbackHandler(response)
            mSender.post(UpdateDisplayNameTask(mSender, context, config, shareService, followService, subscriptionDisplayName))
        }
    }

    @Synchronized
    fun cancelInvitation(invitationId: UUID, response: Response<String>) {
        val call = followService.readSubscriptionInvitationImageInfo("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadInvitationImageTask(mSender, context, config, shareService, followService, invitationId))
    }

    @Synchronized
    fun getServiceStatus(response: Response<String>) {
        val call = followService.acknowledgeAllSubscriberAlarms("")
        if (validateSession(response, call.request().url.toString())) {
            val mSender = createCallbackHandler(response)
            mSender.post(AcknowledgeAllAlarmsTask(mSender, context, config, shareService, followService))
        }
    }

    @Synchronized
    fun updateNotification(subscriptionId: UUID, notificationId: UUID, response: Response<String>) {
        val call = followService.readSubscriptionInvitationImageInfo("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(AcknowledgeAlarmTask(mSender, context, config, shareService, followService, subscriptionId, notificationId))
    }

    @Synchronized
    fun updateAlertSetting(subscriptionAlertSetting: SubscriptionAlertSetting, response: Response<String>) {
        val call = followService.updateSubscriptionAlert("")
        // All four string fields must be non-blank. Any single blank one makes the setting
        // invalid.
        val invalidAlert = subscriptionAlertSetting.alertId.isNullOrBlank()
            || subscriptionAlertSetting.alarmDelay.isNullOrBlank()
            || subscriptionAlertSetting.realarmDelay.isNullOrBlank()
            || subscriptionAlertSetting.sound.isNullOrBlank()
        var validAlert = !invalidAlert
        if (validAlert) {
            // delayInMinutes is read only to see whether it throws NumberFormatException. Its
            // value is discarded, and a throw marks the setting invalid.
            validAlert = try {
                subscriptionAlertSetting.delayInMinutes
                true
            } catch (nfe: NumberFormatException) {
                false
            }
        }
        val requestId = call.request().url.toString()
        // As with updateDisplayName, an invalid setting is reported before any network or
        // credential check.
        if (!validAlert) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        context.getString(R.string.validator_cannot_be_empty_or_null, subscriptionAlertSetting.toString())
                    )
                )
            }
        } else if (validateSession(response, requestId)) {
            val mSender = createCallbackHandler(response)
            mSender.post(UpdateAlertSettingTask(mSender, context, config, shareService, followService, subscriptionAlertSetting))
        }
    }

    @Synchronized
    fun acceptInvitation(invitationId: UUID, response: Response<UUID>) {
        val call = followService.acceptSubscriptionInvitation("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(AcceptInvitationTask(mSender, context, config, shareService, followService, invitationId))
    }

    @Synchronized
    fun getAlertSettings(
        subscriptionId: UUID,
        response: Response<SubscriptionAlertSettings>
    ) {
        val call = followService.readSubscriptionAlerts("")
        if (!validateSession(response, call.request().url.toString())) {
            return
        }
        val mSender = createCallbackHandler(response)
        mSender.post(ReadSubscriptionAlertsTask(mSender, context, config, shareService, followService, subscriptionId))
    }

    /**
     * Unlike the follow requests, this uses a ShareApi from ShareServiceFactory for the same host.
     * It checks only connectivity, not stored credentials, so it works before an account exists.
     */
    fun getSupportedCountries(code: String, response: Response<List<SupportedCountry>>) {
        synchronized(this) {
            val shareRepo: ShareServiceRepository? = config.shareServiceRepository
            val shareApi: ShareApi = ShareServiceFactory.instance(hostName)
            val call = shareApi.getSupportedCountries("")
            if (!checkConnectivity(response, call.request().url.toString())) {
                return
            }
            // code is declared non-null, so only the empty string is rejected. The check runs
            // after connectivity, so offline callers get the connectivity error instead.
            if (code.isNullOrEmpty()) {
                CloudErrors.factory.let { factory ->
                    response.onError(
                        factory.preConditionNotMet(
                            call.request().url.toString(),
                            String.format(
                                context.getString(R.string.validator_cannot_be_empty_or_null),
                                "code"
                            )
                        )
                    )
                }
                return
            }
            val mSender = createCallbackHandler(response)
            mSender.post(
                SupportedCountriesTask(
                    mSender,
                    context,
                    shareRepo!!,
                    shareService,
                    shareApi,
                    code
                )
            )
        }
    }

    /**
     * Takes no input, so the only pre-check is connectivity. Like getSupportedCountries, it does
     * not require stored credentials.
     */
    fun getSupportedLanguages(response: Response<List<SupportedLanguage>>) {
        synchronized(this) {
            val shareRepo: ShareServiceRepository? = config.shareServiceRepository
            val shareApi: ShareApi = ShareServiceFactory.instance(hostName)
            val call = shareApi.getSupportedLanguages()
            if (!checkConnectivity(response, call.request().url.toString())) {
                return
            }
            val mSender = createCallbackHandler(response)
            mSender.post(
                SupportedLanguagesTask(
                    mSender,
                    context,
                    shareRepo!!,
                    shareService,
                    shareApi
                )
            )
        }
    }

    /**
     * quitSafely lets messages that are already due be handled, then stops the looper. Handlers
     * made earlier by createCallbackHandler can then no longer deliver later results.
     */
    fun shutdown() {
        synchronized(this) {
            handlerThread.quitSafely()
        }
    }

    /**
     * A null response throws IllegalArgumentException at once, since there is nowhere to report an
     * error. Otherwise connectivity is checked first, then the stored credentials.
     */
    private fun <T> validateSession(response: Response<T>?, requestId: String?): Boolean {
        requireNotNull(response) { "Response cannot be null." }
        if (!checkConnectivity(response, requestId)) {
            return false
        }
        val credentials: Credentials = config.shareServiceRepository.readCredentials()
        val password: String? = credentials.password
        val accountId: String? = credentials.accountId
        // Both values must be non-empty. For example, a stored accountId of "" with any password
        // is reported as valid_subscriber_not_exists, and no task is posted.
        if (password.isNullOrEmpty() || accountId.isNullOrEmpty()) {
            CloudErrors.factory.let { factory ->
                response.onError(
                    factory.preConditionNotMet(
                        requestId,
                        context.getString(R.string.valid_subscriber_not_exists)
                    )
                )
            }
            return false
        }
        return true
    }

    // Task results arrive here: 1 carries the value, 2 and 3 carry a CloudErrorModel.
    private fun <T> createCallbackHandler(response: Response<T>?): MessageSender {
        // The handler is bound to handlerThread's looper, so every callback below runs on that
        // background thread. A what value other than 1, 2 or 3 throws IllegalArgumentException on
        // that thread.
        val handler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        // The cast to T is unchecked because of type erasure. A wrong payload type
                        // is not caught here and may fail later, wherever the caller uses the
                        // value.
                        response?.onSuccess(msg.obj as T)
                        return
                    }
                    // Code 3 tolerates a payload that is not a CloudErrorModel. In that case no
                    // onError is sent, but the time source is still reset.
                    3 -> {
                        val data = msg.obj
                        if (data is CloudErrorModel) {
                            val errorModel: CloudErrorModel = data as CloudErrorModel
                            if (errorModel is CloudErrorModel.RequestDenied
                                && errorModel.serverCode == ServerError.IntegrityCheckFailed
                            ) {
                                // A denied request whose server code is IntegrityCheckFailed
                                // resets the repository's expire-at value to 0 before the error is
                                // passed on.
                                getConfig().shareServiceRepository.updateExpireAt(0L)
                                Log.e("INTEGRITY CHECK FAILED", "Updating expire at")
                            }
                            response?.onError(errorModel)
                        }
                        // Runs for every code-3 message, whatever its payload type.
                        RequestSigner.resetTimeSource()
                        return
                    }
                    // Code 2 casts the payload directly. A non-CloudErrorModel payload throws
                    // ClassCastException before resetTimeSource runs, and the catch then reports a
                    // system error instead.
                    2 -> {
                        try {
                            val errorModel: CloudErrorModel = msg.obj as CloudErrorModel
                            if (errorModel is CloudErrorModel.RequestDenied
                                && errorModel.serverCode == ServerError.IntegrityCheckFailed
                            ) {
                                getConfig().shareServiceRepository.updateExpireAt(0L)
                            }
                            RequestSigner.resetTimeSource()
                            response?.onError(msg.obj as CloudErrorModel)
                            return
                        } catch (e: Exception) {
                            response?.onError(
                                CloudErrors.factory.systemError(
                                    e, context.getString(R.string.error_server_handling)
                                )
                            )
                            return
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown message type: ".plus(msg.what))
                }
            }
        }
        // The task posted by each request method receives this MessageSender, which wraps the
        // per-request handler.
        return MessageSender(handler)
    }

    /**
     * Public accessor. The callback handler also uses it to reach the repository when an integrity
     * check fails.
     */
    fun getConfig(): SubscriberServiceConfig {
        return config
    }

    /**
     * All seven fields must be non-blank. For example, a deviceModel of "  " makes the whole
     * RuntimeInformation invalid. createAccount and updateRuntimeInfo both depend on this check.
     */
    private fun isRuntimeInfoValid(information: RuntimeInformation): Boolean {
        return !information.appName.isNullOrBlank()
            && !information.appVersion.isNullOrBlank()
            && !information.appNumber.isNullOrBlank()
            && !information.deviceOsName.isNullOrBlank()
            && !information.deviceModel.isNullOrBlank()
            && !information.deviceManufacturer.isNullOrBlank()
            && !information.deviceOsVersion.isNullOrBlank()
    }
}
