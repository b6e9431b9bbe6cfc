/*
 * Turns values into byte arrays. Numbers become fixed-width big-endian encodings from
 * allocateBuffer, and booleans become a 4-byte int. Strings and enum names become UTF-8. Maps and
 * iterables are first rebuilt by toJsonCompatible into org.json values, and their JSON text is
 * then encoded as UTF-8.
 */
package io.bidmachine.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtoSerializerKt {
    @NotNull
    public static final byte[] intToBytes(int i) {
        return allocateBuffer(4).putInt(i).array();
    }

    @NotNull
    public static final byte[] longToBytes(long j) {
        return allocateBuffer(8).putLong(j).array();
    }

    @NotNull
    public static final byte[] doubleToBytes(double d) {
        return allocateBuffer(8).putDouble(d).array();
    }

    @NotNull
    public static final byte[] floatToBytes(float f) {
        return allocateBuffer(4).putFloat(f).array();
    }

    @NotNull
    public static final byte[] booleanToBytes(boolean value) {
        // Encoded as a full 4-byte int, so true is 00 00 00 01 and false is four zero bytes.
        return intToBytes(value ? 1 : 0);
    }

    @NotNull
    public static final byte[] stringToBytes(@NotNull String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    @NotNull
    public static final byte[] mapToBytes(@NotNull Map<String, ?> map) {
        // toJsonCompatible drops map entries whose keys are not Strings, so {"a"=1, 2="b"}
        // serializes as the bytes of {"a":1}.
        String json = toJsonCompatible(map).toString();
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    @NotNull
    public static final byte[] iterableToBytes(@NotNull Iterable<?> iterable) {
        String json = toJsonCompatible(iterable).toString();
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    @NotNull
    public static final byte[] enumToBytes(@NotNull Enum<?> value) {
        String name = value.name();
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    /**
     * Returns a {@link ByteBuffer} of the given capacity with big-endian byte ordering.
     */
    public static final ByteBuffer allocateBuffer(int i) {
        ByteBuffer buffer = ByteBuffer.allocate(i).order(ByteOrder.BIG_ENDIAN);
        return buffer;
    }

    /**
     * Converts recursively, checking types in this order: null becomes JSONObject.NULL, and
     * existing JSONObject or JSONArray values pass through. Maps become JSONObject, iterables and
     * object arrays become JSONArray, and enums become their name. Booleans, numbers and strings
     * are kept as they are, and anything else goes to JSONObject.wrap.
     */
    public static final Object toJsonCompatible(Object obj) {
        if (obj == null) {
            Object nullValue = JSONObject.NULL;
            return nullValue;
        }
        if (!(obj instanceof JSONObject) && !(obj instanceof JSONArray)) {
            if (obj instanceof Map) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    if (key instanceof String) {
                        try {
                            jsonObject.put((String) key, toJsonCompatible(value));
                        } catch (JSONException e) {
                            // put can throw the checked JSONException, which is rethrown unchanged
                            // so this method needs no throws clause.
                            throw sneakyThrow(e);
                        }
                    }
                }
                return jsonObject;
            }
            if (obj instanceof Iterable) {
                JSONArray jsonArray = new JSONArray();
                for (Object item : (Iterable) obj) {
                    jsonArray.put(toJsonCompatible(item));
                }
                return jsonArray;
            }
            // Only reference arrays pass this check; an int[] is not an Object[] and falls through
            // to JSONObject.wrap.
            if (obj instanceof Object[]) {
                return toJsonCompatible(ArraysKt.toList((Object[]) obj));
            }
            if (obj instanceof Enum) {
                return ((Enum) obj).name();
            }
            if ((obj instanceof Boolean) || (obj instanceof Number) || (obj instanceof String)) {
                return obj;
            }
            Object wrap = JSONObject.wrap(obj);
            // wrap returns null when it cannot convert the value, and that null becomes
            // JSONObject.NULL.
            if (wrap == null) {
                wrap = JSONObject.NULL;
            }
            return wrap;
        }
        return obj;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown and the method never
        // returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
