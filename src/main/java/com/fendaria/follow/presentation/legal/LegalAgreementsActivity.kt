/*
 * Shows the legal agreements page in a WebView and records the user's acceptance. Each onResume
 * fetches the page URL off the main thread through LegalAgreementsManager, then loadEula runs on
 * the UI thread; a null URL or a load error sends the user to LegalTimeoutActivity. The page
 * reports acceptance by calling postAndroidMessage on the JavaScript bridge with a JSON message.
 * The process-wide acceptanceGiven flag decides whether acceptance returns to the screen
 * underneath (onAcceptedAll) or moves forward to ProductOverviewActivity, and while it is set the
 * back press does nothing.
 */
package com.fendaria.follow.presentation.legal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.sharer.LegalAgreementsManager
import com.fendaria.follow.presentation.ProductActivity
import com.fendaria.follow.presentation.menu.ProductOverviewActivity
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity
import com.fendaria.follow.presentation.utils.isOus
import com.fendaria.follow.region3.mgdl.R
import com.google.gson.annotations.SerializedName
import javax.inject.Inject

class LegalAgreementsActivity : ProductActivity() {

    @Inject
    lateinit var legal: LegalAgreementsManager

    companion object {
        /**
         * Kept in the companion, so every instance shares it for the life of the process; it is
         * set from outside through setAcceptanceGiven and reset to false by onAcceptedAll once
         * acceptance is recorded.
         */
        private var acceptanceGiven = false

        fun isAcceptanceGiven(): Boolean {
            return acceptanceGiven
        }

        fun setAcceptanceGiven(accepted: Boolean) {
            acceptanceGiven = accepted
        }

        fun hideProgress(activity: LegalAgreementsActivity) {
            val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
            progress.visibility = View.GONE
        }

        /**
         * Used when the screen was opened with acceptanceGiven set: it records acceptance, clears
         * the flag so a later visit follows the normal forward route, then closes this screen.
         */
        fun onAcceptedAll(activity: LegalAgreementsActivity) {
            activity.legal.markUserAccepted()
            acceptanceGiven = false
            // Back to the sharer screen the popup was shown on, which lies under this one.
            activity.finish()
            activity.navigateBack()
        }
    }

    /** Loads a legal webview url in the EULA web view */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadEula(url: String) {
        // Caching is turned off so each load fetches the current agreement text from the network.
        findViewById<WebView>(R.id.eulaWebView).settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        findViewById<WebView>(R.id.eulaWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The spinner made visible in onCreate stays up until the page finishes or fails
                // to load.
                hideProgress(this@LegalAgreementsActivity)
            }

            // This overload is called for failures of any resource the page requests, not only the
            // main frame, so any failed request ends this screen and opens LegalTimeoutActivity.
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                // A cache-miss error is ignored: the progress bar stays visible and no redirect
                // happens.
                if ("net::ERR_CACHE_MISS" == error?.description)
                    return

                hideProgress(this@LegalAgreementsActivity)
                // Loading a blank page replaces whatever error page the WebView would otherwise
                // show before the timeout screen opens.
                view?.loadUrl("about:blank")
                this@LegalAgreementsActivity.startActivity(Intent(this@LegalAgreementsActivity, LegalTimeoutActivity::class.java))
                navigateForward()
                finish()
            }
        }

        // JavaScript must be on for the page script to reach the bridge registered below.
        findViewById<WebView>(R.id.eulaWebView).settings.javaScriptEnabled = true
        // The page script calls fendariaAndroid.postAndroidMessage, so this name must match the
        // script.
        findViewById<WebView>(R.id.eulaWebView).addJavascriptInterface(JavascriptBridge(), "fendariaAndroid")
        findViewById<WebView>(R.id.eulaWebView).loadUrl(url)
    }

    /** Navigates to the overview intro screen unless acceptance was given */
    override fun onBackPressed() {
        // While acceptanceGiven is set, the back press is consumed and the user stays here;
        // otherwise the overview intro screen opens. super is never called, so back never finishes
        // this activity by itself.
        if (!acceptanceGiven) {
            this.startActivity(Intent(this@LegalAgreementsActivity, ProductOverviewIntroActivity::class.java))
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.legal_agreements_activity)
        val progress = findViewById<ProgressBar>(R.id.progressBar)
        // Stays visible until the WebViewClient set in loadEula hides it, on page finish or on a
        // load error.
        progress.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        // The URL lookup runs on the network I/O executor every time the screen resumes; the
        // WebView is only touched back on the UI thread through runOnUi.
        appExecutors.runOnNetworkIo {
            val url = legal.getLegalWebviewUrl(isOus())
            // A null URL is handled like a failed page load: the timeout screen opens and this
            // screen is finished.
            if (url == null) {
                this@LegalAgreementsActivity.startActivity(Intent(this@LegalAgreementsActivity, LegalTimeoutActivity::class.java))
                navigateForward()
                finish()
            } else {
                appExecutors.runOnUi { loadEula(url) }
            }
        }
    }

    /** Receives messages posted by the EULA page */
    private inner class JavascriptBridge() {
        /**
         * Called by the page script; WebView runs such methods on its own background thread, not
         * the main thread.
         */
        @JavascriptInterface
        @Suppress("unused")
        fun postAndroidMessage(json: String) {
            // An accepted message looks like
            // {"EventType":"Acceptance","Response":{"AreAllAccepted":true}}. Any other event type,
            // a missing Response or AreAllAccepted set to false leaves the screen as it is.
            val msg = gson.fromJson(json, AcceptanceMessage::class.java)

            if (msg.getEventType() == "Acceptance" && msg.getResponse()?.isAllAccepted() == true) {
                // With the flag set, acceptance goes back to the screen below; without it,
                // acceptance is recorded and the user moves on to the product overview.
                if (isAcceptanceGiven()) {
                    onAcceptedAll(this@LegalAgreementsActivity)
                } else {
                    legal.markUserAccepted()
                    startActivity(Intent(this@LegalAgreementsActivity, ProductOverviewActivity::class.java))
                    navigateForward()
                }
            }

            val emptyMessage = AcceptanceMessage()
            emptyMessage.setEventType("")
            val emptyResponse = AcceptanceMessage.AcceptanceResponse()
            emptyResponse.setAllAccepted(false)
            emptyMessage.setResponse(emptyResponse)
        }
    }

    /** Override to provide the followed screen's page name. */
    override fun getPageName() = "Legal Agreements Screen"

    /**
     * Gson target for the bridge JSON; the SerializedName keys must match the page's field names
     * exactly. Fields absent from the JSON keep their defaults: null for both references and false
     * for AreAllAccepted.
     */
    private class AcceptanceMessage {
        @SerializedName("Response")
        private var response: AcceptanceResponse? = null
        @SerializedName("EventType")
        private var eventType: String? = null

        fun getEventType(): String? {
            return eventType
        }

        fun getResponse(): AcceptanceResponse? {
            return response
        }

        fun setEventType(eventType: String) {
            this.eventType = eventType
        }

        fun setResponse(response: AcceptanceResponse) {
            this.response = response
        }

        class AcceptanceResponse {
            @SerializedName("AreAllAccepted")
            private var allAccepted: Boolean = false

            fun isAllAccepted(): Boolean {
                return allAccepted
            }

            fun setAllAccepted(allAccepted: Boolean) {
                this.allAccepted = allAccepted
            }
        }
    }
}
