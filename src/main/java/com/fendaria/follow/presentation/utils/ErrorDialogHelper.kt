/*
 * Shows simple error dialogs and builds a share URL that carries locale and app details. Each
 * dialog method builds an AlertDialog with a single OK button and recolors that button once the
 * dialog is shown. getLanguageCode supplies the language part of the URL.
 */
package com.fendaria.follow.presentation.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import app.sharer.AppConfig
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.follow.region3.mgdl.R
import java.util.Locale

object ErrorDialogHelper {

    fun showNoInternetDialog(context: Context, color: Int = ContextCompat.getColor(context, R.color.buttonTextEnabled)) {
        val builder = AlertDialog.Builder(context)
        // lateinit lets the OK button's lambda dismiss a dialog that is only assigned once create
        // returns.
        lateinit var errorDialog: AlertDialog
        errorDialog = builder.setTitle(context.getString(R.string.dialog_no_internet_title))
            .setMessage(context.getString(R.string.dialog_no_internet_text))
            .setPositiveButton(context.getString(R.string.ok)) { _, _ -> errorDialog.dismiss() }
            .create()
        // The button is not available before the dialog is shown, so its color is set in the show
        // listener.
        errorDialog.setOnShowListener {
            errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        }
        errorDialog.show()
    }

    fun showServerErrorDialog(context: Context, color: Int) {
        val builder = AlertDialog.Builder(context)
        lateinit var errorDialog: AlertDialog
        errorDialog = builder.setTitle(context.getString(R.string.dialog_server_error_title))
            .setMessage(context.getString(R.string.dialog_server_error_text))
            .setPositiveButton(context.getString(R.string.ok)) { _, _ -> errorDialog.dismiss() }
            .create()
        errorDialog.setOnShowListener {
            errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        }
        errorDialog.show()
    }

    /**
     * Locale can report legacy codes for some languages. These three are mapped to their current
     * codes, so iw becomes he, and any other code passes through unchanged.
     */
    fun getLanguageCode(): String {
        val rawCode = Locale.getDefault().language

        return when (rawCode) {
            "iw" -> "he"
            "ji" -> "yi"
            "in" -> "id"
            else -> rawCode
        }
    }

    fun buildShareUrl(context: Context, baseUrl: Int, shareServiceRepository: ShareServiceRepository, appConfig:AppConfig): String {
        // When isOus() is false, the plain base string is returned with no query part.
        if (isOus()) {
            val lc = getLanguageCode()
            val cc = shareServiceRepository.getCountryCode()
            val an = appConfig.softwareNumber
            val av = appConfig.versionName
            // The parameters are appended in a fixed order: lc from the locale, cc from the
            // repository, and an and av from appConfig.
            return context.getString(baseUrl) + "?lc=" + lc + "&cc=" + cc + "&an=" + an + "&av=" + av
        }
        return context.getString(baseUrl)
    }
}
