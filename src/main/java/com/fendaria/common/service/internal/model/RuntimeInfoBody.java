/*
 * Wraps a RuntimeInformation as the RuntimeInfo field of a request body.
 */
package com.fendaria.common.service.internal.model;

import com.fendaria.common.service.core.model.RuntimeInformation;

public class RuntimeInfoBody {

    private final RuntimeInformation RuntimeInfo;

    public RuntimeInfoBody(RuntimeInformation runtimeInformation) {
        this.RuntimeInfo = runtimeInformation;
    }

    //region toString()

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RuntimeInfoBody{");
        // Uses RuntimeInformation's own toString; a null value prints as null.
        sb.append("runtimeInfo=").append(RuntimeInfo);
        sb.append('}');
        return sb.toString();
    }

    //endregion
}
