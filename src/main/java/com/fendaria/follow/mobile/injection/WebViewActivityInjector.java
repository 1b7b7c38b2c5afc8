/*
 * Dagger injector contract for WebViewActivity; its nested abstract builder relies wholly on
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.WebViewActivity;

import dagger.android.AndroidInjector;

public interface WebViewActivityInjector extends AndroidInjector<WebViewActivity> {
    abstract class WebViewActivityBuilder extends Builder<WebViewActivity> {
    }
}
