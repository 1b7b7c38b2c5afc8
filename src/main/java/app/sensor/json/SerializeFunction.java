/*
 * A one-argument Kotlin function object, shared as a single instance, that turns any non-null
 * value into pretty-printed JSON through the SessionJson singleton.
 */
package app.sensor.json;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class SerializeFunction extends Lambda<String> implements Function1<Object, String> {
   public static final SerializeFunction instance = new SerializeFunction();

   SerializeFunction() {
      // Declares an arity of one.
      super(1);
   }

   @Override
   public final String invoke(@NotNull Object it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return SessionJson.instance.toJson(it);
   }
}
