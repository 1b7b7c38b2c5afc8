/*
 * Background task that fetches the supported-language list. run builds the parameterless Retrofit
 * call and loads a localized message. It passes the call, the message and this object, as
 * converter, to the inherited handleCall, and that call's results go through convert.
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

public final class SupportedLanguagesTask extends ShareTask implements ResponseConverter {
   private final ShareApi shareService;

   public SupportedLanguagesTask(@NotNull MessageSender handler, @NotNull Context context, @NotNull ShareServiceRepository repo, @NotNull DeviceKeyRegistrar deviceKeyManager, @NotNull ShareApi shareService) {
      // Arguments reach the ShareTask constructor before these null checks can reject them.
      super(handler, context, repo, deviceKeyManager);
      Intrinsics.checkNotNullParameter(handler, "handler");
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(repo, "repo");
      Intrinsics.checkNotNullParameter(deviceKeyManager, "deviceKeyManager");
      Intrinsics.checkNotNullParameter(shareService, "shareService");
      this.shareService = shareService;
   }

   @Override
   public Object convert(@NotNull ServiceResponse response) {
      Intrinsics.checkNotNullParameter(response, "response");
      // A missing body becomes null, and any non-List body fails the cast with ClassCastException.
      return response.getBody() == null ? null : (List)response.getBody();
   }

   @Override
   public void run() {
      // Unlike the country request, this call sends no language parameter.
      CallWrapper call = this.shareService.getSupportedLanguages();
      String message = this.context.getString(R.string.task_read_supported_languages);
      Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri…read_supported_languages)");
      // No format arguments are supplied, so no placeholders in the message are filled.
      Object[] args = new Object[0];
      message = ViewHelpers.formatArgs(args, args.length, message, "java.lang.String.format(format, *args)");
      this.handleCall(call, this, message);
   }
}
