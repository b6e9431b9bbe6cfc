/*
 * Converts error reports between ErrorReport objects and org.json objects, using snake_case keys
 * such as "timestamp_seconds", "threads_count" and "ab_tests". fromJson requires "id" and "type"
 * and throws JSONException when either is missing. Most other fields are read with opt methods and
 * fall back to defaults. toJson always writes "id", "timestamp_seconds" and "type", and adds the
 * remaining fields only when they are non-null. Toggles travel as a JSON array of strings that
 * becomes a Set. A/B tests travel as an array of objects with id, type, name and group.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportJson {
    @NotNull
    public static final ErrorReport fromJson(@NotNull JSONObject info, long timestamp) throws JSONException {
        // getString throws JSONException when the key is absent, so a report without an id or a
        // type fails as a whole.
        String string = info.getString("id");
        string.getClass();
        String string2 = info.getString("type");
        string2.getClass();
        long dateMillis = info.optLong("date", 0L);
        Date date = dateMillis > 0 ? new Date(dateMillis) : null;
        // The caller's timestamp is used only when the JSON has no "timestamp_seconds". For
        // example, fromJson of {"id":"a","type":"b"} with timestamp 1700 yields a report timestamp
        // of 1700.
        long optLong = info.optLong("timestamp_seconds", timestamp);
        // For a missing key, optString returns an empty string rather than null, so component,
        // message and stacktrace are empty text in that case.
        String optString = info.optString("component");
        String optString2 = info.optString("message");
        // optInt yields 0 for a missing key, so the boxed thread count is 0 rather than null.
        Integer num = info.optInt("threads_count");
        String optString3 = info.optString("stacktrace");
        Set<String> stringSet = toStringSet(info.optJSONArray("toggles"));
        // The A/B test list stays null when the key is absent, while an empty array gives an empty
        // list.
        JSONArray optJSONArray = info.optJSONArray("ab_tests");
        ArrayList arrayList = null;
        if (optJSONArray != null) {
            ArrayList arrayList2 = new ArrayList();
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = optJSONArray.getJSONObject(i);
                jSONObject.getClass();
                // In each entry, id, name and group are required, and a missing one throws
                // JSONException. Type falls back to "placement".
                long j = jSONObject.getLong("id");
                String optString4 = jSONObject.optString("type", "placement");
                optString4.getClass();
                String string3 = jSONObject.getString("name");
                string3.getClass();
                String string4 = jSONObject.getString("group");
                string4.getClass();
                arrayList2.add(new ABTest2(j, optString4, string3, string4));
            }
            arrayList = arrayList2;
        }
        return new ErrorReport(string, string2, optLong, optString, optString2, num, optString3, stringSet, arrayList);
    }

    @NotNull
    public static final JSONObject toJson(@NotNull ErrorReport info) throws JSONException {
        JSONArray jSONArray;
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", info.id);
        jSONObject.put("timestamp_seconds", info.timestamp);
        jSONObject.put("type", info.type);
        // putOpt skips null values. A null thread count, component, message, stacktrace, toggle
        // set or A/B test list therefore leaves its key out instead of writing JSON null.
        jSONObject.putOpt("threads_count", info.threadCount);
        jSONObject.putOpt("component", info.component);
        jSONObject.putOpt("message", info.message);
        jSONObject.putOpt("stacktrace", info.stacktrace);
        jSONObject.putOpt("toggles", info.toggles != null ? new JSONArray(info.toggles) : null);
        Iterable<ABTest2> list = info.abTests;
        if (list != null) {
            jSONArray = new JSONArray();
            // Each ABTest2 becomes an object with the same four keys that fromJson reads back.
            for (ABTest2 aBTest2 : list) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("id", aBTest2.id);
                jSONObject2.put("type", aBTest2.type);
                jSONObject2.put("name", aBTest2.name);
                jSONObject2.put("group", aBTest2.group);
                jSONArray.put(jSONObject2);
            }
        } else {
            jSONArray = null;
        }
        jSONObject.putOpt("ab_tests", jSONArray);
        return jSONObject;
    }

    /**
     * Reads every index from 0 to length-1 with optString and collects the results into a set. A
     * null array yields null. Repeated strings collapse, so ["x","x","y"] becomes a two-element
     * set.
     */
    public static final Set<String> toStringSet(JSONArray optJSONArray) {
        if (optJSONArray == null) {
            return null;
        }
        return SequencesKt.toSet(SequencesKt.map(CollectionsKt.asSequence(RangesKt.until(0, optJSONArray.length())), new Function1() {
            @Override
            public final Object invoke(Object p0) {
                return ReportJson.optStringAt(optJSONArray, ((Integer) p0).intValue());
            }
        }));
    }

    /**
     * optString returns an empty string rather than throwing when the index holds no value.
     */
    public static final String optStringAt(JSONArray optJSONArray, int i) {
        return optJSONArray.optString(i);
    }
}
