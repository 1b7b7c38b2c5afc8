/*
 * Base activity for product screens that supplies button styling and, on pause, either clears the
 * shared alert state or closes the whole task. navigateForward and navigateBack mark an in-app
 * transition so that the next onPause keeps the task alive.
 */
package com.fendaria.follow.presentation

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.sharer.OverviewStateStore
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

abstract class ProductActivity : BaseActivity() {


    @Inject
    lateinit var productOverview: OverviewStateStore

    @ColorInt
    private final var buttonTextColor : Int = 0

    @DrawableRes
    private final var buttonBackground : Int = 0

    // Set when leaving through an in-app transition, so onPause does not finish the task.
    private var navigating: Boolean = false

    /**
     * Call this right after starting or finishing an activity, since the transition override
     * applies to that pending change.
     */
    fun navigateForward() : Unit {
        navigating = true
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun navigateBack() : Unit {
        navigating = true
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyButtonStyle()
    }

    fun applyButtonStyle() {
        ContextCompat.getColor(this, R.color.dialogPositive)
        this.buttonTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        this.buttonBackground = R.drawable.button_hollow
    }

    protected fun getButtonBackground() : Int = this.buttonBackground

    protected fun getButtonTextColor() : Int = this.buttonTextColor

    /**
     * Before the overview is complete, pausing only turns off an enabled alert state; after it,
     * pausing without a marked transition calls finishAffinity. The flag is reset on each pause,
     * so one call covers one pause only.
     */
    override fun onPause() {
        super.onPause()
        if (!productOverview.isOverviewComplete()) {
            if (productOverview.isAlertStateEnabled()) {
                productOverview.setAlertState(false)
            }
        } else if (!navigating)  {
            finishAffinity()
        }
        navigating = false
    }
}
