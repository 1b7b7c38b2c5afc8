/*
 * Lists FAQ entries fetched from a server and opens each one in WebViewActivity. onCreate reads a
 * title resource and a JSON URL from the intent extras, shows a tinted spinner and starts an
 * asynchronous Retrofit GET. The callback turns each FaqItems into a FaqEntry, copies the list
 * into the inner adapter and hides the spinner. Items with a missing field are skipped and
 * reported, and a failed request shows a no-internet dialog only when the device is offline. Back
 * and the toolbar home button both return to HelpActivity.
 */
package com.fendaria.follow.presentation.menu.faq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.menu.HelpActivity
import com.fendaria.follow.presentation.menu.WebViewActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FaqListActivity : BaseActivity() {
    private var progressBarColor: Int = 0
    private var buttonTextColor: Int = 0
    private lateinit var urlToOpen: String
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var faqRecyclerView: RecyclerView
    private val faqItems = ArrayList<FaqEntry>()
    /**
     * Built when the activity object is constructed. The base URL comes from the share.webUrl
     * system property, with a built-in default. An absolute URL passed to fetchFaq replaces that
     * base; a relative one is resolved against it.
     */
    private val faqService: FaqService = Retrofit.Builder()
                    .baseUrl(System.getProperty("share.webUrl", "https://www.vendor.example/"))
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .build().create(FaqService::class.java)
    private var adapter: FaqAdapter = FaqAdapter()

    init {
        faqItems.clear()
    }

    override fun getPageName(): String {
        return StringBuilder("Help Menu - ")
            .append(getString(R.string.about_menu_faqs_title))
            .toString()
    }

    override fun onBackPressed() {
        this.startActivity(Intent(this, HelpActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.faq_list_activity)

        faqRecyclerView = findViewById(R.id.faqRecyclerView)
        layoutManager = LinearLayoutManager(this)
        faqRecyclerView.layoutManager = layoutManager

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Both extras are required: webViewTitle is a string resource id and webViewUrl is the
        // JSON address. A missing bundle or key makes the cast throw, because null cannot be cast
        // to Int or String.
        val webViewTitle: Int = intent.extras?.get("webViewTitle") as Int
        PresentationHelpers.configureActionBar(supportActionBar, webViewTitle)
        urlToOpen = intent.extras?.get("webViewUrl") as String

        progressBarColor = ContextCompat.getColor(this, R.color.settingProgressBar)
        buttonTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val progressDrawable = progressBar.indeterminateDrawable
        // SRC_IN keeps the spinner drawable's shape and paints it in progressBarColor.
        progressDrawable!!.setColorFilter(PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN))

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be changed inside them.
        faqService.fetchFaq(urlToOpen)
                .enqueue(object: Callback<FaqResponse> {
                    override fun onFailure(call: Call<FaqResponse>, t: Throwable) {
                        // Network and parsing failures arrive here; showOfflineError shows a
                        // dialog only when no network is connected, and otherwise shows nothing.
                        showOfflineError(this@FaqListActivity)
                    }

                    override fun onResponse(call: Call<FaqResponse>, response: Response<FaqResponse>) {
                        val faqResponse = response.body()
                        // Only a non-empty item list is handled; a null body, as an error status
                        // gives, takes no action here.
                        if(faqResponse?.get() != null && faqResponse.get()!!.isNotEmpty()) {
                            for(i in 0 until faqResponse.get()!!.size) {
                                // title is read before webViewUrl, so an item missing both reports
                                // only Title. Each bad item is skipped, recorded through
                                // bulkDataUtil with the URL and the message, and opens the server
                                // error dialog once per bad item.
                                try {
                                        faqItems.add(FaqEntry(faqResponse.get()!![i].title,
                                                                    faqResponse.get()!![i].webViewUrl))
                                 } catch(exception: FaqFieldException) {
                                        bulkDataUtil.addFaqFieldFailureCommunicationRecord(urlToOpen, exception.message)
                                        ErrorDialogHelper.showServerErrorDialog(this@FaqListActivity, this@FaqListActivity.buttonTextColor)
                                 }
                            }

                            // replaceItems copies the collected entries into the adapter's own
                            // list. Attaching the adapter only after it is filled lets the first
                            // layout show every entry.
                            adapter.replaceItems(faqItems)
                            faqRecyclerView.adapter = adapter

                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        }
                    }
                })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Inner, so it can read the activity's faqItems as well as its own items copy.
     */
    private inner class FaqAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items: MutableList<FaqEntry> = ArrayList()

        override fun getItemCount(): Int {
            return faqItems.size
        }

        fun replaceItems(newItems: List<FaqEntry>) {
            items.clear()
            items.addAll(newItems)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only ever creates FaqViewHolder, so this cast holds.
            val viewHolder = holder as FaqViewHolder
            val item = items[position]
            viewHolder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_recycler_view_item, parent, false)
            // The parent's context is used to start WebViewActivity; openWebView casts it to
            // Activity for the slide transition.
            return FaqViewHolder(parent.context, itemView)
        }

    }

    /**
     * Nested rather than inner, so the holder keeps no activity reference except the context
     * passed in.
     */
    class FaqViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.faqTitle)

        fun bind(item: FaqEntry) {
            titleView.text = item.title

            // The listener is replaced on every bind, so a recycled row opens the entry it
            // currently shows.
            itemView.setOnClickListener {
                // WebViewActivity receives the entry URL, the FAQ title resource and the FAQ
                // web-view layout id.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", item.url)
                intent.putExtra("webViewTitle", R.string.about_menu_faqs_title)
                intent.putExtra("contentViewId", R.layout.faq_web_view_activity)

                openWebView(context, intent)
            }
        }

        private fun openWebView(context: Context, intent:Intent) {
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo

            // activeNetworkInfo is null when there is no default network; in that case a
            // no-internet dialog is shown instead of opening the page.
            if(activeNetwork == null || !activeNetwork.isConnected) {
                ErrorDialogHelper.showNoInternetDialog(context, ContextCompat.getColor(context, R.color.buttonTextEnabled))

                return
            }

            // from_faq is added only after the connectivity check passes.
            intent.putExtra("from_faq", true)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    companion object {
        /**
         * Called from onFailure. A failure while a network is connected shows no dialog, and the
         * spinner keeps running.
         */
        fun showOfflineError(context: FaqListActivity) {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo

            if (activeNetwork == null || !activeNetwork.isConnected) {
                ErrorDialogHelper.showNoInternetDialog(
                    context,
                    ContextCompat.getColor(context, R.color.buttonTextEnabled)
                )
            }
        }
    }
}
