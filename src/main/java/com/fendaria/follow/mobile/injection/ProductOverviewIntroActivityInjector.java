/*
 * Dagger injector contract for ProductOverviewIntroActivity, whose nested abstract builder adds no
 * members to the inherited AndroidInjector.Builder type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;

import dagger.android.AndroidInjector;

public interface ProductOverviewIntroActivityInjector
    extends AndroidInjector<ProductOverviewIntroActivity> {
    abstract class ProductOverviewIntroActivityBuilder
        extends Builder<ProductOverviewIntroActivity> {
    }
}
