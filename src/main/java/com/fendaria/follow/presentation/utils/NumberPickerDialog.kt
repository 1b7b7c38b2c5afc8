/*
 * Builds AlertDialog builders whose view is a NumberPicker for choosing a glucose value or a time
 * delay. Both creators inflate the same layout and configure its picker through setupPicker. The
 * glucose dialog stores that picker in masterPicker and the time dialog in minPicker, where
 * callers read the selection. The builders carry only a title, the view and a Cancel button that
 * does nothing, and back or outside touches cannot dismiss them. Callers add any further buttons.
 */
package com.fendaria.follow.presentation.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.fendaria.follow.region3.mgdl.R

class NumberPickerDialog
/**
 * minPicker defaults to a standalone picker, so it holds a usable value before
 * createTimePickerDialog replaces it.
 */
constructor(private val context: Context, masterPicker: NumberPicker, minPicker: NumberPicker = NumberPicker(context)) {

    var masterPicker: NumberPicker = masterPicker
        private set

    var minPicker: NumberPicker = minPicker
        private set

    private val layoutInflater = LayoutInflater.from(context)!!

    // The picker's positions run from 0 to rawValuesLength as indices into displayedValues. If
    // currValue matches no entry, the value stays at its default. If several entries match, the
    // last match is selected.
    private fun setupPicker(dialogLayout: View, rawValuesLength: Int, displayedValues: Array<String>, currValue: String): NumberPicker {
        val masterPicker = dialogLayout.findViewById<NumberPicker>(R.id.number_picker)
        masterPicker?.apply {
                minValue = 0
                maxValue = rawValuesLength
                wrapSelectorWheel = false
                // prevents keyboard from showing up.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                this.displayedValues = displayedValues
                // sets the current value as the selected item
                for (i in displayedValues.indices) {
                    if (displayedValues[i] == currValue) {
                        value = i
                    }
                }
            }
        return masterPicker
    }


    fun createMasterPickerDialog(currVal: String, pickerValues: Array<String>): AlertDialog.Builder {
        // Inflate the dialog layout
        val dialogLayout = layoutInflater.inflate(R.layout.number_picker_dialog_layout, null)
        if (isMmolUnit()) {
            dialogLayout.findViewById<TextView>(R.id.textView).setText(R.string.egv_units_mmol)
        }
        // Setup the picker & initial value
        masterPicker = setupPicker(dialogLayout, pickerValues.size - 1, pickerValues, currVal)

        val builder = AlertDialog.Builder(context)
        builder.apply {
            setTitle(context.getString(R.string.glucose_alert_dialog_title))
            setView(dialogLayout)
            setNegativeButton(R.string.cancel) { _, _ -> }
            setCancelable(false)
        }
        return builder
    }

    fun createTimePickerDialog(
        timeValues: ArrayList<String>,
        currTime: Int,
        showNever: Boolean,
        dialogTitle: String,
    ): AlertDialog.Builder {
        // Filled with the first entry only to size the array; every slot is overwritten below.
        val timeDisplay: Array<String> = Array(timeValues.size) { timeValues[0] }

        for (i in timeValues.indices) {
            val resourceStrings = ContextResourceStrings(context)
            timeDisplay[i] = formatMinutesDelay(resourceStrings, timeValues[i].toInt())
        }

        // With showNever, the first label becomes the never string, so index 0 means never.
        if (showNever) {
            timeDisplay[0] = context.getString(R.string.never)
        }

        // Inflate the dialog layout
        val dialogLayout = layoutInflater.inflate(R.layout.number_picker_dialog_layout, null)

        dialogLayout.findViewById<TextView>(R.id.textView).visibility = View.GONE

        // Select the current time and setup the picker.
        val currTimeDisplay: String = timeDisplay[currTime]
        // currTime is an index into timeValues, not a minute count. It must lie within 0 to size -
        // 1, or the lookup above throws.
        minPicker = setupPicker(dialogLayout, timeDisplay.size - 1, timeDisplay, currTimeDisplay)

        // Actually create the Dialog.
        val builder = AlertDialog.Builder(context)
        builder.run {
            setTitle(dialogTitle)
            setView(dialogLayout)
            setNegativeButton(R.string.cancel) { _, _ -> }
            setCancelable(false)
        }
        return builder
    }
}
