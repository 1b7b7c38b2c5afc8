/*
 * Wraps an Android Handler so callers can post Runnables to it and build messages aimed at it;
 * CredentialsValidator posts its login task here.
 */
package app.timestamp;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public class MessageSender {
  private final Handler handler;

  public MessageSender(Handler handler) {
    Intrinsics.checkNotNullParameter(handler, "handler");
    this.handler = handler;
  }

  /**
   * The message is bound to this handler but is delivered only when MessageWrapper.send is called.
   */
  public MessageWrapper obtainMessage(int what, Object obj) {
    Message message = handler.obtainMessage(what, obj);
    Intrinsics.checkNotNullExpressionValue(message, "handler.obtainMessage(what, obj)");
    return new MessageWrapper(message);
  }

  public boolean post(Runnable r) {
    Intrinsics.checkNotNullParameter(r, "r");
    return handler.post(r);
  }

}
