/*
 * Dagger injector contract for BulkUploaderService, with an empty abstract builder extending
 * AndroidInjector.Builder for that service type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.utils.bulkdata.BulkUploaderService;

import dagger.android.AndroidInjector;

public interface BulkUploaderServiceInjector extends AndroidInjector<BulkUploaderService> {
    abstract class BulkUploaderServiceBuilder extends Builder<BulkUploaderService> {
    }
}
