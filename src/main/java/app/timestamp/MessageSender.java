package app.timestamp;

import android.os.Handler;
import android.os.Message;

import f.t.c.s;

/**
 * Handler-backed sender. Posted runnables and obtained messages run on the handler's thread.
 */
public class MessageSender {
  private final Handler handler;

  public MessageSender(Handler handler) {
    s.b(handler, "handler");
    this.handler = handler;
  }

  public MessageWrapper obtainMessage(int what, Object obj) {
    Message message = handler.obtainMessage(what, obj);
    s.a(message, "handler.obtainMessage(what, obj)");
    return new MessageWrapper(message);
  }

  public boolean post(Runnable r) {
    s.b(r, "r");
    return handler.post(r);
  }

}
