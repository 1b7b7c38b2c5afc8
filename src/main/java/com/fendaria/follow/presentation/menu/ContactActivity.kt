/*
 * Shows the Contact screen's two rows, tech support and request callback, and gives each a
 * ContactClickListener that calls back into this activity through the companion functions. Dialing
 * needs READ_PHONE_STATE first. When it is missing, the request is made and
 * onRequestPermissionsResult retries the dial after a grant. The callback page opens only when a
 * connected network exists. Back and the toolbar home button both start DashboardActivity and
 * finish this screen.
 */
package com.fendaria.follow.presentation.menu

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R

class ContactActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, R.string.contact)

        // Both rows include a layout with the same aboutItemTitle id, so each title is looked up
        // inside its own row view rather than from the activity.
        val callTechSupportLayout: View = findViewById(R.id.callTechSupport)
        val callTechSupportTitle: TextView = callTechSupportLayout.findViewById(R.id.aboutItemTitle)
        val callTechSupportString = getString(R.string.about_menu_call_tech_support)
        callTechSupportTitle.text = callTechSupportString

        val requestCallbackLayout: View = findViewById(R.id.requestCallback)
        val requestCallbackTitle: TextView = requestCallbackLayout.findViewById(R.id.aboutItemTitle)
        val requestCallbackString = getString(R.string.about_menu_online_support)
        requestCallbackTitle.text = requestCallbackString

        findViewById<View>(R.id.callTechSupport).setOnClickListener(ContactClickListener(0, this))
        findViewById<View>(R.id.requestCallback).setOnClickListener(ContactClickListener(1, this))
    }

    private fun openRequestCallbackPage() {
        val browse = Intent(this, WebViewActivity::class.java)
        // The title is passed as a string resource id, an Int, while the URL is passed as resolved
        // text.
        browse.putExtra("webViewTitle", R.string.about_menu_online_support)
        browse.putExtra("webViewUrl", getString(R.string.request_callback_url))
        browse.putExtra("from_contact", true)
        val connectivityManager: ConnectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, so both no network and an
        // unconnected one show the no-internet dialog and drop the intent.
        if (networkInfo == null || !networkInfo.isConnected) {
            ErrorDialogHelper.showNoInternetDialog(this)
        } else {
            startActivity(browse)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private fun showOusContactDialog() {
        AlertDialog.Builder(this).setMessage(R.string.contact_support_for_OUS_dialog_message)
            .setPositiveButton(R.string.ok, null).show()
    }

    private fun dialTechSupport() {
        // This check comes before the phone type check, so even a device without telephony must
        // grant the permission before it sees the fallback dialog.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1 must match the check in onRequestPermissionsResult, which repeats the
            // dial after the grant.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                1
            )
            return
        }

        val telephonyManager: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val isPhone: Int = telephonyManager.phoneType
        // A phoneType of 0 is TelephonyManager.PHONE_TYPE_NONE. Such devices get the number in a
        // non-cancelable dialog that only OK closes.
        if (isPhone != 0) {
            // Strips spaces and control characters from both ends of the number
            val phoneNumber: String = getString(R.string.tech_support_phone_number).trim { it <= ' ' }
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } else {
            AlertDialog.Builder(this).setTitle(R.string.menu_title)
                .setMessage(R.string.tech_support_phone_number)
                .setPositiveButton(R.string.ok, null).setCancelable(false).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only a grant of the single requested permission retries the dial. A denial or an empty
        // result array does nothing.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialTechSupport()
        }
    }

    override fun onBackPressed() {
        // Back always starts DashboardActivity rather than returning to whatever lies below in the
        // task. finish() removes this screen, and the left-slide pair reverses the forward
        // animation.
        startActivity(Intent(this, DashboardActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun getPageName() = "Menu - Contact Screen"

    companion object {
        /**
         * A companion object can call the class's private methods, which is how
         * ContactClickListener reaches them.
         */
        fun handleCallTechClick(activity: ContactActivity) {
            activity.dialTechSupport()
        }

        fun handleRequestCallbackClick(activity: ContactActivity) {
            activity.openRequestCallbackPage()
        }

        fun handleOusClick(activity: ContactActivity) {
            activity.showOusContactDialog()
        }
    }
}
