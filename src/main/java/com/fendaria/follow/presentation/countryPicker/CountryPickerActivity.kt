/*
 * Shows the supported countries in a list, lets the user pick one and passes the choice to
 * CountryPickerPresenter. onCreate builds the presenter with the injected managers and the
 * inherited account and executors, wires the list to the inner adapter, then asks for the
 * countries while a progress bar spins. The presenter answers through the inner
 * CountryPickerScreen, which fills the adapter, records a saved choice or shows a dialog that
 * closes the task. The adapter and the activity share selectedCountryCode and the next button:
 * binding the selected row enables the button and makes its click submit that code.
 */
package com.fendaria.follow.presentation.countryPicker

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sdk.ConnectivityChecker
import app.sharer.LegalAgreementsManager
import com.fendaria.common.service.core.model.SupportedCountry
import com.fendaria.follow.presentation.ProductActivity
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

class CountryPickerActivity : ProductActivity() {

    @Inject
    lateinit var legal: LegalAgreementsManager

    @Inject
    lateinit var internet: ConnectivityChecker

    private lateinit var presenter: CountryPickerPresenter
    private lateinit var adapter: CountryListAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only when the selected row is bound, which also makes the next button clickable, so
     * the button's click never reads it unset.
     */
    private lateinit var selectedCountryCode: String

    override fun getPageName(): String {
        return "Country Picker Screen"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_picker)

        val view = CountryPickerScreen()
        presenter = CountryPickerPresenter(
            view,
            account,
            appExecutors,
            legal,
            internet
        )

        adapter = CountryListAdapter()
        recyclerView = findViewById(R.id.countryPickerRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Called after the adapter is assigned, because the result arrives in showCountries, which
        // writes into the adapter.
        presenter.loadCountries()

        // The next button stays disabled until a country is selected
        findViewById<View>(R.id.countryPickerNextButton).findViewById<TextView>(R.id.button).apply {
            setTextColor(getButtonTextColor())
            setBackgroundResource(getButtonBackground())

            // Alpha and clickability are restored in onBindViewHolder when the chosen row is
            // bound.
            alpha = 0.3f
            isClickable = false
        }
        // Hidden again only by showCountries; on the error paths it stays visible behind the
        // dialog.
        findViewById<ProgressBar>(R.id.getCountriesProgressBar).visibility = View.VISIBLE
    }

    /**
     * Inner so it can reach the adapter and the activity's methods; the presenter casts its view
     * to this class before every call.
     */
    inner class CountryPickerScreen : CountryPickerPresenter.CountryPickerView {
        fun showCountries(countries: List<SupportedCountry>) {
            adapter.setCountries(countries)
            findViewById<ProgressBar>(R.id.getCountriesProgressBar).visibility = View.GONE
        }

        /**
         * Called only after the server accepted the update, with the same code that was sent.
         */
        fun onCountrySelected(countryName: String) {
            bulkDataUtil.addCountryCodeToUserActivityRecord(countryName)
        }

        fun showServerErrorDialog() {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@CountryPickerActivity)
            // A lateinit local lets the button lambda refer to the dialog, which is only created
            // after the lambda is built.
            lateinit var errorDialog: AlertDialog
            builder.setTitle(getString(R.string.dialog_server_error_title))
                .setMessage(getString(R.string.dialog_server_error_text))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    errorDialog.dismiss()
                    // Closes this activity and those below it in the task, so acknowledging the
                    // error leaves the flow entirely.
                    finishAffinity()
                }
            errorDialog = builder.create()

            // The positive button is looked up when the dialog shows, after its views have been
            // built.
            errorDialog.setOnShowListener {
                errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getButtonTextColor())
            }

            errorDialog.show()
        }

        /**
         * Used both for failed network calls and by navigateNext when legal acceptance is due but
         * the device is offline.
         */
        fun showNoInternetDialog() {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@CountryPickerActivity)
            lateinit var errorDialog: AlertDialog
            builder.setTitle(getString(R.string.dialog_no_internet_title))
                .setMessage(getString(R.string.dialog_no_internet_text))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    errorDialog.dismiss()
                    finishAffinity()
                }
            errorDialog = builder.create()

            errorDialog.setOnShowListener {
                errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getButtonTextColor())
            }

            errorDialog.show()
        }

        /**
         * Lets the presenter start activities and finish the screen through the view it was given.
         */
        val activity: CountryPickerActivity
            get() = this@CountryPickerActivity
    }

    inner class CountryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val countries = mutableListOf<SupportedCountry>()
        /**
         * -1 matches no row, so no row is checked and the next button stays disabled until a tap.
         */
        private var selectedPosition = -1

        override fun getItemCount(): Int {
            return countries.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only creates CountryViewHolder.
            val vh = holder as CountryViewHolder
            vh.countryTextView.text = countries[position].Value
            // Holders are recycled, so the check is cleared first; otherwise a reused holder would
            // keep the check from an earlier row.
            vh.radioButton.isChecked = false

            if (selectedPosition == position) {
                vh.radioButton.isChecked = true

                // Runs on every bind of the selected row, not just on the tap, so the stored code
                // follows the currently selected index.
                selectedCountryCode = countries[position].Key

                val nextButton = findViewById<View>(R.id.countryPickerNextButton)
                nextButton.findViewById<TextView>(R.id.button).apply {
                    alpha = 1f
                    isClickable = true

                    // Rebinding replaces this listener; it reads selectedCountryCode when clicked,
                    // so it sends the latest choice.
                    setOnClickListener {
                        presenter.selectCountry(selectedCountryCode)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.country_picker_recycler_view_item, parent, false)
            val vh = CountryViewHolder(v)
            return vh
        }

        fun setCountries(list: List<SupportedCountry>) {
            countries.clear()
            countries.addAll(list)
            // Redraws every row; selectedPosition is left unchanged.
            notifyDataSetChanged()
        }

        inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val countryTextView: TextView = itemView.findViewById(R.id.countryTextView)
            val radioButton: RadioButton = itemView.findViewById(R.id.countrySelectionRadioButton)

            init {
                // The row and its radio button share one handler, so a tap on either selects.
                // Example: with row 1 selected, tapping row 3 sets selectedPosition to 3; the full
                // refresh rebinds row 1 unchecked and row 3 checked, and that bind stores row 3's
                // Key.
                val clickHandler: (View) -> Unit = {
                    selectedPosition = adapterPosition
                    notifyDataSetChanged()
                }

                itemView.setOnClickListener(clickHandler)
                radioButton.setOnClickListener(clickHandler)
            }
        }
    }
}
