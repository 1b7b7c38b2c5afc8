/*
 * Background task that fetches the supported-country list for one language code. run builds the
 * Retrofit call and formats a localized message that embeds the code. It then hands the call, the
 * message and this object, as converter, to the inherited handleCall. convert turns the service
 * response body into a List.
 */
package app.share.tasks;

import android.content.Context;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.region3.mgdl.R;

import app.share.api.ShareApi;
import app.timestamp.CallWrapper;
import app.timestamp.DeviceKeyRegistrar;
import app.timestamp.MessageSender;
import app.timestamp.ResponseConverter;
import app.timestamp.ServiceResponse;
import app.timestamp.ShareTask;
import app.view.helpers.ViewHelpers;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class SupportedCountriesTask extends ShareTask implements ResponseConverter {
   private final ShareApi shareService;
   private final String languageCode;

   public SupportedCountriesTask(@NotNull MessageSender handler, @NotNull Context context, @NotNull ShareServiceRepository repo, @NotNull DeviceKeyRegistrar deviceKeyManager, @NotNull ShareApi shareService, @NotNull String code) {
      // The ShareTask constructor receives the arguments before any of these null checks run.
      super(handler, context, repo, deviceKeyManager);
      Intrinsics.checkNotNullParameter(handler, "handler");
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(repo, "repo");
      Intrinsics.checkNotNullParameter(deviceKeyManager, "deviceKeyManager");
      Intrinsics.checkNotNullParameter(shareService, "shareService");
      Intrinsics.checkNotNullParameter(code, "code");
      this.shareService = shareService;
      this.languageCode = code;
   }

@Override
   public Object convert(@NotNull ServiceResponse response) {
      Intrinsics.checkNotNullParameter(response, "response");
      // A null body passes through as null. A non-null body that is not a List throws
      // ClassCastException.
      return response.getBody() == null ? null : (List)response.getBody();
   }

@Override
   public void run() {
      CallWrapper call = this.shareService.getSupportedCountries(this.languageCode);
      String message = this.context.getString(R.string.task_read_supported_countries);
      Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri…read_supported_countries)");
      // The language code is the only format argument for the resource text.
      Object[] args = new Object[]{this.languageCode};
      message = ViewHelpers.formatArgs(args, args.length, message, "java.lang.String.format(format, *args)");
      this.handleCall(call, this, message);
   }
}
