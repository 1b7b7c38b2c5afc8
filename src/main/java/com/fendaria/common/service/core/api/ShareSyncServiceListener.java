/*
 * Callback reporting a sync id on success or an unrecoverable CloudErrorModel.
 */
package com.fendaria.common.service.core.api;

import com.fendaria.common.service.core.model.CloudErrorModel;

public interface ShareSyncServiceListener {
    void onSuccessfulSync(String syncId);
    void onUnrecoverableError(CloudErrorModel error);
}
