// Stands for the backend's request parsing: reads the fields of the JSON bodies the app sends,
// treating a missing key and a JSON null alike.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    private static JsonElement get(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = get(object, key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    static Double number(JsonObject object, String key) {
        JsonElement value = get(object, key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Boolean bool(JsonObject object, String key) {
        JsonElement value = get(object, key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : Boolean.valueOf("true".equals(value.getAsString()));
    }

    static JsonObject object(JsonObject object, String key) {
        JsonElement value = get(object, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
