/*
 * Shows a web page whose URL and title resource come from the starting intent, with a progress bar
 * until loading ends. A WebViewClient routes links containing ".pdf" through the Google Docs
 * viewer. On viewer pages it also runs two scripts that hide page elements once loading finishes.
 * The page loads in onResume rather than onCreate, so it reloads each time the screen returns to
 * the foreground. Each resume and pause logs a display event carrying the URL.
 */
package com.fendaria.follow.presentation.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R

class WebViewActivity : BaseActivity() {
    /**
     * Set in onCreate and read in onResume and onPause, which always run after it.
     */
    private lateinit var urlToOpen: String
    private var titleResId = 0

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Callers may pass a different layout through contentViewId, but it must still contain the
        // toolbar, progressBar and webView ids used below.
        setContentView(intent.getIntExtra("contentViewId", R.layout.web_view_activity))

        // The extras must carry webViewTitle as an Int and webViewUrl as a String; if a key is
        // missing or has another type, the cast throws and onCreate fails.
        titleResId = intent.extras?.get("webViewTitle") as Int

        urlToOpen = intent.extras?.get("webViewUrl") as String

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, titleResId)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // Runs after the viewer page has loaded, so the hiding scripts act on the rendered
            // document. Each script hides only the first element of its class and does nothing if
            // none is found.
            override fun onPageFinished(view: WebView, url: String) {
                // Special handling for PDFs opened via the Google Docs viewer
                if (url.contains(".pdf") && url.startsWith("https://drive.google.com/viewerng/viewer?url=")) {
                    // Hide Google Docs viewer elements
                    findViewById<WebView>(R.id.webView).loadUrl("javascript:(function() {var x=document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b'); if (x.length > 0){ x[0].style.visibility='hidden'; }})()")
                    findViewById<WebView>(R.id.webView).loadUrl("javascript:(function() {var x=document.getElementsByClassName('ndfHFb-c4YZDc-nJjxad-nK2kYb-i5oIFb'); if (x.length > 0){ x[0].style.visibility='hidden'; }})()")
                }

                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                // INVISIBLE keeps the bar's layout space, unlike hideProgressBar on the error
                // path, which uses GONE.
                progressBar.visibility = View.INVISIBLE
                val webView = findViewById<WebView>(R.id.webView)
                webView.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                hideProgressBar()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // If url points to a pdf, use Google Docs viewer, otherwise open url normally
                return if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/viewerng/viewer?url=")) {
                    findViewById<WebView>(R.id.webView).loadUrl("https://drive.google.com/viewerng/viewer?url=" + url)
                    true
                } else {
                    false
                }
            }
        }

        webView.settings.javaScriptEnabled = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        logDisplayScreenEvent(false, urlToOpen)
    }

    override fun onResume() {
        super.onResume()
        logDisplayScreenEvent(true, urlToOpen)
        // Loading here rather than in onCreate restarts the page from urlToOpen on every resume,
        // so navigation inside the page is lost.
        findViewById<WebView>(R.id.webView).loadUrl(urlToOpen)
    }

    override fun getPageName(): String {
        return ""
    }

    private fun hideProgressBar() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
    }
}
