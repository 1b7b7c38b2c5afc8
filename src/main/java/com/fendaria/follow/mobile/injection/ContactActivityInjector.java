/*
 * Dagger injector contract for ContactActivity; its nested builder is abstract and adds nothing to
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.ContactActivity;

import dagger.android.AndroidInjector;

public interface ContactActivityInjector extends AndroidInjector<ContactActivity> {
    abstract class ContactActivityBuilder extends Builder<ContactActivity> {
    }
}
