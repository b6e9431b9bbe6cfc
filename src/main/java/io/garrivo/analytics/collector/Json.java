/*
 * Converts maps, iterables and arrays into org.json values, and also works on JSON text that is
 * already encoded. toJsonString calls toJsonObject, which calls wrapValue for each value.
 * wrapValue calls back into toJsonObject or toJsonArray for nested maps and collections, so a
 * nested structure becomes a tree of JSONObject and JSONArray. stripBraces and joinNonEmpty let
 * callers merge objects by splicing strings rather than by re-parsing them.
 */
package io.garrivo.analytics.collector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToStringArgumentKt;

// String-level JSON helpers backed by `org.json`.
public final class Json {
    @NotNull
    public static final Json INSTANCE = new Json();

    // Encode a map to compact JSON.
    @NotNull
    public final String toJsonString(@NotNull Map<?, ?> map) {
        return toJsonObject(map).toString();
    }

    // Join JSON object fragments into a single object, dropping empty parts so callers don't need
    // to guard for empty fragments.
    @NotNull
    public final String joinNonEmpty(@NotNull String... parts) {
        // For example, joinNonEmpty("\"a\":1", "", "\"b\":2") gives {"a":1,"b":2}, and all-empty
        // input gives {}. Fragments are spliced as text, so a key present in two fragments appears
        // twice.
        Collection<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            if (part.length() > 0) {
                nonEmpty.add(part);
            }
        }
        // A limit of -1 disables truncation, so the "..." marker never appears.
        return CollectionsKt.joinToString(nonEmpty, ",", "{", "}", -1, "...", null);
    }

    // Strip a single JSON object's outer braces, returning the inner `key: value, ...` fragment.
    // Caller guarantees input is a simple JSON object.
    @NotNull
    public final String stripBraces(@NotNull String json) {
        // Only the first and last characters are checked, so "{}" yields the empty fragment.
        if (json.length() >= 2 && StringsKt.first(json) == '{' && StringsKt.last(json) == '}') {
            return json.substring(1, json.length() - 1);
        }
        // Any input without outer braces, including a string shorter than two characters, is
        // reported with the offending text in the message.
        ToStringArgumentKt.throwIllegalArgumentFromObject("Not a JSON object: ".concat(json));
        return null;
    }

    // Quote a string as a JSON string literal.
    @NotNull
    public final String quote(@NotNull String value) {
        // JSONObject.quote adds the surrounding double quotes and escapes quotes, backslashes and
        // control characters.
        return JSONObject.quote(value);
    }

    public final JSONArray toJsonArray(Iterable<?> list) {
        // Elements go through wrapValue, so a null element becomes JSONObject.NULL and keeps its
        // position in the array.
        JSONArray arr = new JSONArray();
        for (Object item : list) {
            arr.put(wrapValue(item));
        }
        return arr;
    }

    public final JSONObject toJsonObject(Map<?, ?> map) {
        try {
            JSONObject obj = new JSONObject();
            // Unlike array elements, null-valued entries are left out entirely. Keys are
            // stringified, so the keys 1 and "1" collide, and the later entry replaces the earlier
            // one.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object v = entry.getValue();
                if (v != null) {
                    obj.put(String.valueOf(entry.getKey()), wrapValue(v));
                }
            }
            return obj;
        } catch (JSONException e) {
            // Rethrows the JSONException without wrapping it, so this method does not need to
            // declare it.
            throw sneakyThrow(e);
        }
    }

    // Non-finite numbers are coerced to JSON null.
    public final Object wrapValue(Object v) {
        if (v == null) {
            return JSONObject.NULL;
        }
        if (v instanceof String || v instanceof Boolean || v instanceof Integer || v instanceof Long
                || v instanceof Short || v instanceof Byte) {
            return v;
        }
        if (v instanceof Double) {
            // Math.abs of NaN or of an infinity is never <= MAX_VALUE, so Double.NaN becomes JSON
            // null while 2.5 is kept.
            return Math.abs((Double) v) <= Double.MAX_VALUE ? v : JSONObject.NULL;
        }
        if (v instanceof Float) {
            float f = (Float) v;
            // A finite float is widened to double before being stored.
            return Math.abs(f) <= Float.MAX_VALUE ? (Object) (double) f : JSONObject.NULL;
        }
        if (v instanceof Number) {
            // Other Number types are kept as they are when finite. A BigInteger too large for a
            // double converts to infinity and becomes null.
            return Math.abs(((Number) v).doubleValue()) <= Double.MAX_VALUE ? v : JSONObject.NULL;
        }
        if (v instanceof CharSequence || v instanceof Character) {
            // StringBuilder values and Character values become plain strings.
            return v.toString();
        }
        if (v instanceof Map) {
            return toJsonObject((Map<?, ?>) v);
        }
        if (v instanceof Iterable) {
            return toJsonArray((Iterable<?>) v);
        }
        if (v instanceof Object[]) {
            return toJsonArray(ArraysKt.toList((Object[]) v));
        }
        if (v instanceof boolean[]) {
            return toJsonArray(ArraysKt.toList((boolean[]) v));
        }
        if (v instanceof int[]) {
            return toJsonArray(ArraysKt.toList((int[]) v));
        }
        if (v instanceof long[]) {
            return toJsonArray(ArraysKt.toList((long[]) v));
        }
        if (v instanceof short[]) {
            return toJsonArray(ArraysKt.toList((short[]) v));
        }
        if (v instanceof float[]) {
            return toJsonArray(ArraysKt.toList((float[]) v));
        }
        if (v instanceof double[]) {
            return toJsonArray(ArraysKt.toList((double[]) v));
        }
        // Any other object is stored as its toString text, which makes it a JSON string.
        return v.toString();
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked exception passes through
     * undeclared. The RuntimeException return type lets callers write `throw sneakyThrow(e)`.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
