/*
 * Layout that builds a model from its XML attributes, inflates the status contents into itself and
 * wraps them in CgmStatusUi. refresh renders the model onto those views; init calls it only after
 * statusUi is assigned, since reading the lateinit field earlier would throw.
 */
package com.fendaria.glucose.ext.cgmsystemorchestrator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fendaria.follow.region3.mgdl.R

class CgmStatusDisplay(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private var model: CgmStatusDisplayModel

    // view objects
    private lateinit var statusUi: CgmStatusUi

    init {
        model = CgmStatusDisplayModel(context, attrs)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contents = inflater.inflate(R.layout.fendaria_glucose_statusview_contents, this, true)
        statusUi = CgmStatusUi(contents)
        refresh()
    }

    /**
     * Refreshes all controls in the display immediately.
     */
    fun refresh() {
        statusUi.render(model)
    }
}
