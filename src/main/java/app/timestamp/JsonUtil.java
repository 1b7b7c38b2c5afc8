/*
 * Serializes objects to pretty-printed JSON through one shared Gson instance, built once in the
 * static initializer, with a custom serializer registered for EpochTimestamp values.
 */
package app.timestamp;

import com.fendaria.common.service.core.model.BaseRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(EpochTimestamp.class, new UnixTimeSerializer());
        // Pretty printing adds whitespace and newlines, and these count toward the JSON length
        // threshold RequestSigner uses to decide on gzip.
        gson = gsonBuilder.setPrettyPrinting().create();
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    private static class UnixTimeSerializer implements JsonSerializer<EpochTimestamp> {
        private UnixTimeSerializer() {
        }

        @Override
        public JsonElement serialize(EpochTimestamp epochTimestamp, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonElement jsonElement;
            // Only positive seconds become an ISO 8601 date string via BaseRecord; zero or
            // negative values, such as 0 or -5, serialize as JSON null.
            if (epochTimestamp.getEpochSeconds() > 0) {
                jsonElement = new JsonPrimitive(BaseRecord.getLocalISO8601DateFromUnixTime(epochTimestamp.getEpochSeconds()));
            } else {
                jsonElement = JsonNull.INSTANCE;
            }
            return jsonElement;
        }
    }
}
