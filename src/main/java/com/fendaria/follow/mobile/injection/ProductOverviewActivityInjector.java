/*
 * Dagger injector contract for ProductOverviewActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.ProductOverviewActivity;

import dagger.android.AndroidInjector;

public interface ProductOverviewActivityInjector extends AndroidInjector<ProductOverviewActivity> {
    abstract class ProductOverviewActivityBuilder extends Builder<ProductOverviewActivity> {
    }
}
