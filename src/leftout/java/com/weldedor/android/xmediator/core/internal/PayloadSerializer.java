/*
 * A JsonSerializer for DetailedPayload that produces one flat JSON object. It serializes the
 * shared base part, then serializes the ad-type-specific details. It copies each top-level entry
 * of the details onto that same object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import kotlin.NoWhenBranchMatchedException;

public final class PayloadSerializer implements JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        DetailedPayload payload = (DetailedPayload) obj;
        // These getClass calls only force an early NullPointerException when an argument is null.
        payload.getClass();
        type.getClass();
        context.getClass();
        // base must serialize to a JSON object, since getAsJsonObject fails on any other element
        // kind.
        JsonObject json = context.serialize(payload.base).getAsJsonObject();
        PayloadDetails details = payload.details;
        // All five detail types are handled the same way; the branches only check that details is
        // one of the known subclasses, and anything else reaches WhenBranches.unreachable.
        if (details instanceof PayloadDetails.AppOpen) {
            json.getClass();
            copyEntries(context, details, json);
            return json;
        } else if (details instanceof PayloadDetails.Banner) {
            json.getClass();
            copyEntries(context, details, json);
            return json;
        } else if (details instanceof PayloadDetails.Rewarded) {
            json.getClass();
            copyEntries(context, details, json);
            return json;
        } else if (details instanceof PayloadDetails.Native) {
            json.getClass();
            copyEntries(context, details, json);
            return json;
        } else if (details instanceof PayloadDetails.Interstitial) {
            json.getClass();
            copyEntries(context, details, json);
            return json;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public static void copyEntries(JsonSerializationContext context, PayloadDetails details, JsonObject target) {
        // JsonObject.add replaces an existing member, so if details and base both have an "id"
        // key, the details value wins.
        for (Map.Entry entry : (Iterable<Map.Entry>) (Iterable) context.serialize(details).getAsJsonObject().entrySet()) {
            entry.getClass();
            target.add((String) entry.getKey(), (JsonElement) entry.getValue());
        }
    }
}
