/*
 * Base class for clients of a share service that checks connectivity and the stored access token
 * before requests. It owns a HandlerThread, started in the constructor, whose looper runs every
 * response handler made by createResponseHandler. ensureLoggedIn accepts a stored token and
 * otherwise falls back to one shared CredentialsValidator. setUserCredentials clears the stored
 * token and account id and replaces that validator. Results come back as messages: what 1 is
 * success, 2 is error, 3 is ignored.
 */
package share.session

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.api.UserCredentialsRegister
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.common.service.core.model.ShareConfig
import com.fendaria.follow.region3.mgdl.R
import app.timestamp.CloudErrors
import app.timestamp.CredentialsValidator
import app.timestamp.DeviceKeyRegistrar
import app.timestamp.MessageSender
import app.timestamp.RequestSigner
import app.time.UtcTimestamps
import app.maintenance.CleanupException
import java.util.Date

abstract class ShareClient(private val shareConfig: ShareConfig, private val context: Context) : UserCredentialsRegister {
    private val syncHelper = DeviceKeyRegistrar(shareConfig, context)
    private var loginTask: CredentialsValidator? = null
    protected lateinit var handlerThread: HandlerThread

    init {
        // The current time is appended so threads made by separate instances get different names;
        // the thread must be started before any handler can use its looper.
        handlerThread = HandlerThread("d.b.c.b.a-${Date().time}", 1)
        handlerThread.start()
        // The signer's hostname is set here, once for each client created.
        RequestSigner.setHostname(shareConfig.shareServiceRepository.hostName)
    }

    private fun isNetworkUnavailable(): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo

        // Reports unavailable when there is no active network or it is not connected.
        return networkInfo == null || !networkInfo.isConnected
    }

    /**
     * Returns false and sends a connectivity error to the response when offline. It returns true
     * when a non-empty access token is stored. Otherwise it returns isValid from a validator built
     * once and reused; that validator's handler has no response, so its success and error messages
     * reach no caller.
     */
    protected fun <T> ensureLoggedIn(response: Response<T>, url: String): Boolean {

        var isCredentialValid = false
        if (isNetworkUnavailable()) {
            val error = CloudErrors.factory.connectivityError(url, context.getString(R.string.share_no_internet))
            response.onError(error)
            return isCredentialValid
        }

        isCredentialValid = UtcTimestamps.isNotEmpty(shareConfig.shareServiceRepository.readUamAccessToken())

        if (!isCredentialValid) {
            if (loginTask == null) {
                loginTask = CredentialsValidator(shareConfig, createResponseHandler<Any>(null), context)
            }

            isCredentialValid = loginTask!!.isValid
        }

        return isCredentialValid
    }

    protected fun getSyncHelper(): DeviceKeyRegistrar {
        return syncHelper
    }

    protected fun getShareConfig(): ShareConfig {
        return shareConfig
    }

    /**
     * Synchronized so concurrent calls replace the token, account id and validator one after
     * another. When offline, the error goes to the sync listener and the stored credentials stay
     * as they were.
     */
    @Synchronized
    @Throws(CleanupException::class)
    override fun setUserCredentials(accountName: String, password: String) {
        if (isNetworkUnavailable()) {

            val cloudErrorModel = CloudErrors.factory.connectivityError("", context.getString(R.string.share_no_internet))
            shareConfig.shareSyncServiceListener.onUnrecoverableError(cloudErrorModel)
            return
        }

        // The token and account id are blanked before the new validator is built, so
        // ensureLoggedIn sees no token until new ones are stored.
        shareConfig.shareServiceRepository.updateUamAccessToken("")
        shareConfig.shareServiceRepository.updateUamAccountId("")
        loginTask = CredentialsValidator(accountName, password, shareConfig, createResponseHandler<Any>(null), context)
    }

    protected fun <T> createResponseHandler(response: Response<T>?): MessageSender {
        val handler = object : Handler(handlerThread.looper) {
            @Suppress("UNCHECKED_CAST")
            override fun handleMessage(message: Message) {
                when (message.what) {
                    // The cast to T is unchecked because of type erasure, so a wrong payload type
                    // is not caught here; a null response drops the result.
                    1 -> response?.onSuccess(message.obj as T)
                    2 -> {
                        var cloudErrorModel: CloudErrorModel
                        try {
                            // A payload that is not a CloudErrorModel throws here and is replaced
                            // by a system error. On a denial for a failed integrity check, the
                            // stored expiry is set to 0.
                            cloudErrorModel = message.obj as CloudErrorModel
                            if (cloudErrorModel is CloudErrorModel.RequestDenied && cloudErrorModel.serverCode === ServerError.IntegrityCheckFailed) {
                                getShareConfig().shareServiceRepository.updateExpireAt(0L)
                            }
                        } catch (e: Exception) {
                            cloudErrorModel = CloudErrors.factory.systemError(e, getContext().getString(R.string.error_server_handling))
                        }
                        // The signer's time source is reset on every error, whether or not the
                        // cast succeeded, and before the response is told.
                        RequestSigner.resetTimeSource()
                        response?.onError(cloudErrorModel)
                    }
                    3 -> {
                    }
                    else -> throw IllegalArgumentException("Unknown message type: " + message.what)
                }
            }
        }

        return MessageSender(handler)
    }

    protected fun getContext(): Context {
        return context
    }
}
