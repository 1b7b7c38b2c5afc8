/*
 * Centers a square touch area of touch_target_size on a view's hit rect and installs it as a
 * TouchDelegate on the parent, replacing any delegate already set there.
 */
package com.fendaria.follow.presentation.dashboard

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.fendaria.follow.region3.mgdl.R

/**
 * Run for each view being delegated a touch space
 */
internal class TouchTargetExpander(
    private val context: Context,
    private val view: View,
    private val parentView: View
) : Runnable {

  override fun run() {
    val deviceHalfSize =
        context.resources.getDimensionPixelSize(R.dimen.touch_target_size) / 2
    val r = Rect()
    view.getHitRect(r)
    val centerX = r.centerX()
    val centerY = r.centerY()
    // Example: a size of 48 px gives a half of 24, so a hit rect centered at (100, 50) becomes
    // left 76, top 26, right 124, bottom 74, whatever the view's own size.
    deviceHalfSize.let {
      r.apply {
        top = centerY - it
        left = centerX - it
        bottom = centerY + it
        right = centerX + it
      }
    }
    parentView.touchDelegate = TouchDelegate(r, view)
  }
}
