package app.share.upload;

import com.fendaria.bulk.internal.model.PostPatientData2Body;
import com.fendaria.common.service.core.api.Response;

import java.util.Date;
import java.util.UUID;

/**
 * What BulkUploader needs from the share service: the account the packages belong to, the server
 * time that numbers them, and the post of one package, answered through callback.
 */
public interface ShareUploadCallbackApi {
    void uploadPatientData(PostPatientData2Body body, Response<UUID> callback);

    String getAccountId();

    Date getServerTime();
}
