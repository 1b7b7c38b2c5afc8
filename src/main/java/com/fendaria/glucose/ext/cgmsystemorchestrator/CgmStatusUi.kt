package com.fendaria.glucose.ext.cgmsystemorchestrator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fendaria.follow.region3.mgdl.R

class CgmStatusUi(statusUiContents: View) {
    private val context: Context
    private val statusImage: ImageView
    private val titleText: TextView
    private val detailText: TextView
    private val primaryButton: Button
    private val actionButton: Button
    private val container: LinearLayout

    init {
        context = statusUiContents.context

        // grab views
        statusImage = statusUiContents.findViewById(R.id.cgmStatusImageView)
        titleText = statusUiContents.findViewById(R.id.cgmStatusTitleTextView)
        detailText = statusUiContents.findViewById(R.id.cgmStatusDetailTextView)
        primaryButton = statusUiContents.findViewById(R.id.cgmStatusButton)
        actionButton = statusUiContents.findViewById(R.id.cgmStatusActionButton)
        container = statusUiContents.findViewById(R.id.cgmStatusContainer)
    }

    /**
     * Updates all children of the Status Display with the data from a CgmStatusDisplayModel.
     *
     * @param properties Properties to be applied to the control.
     */
    fun render(properties: CgmStatusDisplayModel) {
        // image
        statusImage.setImageResource(properties.iconResId)
        setVisible(statusImage, properties.isTitleBold)

        // title
        titleText.text = properties.title
        titleText.setTextColor(properties.titleColor)
        // Sizes are applied as raw pixels, so the model must supply pixel values rather than sp.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, properties.titleTextSize.toFloat())
        setVisible(titleText, properties.isSubtitleBold)

        // subtitle
        detailText.text = properties.subtitle
        detailText.setTextColor(properties.subtitleColor)
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, properties.subtitleTextSize.toFloat())
        setVisible(detailText, properties.isButtonVisible)

        // button
        primaryButton.text = properties.buttonText
        primaryButton.setTextColor(properties.buttonTextColor)
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, properties.buttonTextSize.toFloat())
        setVisible(primaryButton, properties.isButtonBold)

        // action button (border takes the text color)
        actionButton.text = properties.actionButtonText
        actionButton.setTextColor(properties.actionButtonTextColor)
        val actionButtonBorderRaw: Int = properties.actionButtonTextColor
        // The action button's background must be a GradientDrawable, or this cast throws.
        val background = actionButton.background as GradientDrawable
        // Stroke width is read as whole pixels. Its color tracks the text color, so both change
        // together.
        background.setStroke(context.resources.getDimensionPixelSize(R.dimen.fendaria_glucose_stroke_width_dp), actionButtonBorderRaw)
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, properties.actionButtonTextSize.toFloat())
        setVisible(actionButton, properties.isActionButtonBold)

        // if the action button is visible, the container is hidden;
        // if not, the container is shown, so the inverse of the action button flag is used
        if (properties.isActionButtonBold) {
            // INVISIBLE, not GONE: the container keeps its layout space while hidden.
            container.visibility = View.INVISIBLE
        } else {
            container.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the visibility of the specified View.
     *
     * @param view          View to be manipulated.
     * @param isActuallyHot Flag to determine whether the view should be 'shown' or 'not shown.'
     */
    private fun setVisible(view: View, isActuallyHot: Boolean) {
        // Hiding uses INVISIBLE rather than GONE, so each view still takes its space and the
        // layout does not shift between states.
        if (isActuallyHot) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }
}
