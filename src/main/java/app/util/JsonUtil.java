package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON through Gson. HTML escaping is off, so characters such as = and < stay as written.
 */
public class JsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The value under key in a JSON object: a String, a Double for a number, a Boolean, a Map or a
     * List; defaultValue when the key is missing or null.
     */
    public static Object getValue(String json, String key, Object defaultValue) {
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return defaultValue;
        }
        return GSON.fromJson(value, Object.class);
    }
}
