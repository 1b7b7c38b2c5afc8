package app.util;

import android.app.Application;
import android.app.Service;

import f.h_2;
import f.n;
import f.q.d_2;
import f.q.f_2;
import f.q.g_2;
import f.t.b.p;
import f.t.c.l;
import f.t.c.s;
import f.v.c;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.C;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.O;
import kotlinx.coroutines.U;
import kotlinx.coroutines.i_2;
import kotlinx.coroutines.o;
import kotlinx.coroutines.r;
import kotlinx.coroutines.z;

public final class CoroutineUtilsKt {
  /**
   * When bit 0 of mask is set, the passed cause is dropped and null is used in its place.
   */
  public static void cancelScope(r scope, CancellationException cause, int mask){
    if((mask & 1) != 0){
      cause = null;
    }
    s.b(scope, "$this$cancel");
    O job = scope.a().get(O.q);
    // A scope whose context has no element under O.q cannot be cancelled, so this throws an
    // IllegalStateException that names the scope.
    if(job == null){
      throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
    }
    U parent = (U) job;
    if(parent.b(cause)){
      parent.c();
    }
  }

  /**
   * Built from System.identityHashCode, so an overridden hashCode has no effect; distinct objects
   * can still give the same string.
   */
  public static final String toHexAddress(Object obj) {
    s.b(obj, "$this$hexAddress");
    String hex = Integer.toHexString(System.identityHashCode(obj));
    s.a(hex, "Integer.toHexString(System.identityHashCode(this))");
    return hex;
  }

  /**
   * Only an h_2.b result throws, with its a_3 value; any other result returns normally.
   */
  public static final void rethrowFailure(Object result) {
    try {
      if (result instanceof h_2.b) {
        throw (Throwable)((h_2.b)result).a_3;
      }

    } catch (Throwable thrown) {
      // Catches the throw above and rethrows it unwrapped, so checked throwables also pass without
      // being declared.
      throw rethrow(thrown);
    }
  }

  public static final <T> Object wrapResult(Object $this$wrapResult) {
    if (!h_2.d($this$wrapResult)) {
      Throwable e = h_2.b($this$wrapResult);
      if (e == null) {
        s.b();
        throw null;
      }

      $this$wrapResult = new i_2(e, false, 2);
    } else {
      rethrowFailure($this$wrapResult);
    }

    return  $this$wrapResult;
  }

  public static f_2 minusKey(f_2.b $this$minusKey, f_2.c<?> key) {
    s.b(key, "key");
    return s.a($this$minusKey.getKey(), key) ? (f_2)g_2.a : (f_2)$this$minusKey;
  }

  public static final String classSimpleName(Object $this$classSimpleName) {
    s.b($this$classSimpleName, "$this$classSimpleName");
    String simpleName = $this$classSimpleName.getClass().getSimpleName();
    s.a(simpleName, "this::class.java.simpleName");
    return simpleName;
  }

  /**
   * With a handler in the context, the exception goes only to that handler. If looking it up or
   * handling throws, both exceptions are merged and passed to o.a. Without a handler the exception
   * goes to o.a as it is.
   */
  public static final void handleCoroutineException(f_2 context, Throwable exception) {
    s.b(context, "context");
    s.b(exception, "exception");

    try {
      CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.o);
      if (handler != null) {
        handler.handleException(context, exception);
        return;
      }
    } catch (Throwable thrown) {
      o.a(context, mergeExceptions(exception, thrown));
      return;
    }

    o.a(context, exception);
  }

  /**
   * Any Throwable while creating or starting the coroutine reaches completion as an h_2.b instead
   * of being thrown to the caller.
   */
  public static final <R, T> void startCoroutineCancellable(p<? super R, ? super d_2<? super T>, ? extends Object> $this$startCoroutineCancellable,
      R receiver, d_2<? super T> completion) {
    s.b($this$startCoroutineCancellable, "$this$startCoroutineCancellable");
    s.b(completion, "completion");

    try {
      d_2 continuation = f.q.i.b.a(f.q.i.b.a($this$startCoroutineCancellable, receiver, completion));
      z.a(continuation, n.a);
    } catch (Throwable exception) {
      h_2.a companion = h_2.a_3;
      s.b(exception, "exception");
      completion.a(new h_2.b(exception));
    }
  }

  public static void writeBytes(File $this$writeBytes, byte[] array) throws IOException {
    // FileOutputStream without append replaces any existing content; the stream is closed even
    // when the write fails.
    try (OutputStream stream = new FileOutputStream($this$writeBytes)) {
      stream.write(array);
    }
  }

  public static boolean isNonIdempotentMethod(String $this$isNonIdempotentMethod) {
    // The check is case-sensitive: "get" counts as non-idempotent, as does every method except GET
    // and HEAD.
    return !$this$isNonIdempotentMethod.equals("GET") && !$this$isNonIdempotentMethod.equals("HEAD");
  }

  public static final Throwable mergeExceptions(Throwable originalException, Throwable thrownException) {
    s.b(originalException, "originalException");
    s.b(thrownException, "thrownException");
    // The same instance is returned unchanged, so an exception is never wrapped around itself.
    if (originalException == thrownException) {
      return originalException;
    } else {
      Throwable exception = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
      s.b(exception, "$this$addSuppressed");
      s.b(originalException, "exception");
      f.r.b.a.a(exception, originalException);
      return exception;
    }
  }

  /**
   * Reads in 1024-byte chunks until end of stream and holds the whole file in memory; an empty
   * file gives an empty array.
   */
  public static byte[] readBytes(File $this$readBytes) throws IOException {
    try (InputStream stream = new FileInputStream($this$readBytes)) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];

      while(true) {
        int read = stream.read(buffer);
        if (read == -1) {
          break;
        }

        byteArrayOutputStream.write(buffer, 0, read);
      }

      return byteArrayOutputStream.toByteArray();
    }
  }

  public static <T> T checkNotNull(T reference, String errorMessage){
    if(reference == null){
      throw new NullPointerException(errorMessage);
    }
    else return reference;
  }

  // Throws any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Never returns normally; the RuntimeException return type only lets callers write "throw
    // rethrow(t)" to end the path.
    throw (T) thrown;
  }

  /**
   * A null closeable is ignored. Without a cause, a close failure propagates. With a cause, the
   * close failure is attached to cause and dropped, so cause stays the reported error.
   */
  public static final void closeFinally(Closeable $this$closeFinally, Throwable cause) {
    try {
      if ($this$closeFinally != null) {
        if (cause == null) {
          $this$closeFinally.close();
        } else {
          try {
            $this$closeFinally.close();
          } catch (Throwable closeException) {
            s.b(cause, "$this$addSuppressed");
            s.b(closeException, "exception");
            f.r.b.a.a(cause, closeException);
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Maps a primitive class to its boxed counterpart; other classes are returned unchanged.
  public static final <T> Class<T> javaObjectType(c<T> $this$javaObjectType) {
    s.b($this$javaObjectType, "$this$javaObjectType");
    Class type = ((l) $this$javaObjectType).a();
    if (!type.isPrimitive()) {
      return type;
    }
    switch (type.getName()) {
      case "double":
        type = Double.class;
        break;
      case "int":
        type = Integer.class;
        break;
      case "byte":
        type = Byte.class;
        break;
      case "char":
        type = Character.class;
        break;
      case "long":
        type = Long.class;
        break;
      case "void":
        type = Void.class;
        break;
      case "boolean":
        type = Boolean.class;
        break;
      case "float":
        type = Float.class;
        break;
      case "short":
        type = Short.class;
        break;
      default:
        break;
    }
    return type;
  }

  /**
   * Returns the element itself, cast to E, when its key matches key; otherwise returns null. The
   * cast is unchecked.
   */
  public static <E extends f_2.b> E getElement(f_2.b element, f_2.c<E> key) {
    s.b(key, "key");
    return (!s.a(element.getKey(), key)) ? null : (E) element;
  }

  /**
   * The template is checked only when reference is null, and it must then hold exactly one "%s"; a
   * Class argument is shown by its canonical name.
   */
  public static <T> T checkNotNullWithMessage(T reference, String errorMessageTemplate, Object errorMessageArg){
    if(reference == null){
      if (!errorMessageTemplate.contains("%s")) {
        throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");
      } else if (errorMessageTemplate.indexOf("%s") != errorMessageTemplate.lastIndexOf("%s")) {
        throw new IllegalArgumentException("errorMessageTemplate has more than one format specifier");
      } else {
        String message = errorMessageArg instanceof Class ? ((Class)errorMessageArg).getCanonicalName() : String.valueOf(errorMessageArg);
        throw new NullPointerException(errorMessageTemplate.replace("%s", message));
      }
    }
    else return reference;
  }

  public static final Object toFailure(Throwable exception) {
    s.b(exception, "exception");
    return new h_2.b(exception);
  }

  /**
   * The application must implement e.c.i_2, otherwise a RuntimeException names both classes; a
   * null injector fails with the application class in the message.
   */
  public static void injectService (Service service){
    checkNotNull(service, "service");
    Application application = service.getApplication();
    if (!(application instanceof e.c.i_2)) {
      throw new RuntimeException(String.format("%s does not implement %s", application.getClass().getCanonicalName(), e.c.i_2.class.getCanonicalName()));
    } else {
      e.c.a<Service> serviceInjector = ((e.c.i_2)application).b();
      checkNotNullWithMessage(serviceInjector, "%s.serviceInjector() returned null", application.getClass());
      serviceInjector.a(service);
    }
  }

  /**
   * Bit 0 of mask resets firstFlag to false and bit 1 sets secondFlag to true; a non-null
   * superMarker always throws.
   */
  public static C invokeOnCompletion(O receiver, boolean firstFlag, boolean secondFlag, f.t.b.l handler, int mask, Object superMarker) {
    if (superMarker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
    } else {
      if ((mask & 1) != 0) {
        firstFlag = false;
      }

      if ((mask & 2) != 0) {
        secondFlag = true;
      }

      return ((U) receiver).a(firstFlag, secondFlag, handler);
    }
  }
}
