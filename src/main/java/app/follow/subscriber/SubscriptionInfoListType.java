package app.follow.subscriber;

import com.fendaria.common.service.core.model.SubscriptionInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson class to convert json to list of subscription info
 *
 */
public final class SubscriptionInfoListType extends TypeToken<List<? extends SubscriptionInfo>> {

    /**
     * Package-private. getType() on an instance gives the generic list type Gson needs for
     * deserialising.
     */
    SubscriptionInfoListType() {
    }

}
