/*
 * Ends a compass pointer rotation animation by clearing it and setting the pointer's rotation
 * property to the target angle, so the final angle stays in place after the animation is removed.
 */
package com.fendaria.glucose.ext.compass;

import android.view.animation.Animation;

public final class RotationEndListener implements Animation.AnimationListener {
    final CompassBinder view;
    final float targetRotation;

    RotationEndListener(CompassBinder view, float f) {
        this.view = view;
        this.targetRotation = f;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before the rotation is set, so only the view's own rotation
        // property decides the final angle.
        CompassBinder.getCompassPointer(this.view).clearAnimation();
        CompassBinder.getCompassPointer(this.view).setRotation(this.targetRotation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
