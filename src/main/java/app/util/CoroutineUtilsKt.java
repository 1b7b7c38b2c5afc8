/*
 * Stateless static helpers for coroutine, file and injection code. The coroutine helpers cancel a
 * scope's job, convert between Result failures and CompletedExceptionally, send exceptions to a
 * context's handler, and start a coroutine whose start-up failures resume its completion instead
 * of being thrown. The Result helpers work together: toFailure builds the failure value,
 * rethrowFailure throws it, and wrapResult turns it into CompletedExceptionally. The file helpers
 * read and write whole byte arrays, and the null checks and injectService fail at once with
 * messages that name the bad input. The class has no fields, so calls share no state and need no
 * particular order.
 */
package app.util;

import android.app.Application;
import android.app.Service;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineUtilsKt {
  /**
   * Bit 0 of mask marks cause as not supplied, so the job is cancelled with a null cause; other
   * bits are ignored. The job is taken from the scope's context under Job.Key.
   */
  public static void cancelScope(CoroutineScope scope, CancellationException cause, int mask){
    if((mask & 1) != 0){
      cause = null;
    }
    Intrinsics.checkNotNullParameter(scope, "$this$cancel");
    Job job = scope.getCoroutineContext().get(Job.Key);
    // A scope whose context has no element under Job.Key cannot be cancelled, so this throws an
    // IllegalStateException that names the scope.
    if(job == null){
      throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
    }
    job.cancel(cause);
  }

  /**
   * Returns the identity hash code in lowercase hex, so 255 gives "ff". It depends on object
   * identity, not on any equals or hashCode override.
   */
  public static final String toHexAddress(Object obj) {
    Intrinsics.checkNotNullParameter(obj, "$this$hexAddress");
    String hex = Integer.toHexString(System.identityHashCode(obj));
    Intrinsics.checkNotNullExpressionValue(hex, "Integer.toHexString(System.identityHashCode(this))");
    return hex;
  }

  /**
   * Only a Result.Failure result throws, with its exception; any other result returns normally.
   */
  public static final void rethrowFailure(Object result) {
    try {
      if (result instanceof Result.Failure) {
        // The exception is thrown inside the try so that the catch can pass it to rethrow, which
        // lets a checked Throwable escape without a throws clause.
        throw (Throwable)((Result.Failure)result).exception;
      }

    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * A Result.Failure becomes a CompletedExceptionally that holds its exception. Any other value
   * comes back unchanged, because rethrowFailure only throws for failures and the first branch has
   * already taken those.
   */
  public static final <T> Object wrapResult(Object $this$wrapResult) {
    if ($this$wrapResult instanceof Result.Failure) {
      Throwable e = ((Result.Failure)$this$wrapResult).exception;
      if (e == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      $this$wrapResult = new CompletedExceptionally(e, false);
    } else {
      rethrowFailure($this$wrapResult);
    }

    return  $this$wrapResult;
  }

  /**
   * Removing the element's own key from this one-element context leaves the empty context; any
   * other key leaves the element as it is.
   */
  public static CoroutineContext minusKey(CoroutineContext.Element $this$minusKey, CoroutineContext.Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return Intrinsics.areEqual($this$minusKey.getKey(), key) ? (CoroutineContext)EmptyCoroutineContext.INSTANCE : (CoroutineContext)$this$minusKey;
  }

  public static final String classSimpleName(Object $this$classSimpleName) {
    Intrinsics.checkNotNullParameter($this$classSimpleName, "$this$classSimpleName");
    // Uses the runtime class, so a subclass instance reports the subclass name rather than the
    // declared type.
    String simpleName = $this$classSimpleName.getClass().getSimpleName();
    Intrinsics.checkNotNullExpressionValue(simpleName, "this::class.java.simpleName");
    return simpleName;
  }

  /**
   * With a handler in the context, the exception goes only to that handler. If looking it up or
   * handling throws, both exceptions are merged and passed to handleCoroutineExceptionImpl. Without a handler the
   * exception goes to handleCoroutineExceptionImpl as it is.
   */
  public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(exception, "exception");

    try {
      CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
      if (handler != null) {
        handler.handleException(context, exception);
        return;
      }
    } catch (Throwable thrown) {
      CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, mergeExceptions(exception, thrown));
      return;
    }

    CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
  }

  /**
   * Any Throwable while creating or starting the coroutine reaches completion as a Result.Failure instead
   * of being thrown to the caller.
   */
  public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutineCancellable,
      R receiver, Continuation<? super T> completion) {
    Intrinsics.checkNotNullParameter($this$startCoroutineCancellable, "$this$startCoroutineCancellable");
    Intrinsics.checkNotNullParameter(completion, "completion");

    try {
      // The coroutine is created without interception and then wrapped with the interceptor from
      // the completion's context before it is resumed with Unit, so even its first step goes
      // through the dispatcher.
      Continuation continuation = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutineCancellable, receiver, completion));
      DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
    } catch (Throwable exception) {
      Intrinsics.checkNotNullParameter(exception, "exception");
      completion.resumeWith(new Result.Failure(exception));
    }
  }

  /**
   * FileOutputStream creates the file or truncates an existing one, so the array replaces any old
   * content; try-with-resources closes the stream even if write fails.
   */
  public static void writeBytes(File $this$writeBytes, byte[] array) throws IOException {
    try (OutputStream stream = new FileOutputStream($this$writeBytes)) {
      stream.write(array);
    }
  }

  /**
   * Returns true for every method except exactly "GET" and "HEAD". The match is case-sensitive, so
   * "get" counts as non-idempotent, and a null receiver throws NullPointerException.
   */
  public static boolean isNonIdempotentMethod(String $this$isNonIdempotentMethod) {
    return !$this$isNonIdempotentMethod.equals("GET") && !$this$isNonIdempotentMethod.equals("HEAD");
  }

  /**
   * If the handler rethrew the very exception it was given, that instance is returned. Otherwise a
   * new RuntimeException takes the handler's exception as its cause and the original as a
   * suppressed exception, so neither is lost.
   */
  public static final Throwable mergeExceptions(Throwable originalException, Throwable thrownException) {
    Intrinsics.checkNotNullParameter(originalException, "originalException");
    Intrinsics.checkNotNullParameter(thrownException, "thrownException");
    if (originalException == thrownException) {
      return originalException;
    } else {
      Throwable exception = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
      Intrinsics.checkNotNullParameter(exception, "$this$addSuppressed");
      Intrinsics.checkNotNullParameter(originalException, "exception");
      kotlin.ExceptionsKt.addSuppressed(exception, originalException);
      return exception;
    }
  }

  /**
   * Reads in 1024-byte chunks until read returns -1, so a 2500-byte file takes reads of 1024, 1024
   * and 452 bytes, and an empty file gives an empty array.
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

  /**
   * Returns the reference so calls can be chained; a null reference throws NullPointerException
   * carrying errorMessage.
   */
  public static <T> T checkNotNull(T reference, String errorMessage){
    if(reference == null){
      throw new NullPointerException(errorMessage);
    }
    else return reference;
  }

  // Throws any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * A null closeable is skipped. With no cause, a failing close propagates to the caller; with a
   * cause, the close failure is added to cause as suppressed and swallowed, so the original error
   * stays the main one.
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
            Intrinsics.checkNotNullParameter(cause, "$this$addSuppressed");
            Intrinsics.checkNotNullParameter(closeException, "exception");
            kotlin.ExceptionsKt.addSuppressed(cause, closeException);
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Maps a primitive class to its boxed counterpart; other classes are returned unchanged.
  public static final <T> Class<T> javaObjectType(KClass<T> $this$javaObjectType) {
    Intrinsics.checkNotNullParameter($this$javaObjectType, "$this$javaObjectType");
    // The cast requires a KClass backed by ClassBasedDeclarationContainer. For example, a
    // primitive int class comes out as Integer.class.
    Class type = ((ClassBasedDeclarationContainer) $this$javaObjectType).getJClass();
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
   * Returns this element cast to E when its key equals key, and null otherwise. The cast is
   * unchecked, so E depends on the key matching the element's real type.
   */
  public static <E extends CoroutineContext.Element> E getElement(CoroutineContext.Element element, CoroutineContext.Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return (!Intrinsics.areEqual(element.getKey(), key)) ? null : (E) element;
  }

  /**
   * The template is checked only when reference is null, and it must then contain exactly one %s.
   * A Class argument is shown by its canonical name, so "%s.androidInjector() returned null" with
   * class a.B gives "a.B.androidInjector() returned null".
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

  /**
   * Builds the Result.Failure value that rethrowFailure throws and wrapResult converts.
   */
  public static final Object toFailure(Throwable exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    return new Result.Failure(exception);
  }

  /**
   * The application must implement HasAndroidInjector, otherwise a RuntimeException names both classes; a
   * null injector fails with the application class in the message.
   */
  public static void injectService (Service service){
    // A null service fails here with the message "service", before getApplication is called.
    checkNotNull(service, "service");
    Application application = service.getApplication();
    if (!(application instanceof dagger.android.HasAndroidInjector)) {
      throw new RuntimeException(String.format("%s does not implement %s", application.getClass().getCanonicalName(), dagger.android.HasAndroidInjector.class.getCanonicalName()));
    } else {
      dagger.android.AndroidInjector<Object> serviceInjector = ((dagger.android.HasAndroidInjector)application).androidInjector();
      checkNotNullWithMessage(serviceInjector, "%s.androidInjector() returned null", application.getClass());
      // Injection runs only after the application type check and the injector null check have both
      // passed.
      serviceInjector.inject(service);
    }
  }

  /**
   * Bit 0 of mask resets firstFlag to false and bit 1 sets secondFlag to true, which supplies
   * defaults for arguments the caller left out. A non-null superMarker throws
   * UnsupportedOperationException before anything runs.
   */
  public static DisposableHandle invokeOnCompletion(Job receiver, boolean firstFlag, boolean secondFlag, kotlin.jvm.functions.Function1 handler, int mask, Object superMarker) {
    if (superMarker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
    } else {
      if ((mask & 1) != 0) {
        firstFlag = false;
      }

      if ((mask & 2) != 0) {
        secondFlag = true;
      }

      return receiver.invokeOnCompletion(firstFlag, secondFlag, handler);
    }
  }
}
