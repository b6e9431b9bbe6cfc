/*
 * Converts ErrorReport objects to and from org.json objects. fromJson requires id and type and
 * throws JSONException when either is absent. It uses the caller's time when timestamp_seconds is
 * missing and reads the other fields with org.json defaults. toJson always writes id,
 * timestamp_seconds and type and leaves out null optional fields. The ab_tests entries use the
 * same four keys in both directions.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.ranges.RangesKt;

public final class JsonMapper {

    @NotNull
    public static ErrorReport fromJson(@NotNull JSONObject jsonObject, long currentTimestamp) throws JSONException {
        String id = jsonObject.getString("id");
        id.getClass();
        String type = jsonObject.getString("type");
        type.getClass();

        long timestampSeconds;

        // Legacy date in milliseconds; it is read but not used
        long date = jsonObject.optLong("date", 0L);
        if (date > 0) {
            new Date(date);
        }

        // Timestamp in seconds, defaulting to the given time
        timestampSeconds = jsonObject.optLong("timestamp_seconds", currentTimestamp);

        // optString and optInt never give null, so component, message and stacktrace are non-null
        // strings, and a missing threads_count becomes 0 rather than null.
        String component = jsonObject.optString("component");
        String message = jsonObject.optString("message");
        Integer threadCount = jsonObject.optInt("threads_count");
        String stacktrace = jsonObject.optString("stacktrace");

        // A missing toggles array gives null toggles, not an empty set.
        Set<String> toggles = parseToggles(jsonObject.optJSONArray("toggles"));
        List<ABTest2> abTests = null;
        JSONArray abTestsArray = jsonObject.optJSONArray("ab_tests");
        if (abTestsArray != null) {
            abTests = new ArrayList<>();
            int length = abTestsArray.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject, getLong and getString throw on a malformed entry, so one bad A/B
                // test fails the whole report. Only a missing type falls back to placement.
                JSONObject abTestObject = abTestsArray.getJSONObject(i);
                abTestObject.getClass();
                long id2 = abTestObject.getLong("id");
                String typeString = abTestObject.optString("type", "placement");
                typeString.getClass();
                String name = abTestObject.getString("name");
                name.getClass();
                String group = abTestObject.getString("group");
                group.getClass();
                ABTest2 abTest = new ABTest2(id2, typeString, name, group);
                abTests.add(abTest);
            }
        }

        return new ErrorReport(
                id,
                type,
                timestampSeconds,
                component,
                message,
                threadCount,
                stacktrace,
                toggles,
                abTests
        );
    }


    /**
     * Null input gives null, so an absent array and an empty one stay distinguishable. Each
     * element is read by index with optString, and the Set result keeps a repeated name only once.
     */
    public static Set<String> parseToggles(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        return SequencesKt.toSet(SequencesKt.map(CollectionsKt.asSequence(RangesKt.until(0, jsonArray.length())), index -> jsonArray.optString((Integer) index)));
    }

    @NotNull
    public static JSONObject toJson(@NotNull ErrorReport errorReport) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", errorReport.id);
        // Written under timestamp_seconds, the key fromJson reads, so a round trip keeps the value
        // instead of falling back to the caller's time.
        json.put("timestamp_seconds", errorReport.timestamp);
        json.put("type", errorReport.type);
        // putOpt skips null values, so a report whose optional field is null leaves that key out.
        json.putOpt("threads_count", errorReport.threadCount);
        json.putOpt("component", errorReport.component);
        json.putOpt("message", errorReport.message);
        json.putOpt("stacktrace", errorReport.stacktrace);
        json.putOpt("toggles", errorReport.toggles == null ? null : new JSONArray(errorReport.toggles));

        // A null abTests leaves ab_tests out. An empty list writes an empty array, which fromJson
        // reads back as an empty list.
        JSONArray abTestsArray = null;
        if (errorReport.abTests != null) {
            abTestsArray = new JSONArray();
            for (ABTest2 abTest : errorReport.abTests) {
                JSONObject abTestJson = new JSONObject();
                abTestJson.put("id", abTest.id);
                abTestJson.put("type", abTest.type);
                abTestJson.put("name", abTest.name);
                abTestJson.put("group", abTest.group);
                abTestsArray.put(abTestJson);
            }
        }
        json.putOpt("ab_tests", abTestsArray);
        return json;
    }
}
