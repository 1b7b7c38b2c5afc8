/*
 * Gson TypeToken capturing List<? extends SubscriptionEvent>, so JSON arrays deserialize into
 * typed events despite erasure.
 */
package app.follow.subscriber;

import com.fendaria.follow.core.model.SubscriptionEvent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type for json adapter
 *
 */
public final class SubscriptionEventListType extends TypeToken<List<? extends SubscriptionEvent>> {

    SubscriptionEventListType() {
    }

}
