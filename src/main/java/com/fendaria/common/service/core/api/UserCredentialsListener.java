/*
 * Callback reporting credential success, or failure with a CloudErrorModel.
 */
package com.fendaria.common.service.core.api;

import com.fendaria.common.service.core.model.CloudErrorModel;

public interface UserCredentialsListener {
    void onCredentialsSuccess();
    void onCredentialsError(CloudErrorModel error);
}
