/*
 * Callback pair: onSuccess gets the typed result, onError a CloudErrorModel.
 */
package com.fendaria.common.service.core.api;

import com.fendaria.common.service.core.model.CloudErrorModel;

public interface Response<T> {
    void onSuccess(T response);

    void onError(CloudErrorModel error);
}
