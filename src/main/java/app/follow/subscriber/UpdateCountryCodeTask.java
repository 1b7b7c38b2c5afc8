/*
 * Sends a new country code for the subscriber to the follow service. run wraps the code in a
 * CountryCodeBody and passes it through the inherited execute, using an executor that calls
 * updateSubscriberCountryCode, whose result type is Void. convert ignores the response and always
 * returns the success message formatted with the country code. The result therefore only reports
 * what was sent.
 */
package app.follow.subscriber;

import android.content.Context;

import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.internal.model.ServerCallExecutor;
import com.fendaria.follow.internal.json.CountryCodeBody;
import com.fendaria.follow.region3.mgdl.R;

import app.timestamp.ShareTask;
import app.timestamp.MessageSender;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ResultType;
import app.follow.api.FollowService;

/**
 * This task updates the subscriber country code.
 */
public final class UpdateCountryCodeTask extends ShareTask
        implements ResponseConverter {

    private final FollowService followService;
    /**
     * The value sent; it also fills the status message and the success result.
     */
    private final String countryCode;

    public UpdateCountryCodeTask(MessageSender handler,
                                 Context context,
                                 SubscriberServiceConfig config,
                                 DeviceKeyRegistrar deviceKeyManager,
                                 FollowService followService,
                                 String newValue) {
        super(handler, context, config.getShareServiceRepository(), deviceKeyManager);
        this.followService = followService;
        this.countryCode = newValue;
    }

    @Override
    public Object convert(ServiceResponse response) {
        // The response is not read: whatever it holds, the result is the success text with the
        // requested code, so a code of "DE" is put in place of the pattern's argument.
        String message = context.getString(R.string.message_response_success);
        return String.format(message, countryCode);
    }

    /**
     * Starting point of the task.
     */
    @Override
    public void run() {
        final CountryCodeBody countryCodeBody = new CountryCodeBody(countryCode);
        // Typed Void because the update call returns no payload for convert to use.
        ServerCallExecutor<Void> executor = new ServerCallExecutor<Void>() {
            @Override
            public ResultType<Void> createSignedRequestCall(String signedRequest) {
                return followService.updateSubscriberCountryCode(signedRequest);
            }
        };
        // The pattern's argument is the new country code, so the message names the value being
        // set.
        final String messageData = context.getString(R.string.task_update_sub_country_code);
        execute(countryCodeBody, executor, this, String.format(messageData, countryCode));
    }
}
