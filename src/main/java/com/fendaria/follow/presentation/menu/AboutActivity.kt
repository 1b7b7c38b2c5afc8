package com.fendaria.follow.presentation.menu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.configureActionBar
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

class AboutActivity : BaseActivity() {
    @Inject
    lateinit var shareServiceRepository: ShareServiceRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        configureActionBar(supportActionBar, R.string.about)
        findViewById<View>(R.id.termsOfUse).setOnClickListener(AboutLinkClickListener(0, this))
        findViewById<View>(R.id.privacyPolicy).setOnClickListener(AboutLinkClickListener(1, this))

        // Each row is a container holding aboutItemTitle and aboutItemSubtitle. The outer id picks
        // the row and the inner id picks the text field, so the same inner ids repeat across rows.
        findViewById<View>(R.id.softwareNumber).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_software_number_title)
        findViewById<View>(R.id.softwareNumber).findViewById<TextView>(R.id.aboutItemSubtitle).text = appConfig.softwareNumber

        findViewById<View>(R.id.softwareVersion).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_software_version_title)
        val versionNumberString: String
        // versionName can be null; then the upper-cased localized "unknown" string is shown
        // instead, also cut by take(5) below.
        if (packageManager.getPackageInfo(packageName, 0).versionName != null) {
            versionNumberString = packageManager.getPackageInfo(packageName, 0).versionName
        } else {
            versionNumberString = getString(R.string.unknown).toUpperCase()
        }
        // keep only the first five characters of the version name
        val versionNumberSubstr = versionNumberString.take(5)
        findViewById<View>(R.id.softwareVersion).findViewById<TextView>(R.id.aboutItemSubtitle).text = versionNumberSubstr

        findViewById<View>(R.id.accountId).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_account_id_title)
        findViewById<View>(R.id.accountId).findViewById<TextView>(R.id.aboutItemSubtitle).text = account.getAccountName()

        findViewById<View>(R.id.copyRight).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_copyright_title)
        findViewById<View>(R.id.copyRight).findViewById<TextView>(R.id.aboutItemSubtitle).text = getString(R.string.about_menu_copyright, getString(R.string.copyright_symbol), getString(R.string.copyright_year))

        // The two link rows get titles only; their subtitles are not set here.
        findViewById<View>(R.id.termsOfUse).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_terms_of_use_title)
        findViewById<View>(R.id.privacyPolicy).findViewById<TextView>(R.id.aboutItemTitle).text = getString(R.string.about_menu_privacy_policy_title)

        // Disable accessibility for these items
        disableAccessibility(findViewById<View>(R.id.softwareNumber))
        // Only the four information rows get the delegate; termsOfUse and privacyPolicy keep their
        // default accessibility handling.
        disableAccessibility(findViewById<View>(R.id.softwareVersion))
        disableAccessibility(findViewById<View>(R.id.accountId))
        disableAccessibility(findViewById<View>(R.id.copyRight))
    }

    /**
     * The toolbar home (up) arrow acts as back and consumes the event; all other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Disable accessibility for the given item
    private fun disableAccessibility(view: View) {
        // Each call installs a new delegate, replacing any delegate the view already had.
        view.accessibilityDelegate = DisabledNodeAccessibilityDelegate()
    }

    override fun getPageName(): String = "Menu - About Screen"

    /**
     * type 0 opens the terms of use and 1 opens the privacy policy; any other value throws
     * NullPointerException. activity is typed Any and cast to AboutActivity in each branch, so any
     * other object fails with ClassCastException. After the cast, Kotlin's smart cast gives access
     * to shareServiceRepository and appConfig.
     */
    class AboutLinkClickListener(private val type: Int, private val activity: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    val termsOfUseIntent = Intent(activity as AboutActivity, WebViewActivity::class.java)
                    termsOfUseIntent.putExtra("webViewUrl", ErrorDialogHelper.buildShareUrl(activity.applicationContext, R.string.terms_of_use_url, activity.shareServiceRepository, activity.appConfig))
                    // The title is passed as a string resource id (an Int), not as text, so the
                    // receiver must read it as an int extra.
                    termsOfUseIntent.putExtra("webViewTitle", R.string.about_menu_terms_of_use_title)
                    termsOfUseIntent.putExtra("from_about", true)
                    // overridePendingTransition on the next line runs whether or not startIfOnline
                    // actually started the activity.
                    AboutActivity.startIfOnline(activity, termsOfUseIntent)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                1 -> {
                    val privacyPolicyIntent = Intent(activity as AboutActivity, WebViewActivity::class.java)
                    privacyPolicyIntent.putExtra("webViewUrl", ErrorDialogHelper.buildShareUrl(activity.applicationContext, R.string.privacy_practices_url, activity.shareServiceRepository, activity.appConfig))
                    privacyPolicyIntent.putExtra("webViewTitle", R.string.about_menu_privacy_policy_title)
                    privacyPolicyIntent.putExtra("from_about", true)
                    AboutActivity.startIfOnline(activity, privacyPolicyIntent)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Marks the node as disabled for accessibility
    class DisabledNodeAccessibilityDelegate : View.AccessibilityDelegate() {
        /**
         * super fills the node first, so only its enabled state is overridden; a null info is left
         * untouched.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.isEnabled = false // call isEnabled = false to disable this view for accessibility
        }
    }

    companion object {

        /**
         * Starts the intent when a network connection is available, otherwise shows the no internet dialog.
         */
        @JvmStatic
        fun startIfOnline(context: AboutActivity, intent: Intent) {
            // The same test as in LegalPopupPresenter: a null activeNetworkInfo counts as offline,
            // and the no-internet dialog is shown instead of starting the intent.
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            val isConnected = activeNetwork != null && activeNetwork.isConnected

            if (isConnected) {
                context.startActivity(intent)
            } else {
                ErrorDialogHelper.showNoInternetDialog(context)
            }

        }
    }
}
