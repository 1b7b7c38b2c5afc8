/*
 * Shared JSON setup for sensor session records. The static block creates the single instance and a
 * runtime type adapter factory covering both SensorSessionRecordInfo versions. Each getGson call
 * builds a Gson from that factory with a fixed date pattern and pretty printing. fromJson and
 * toJson both go through getGson, and the exposed serializer function calls back into toJson.
 */
package app.sensor.json;

import com.fendaria.bulk.core.models.external.SensorSessionRecordInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionJson {
   public static final SessionJson instance;
   private static final RuntimeTypeAdapterFactory<SensorSessionRecordInfo> sessionTypeFactory;
   private static final Function1<Object, String> serializer;

   private SessionJson() {
   }

   public final Function1<Object, String> getSerializer() {
      return serializer;
   }

   public static Function1<Object, String> serializer() {
      return serializer;
   }

   public final Gson getGson() {
      // A new Gson is built on every call, so conversions never share one instance.
      Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").registerTypeAdapterFactory(sessionTypeFactory).setPrettyPrinting().create();
      Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n          …PrettyPrinting().create()");
      return gson;
   }

   @Nullable
   public final <T> T fromJson(@NotNull String jsonString, @NotNull Class<T> type) {
      Intrinsics.checkNotNullParameter(jsonString, "jsonString");
      Intrinsics.checkNotNullParameter(type, "type");
      // Requesting SensorSessionRecordInfo itself lets the factory choose V1 or V2 from the type
      // label stored in the JSON.
      return this.getGson().fromJson(jsonString, type);
   }

   public final <T> String toJson(@NotNull T value) {
      Intrinsics.checkNotNullParameter(value, "value");
      String json = this.getGson().toJson(value);
      Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(value)");
      return json;
   }

   static {
      SessionJson sTitle = new SessionJson();
      instance = sTitle;
      // Registers the known session record versions so they are (de)serialized as their own subtypes
      RuntimeTypeAdapterFactory<SensorSessionRecordInfo> factory = RuntimeTypeAdapterFactory.of(SensorSessionRecordInfo.class);
      // Serializing an unregistered subtype through the factory throws. Labels default to the
      // classes' simple names, so renaming V1 or V2 changes the JSON they read and write.
      factory.registerSubtype(SensorSessionRecordInfo.SensorSessionRecordInfoV1.class);
      factory.registerSubtype(SensorSessionRecordInfo.SensorSessionRecordInfoV2.class);
      sessionTypeFactory = factory;
      serializer = SerializeFunction.instance;
   }
}
