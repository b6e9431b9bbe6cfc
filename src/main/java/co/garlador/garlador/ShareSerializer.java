/*
 * Converts a Share to and from a JSON object for Gson, with one class serving both directions.
 * Reading first builds the Share from its url, data map and referral code, then applies each
 * optional field only when its key is present. Writing emits the referral code under either "id"
 * or "shareId", and leaves out gifState, mediaId and baseUrl when they are unset. Both directions
 * get their date format from IsoDateFormats.create. The referral code parser is fetched once from
 * FrameDecoderProvider when the serializer is constructed.
 */
package co.garlador.garlador;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class ShareSerializer implements JsonDeserializer<Share>, JsonSerializer<Share> {

    /**
     * Type passed to Gson when reading the "data" object into the share's data map.
     */
    static final Type mapType = new MapTypeToken().getType();

    private final ReferralCodeParser referralCodeParser;

    ShareSerializer() {
        referralCodeParser = FrameDecoderProvider.getInstance().getReferralCodeParser();
    }

    @Override
    public Share deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseShare(json, typeOfT, context);
    }

    /**
     * The input must be a JSON object carrying "id" or "shareId"; any other kind of element makes
     * Gson's getAsJsonObject throw.
     */
    public Share parseShare(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final SimpleDateFormat dateFormat = IsoDateFormats.create();

        final JsonObject jsonObj = json.getAsJsonObject();

        final String url;
        if (jsonObj.get("url") != null) {
            url = jsonObj.get("url").getAsJsonPrimitive().getAsString();
        } else {
            // A missing "url" falls back to "/", so Uri.parse always receives a string.
            url = "/";
        }

        // Starts empty, so a share without "data" gets an empty map instead of null.
        Map<String, Object> data = new HashMap<>();
        if (jsonObj.get("data") != null) {
            data = context.deserialize(jsonObj.get("data").getAsJsonObject(), mapType);
        }

        final ReferralCode code;
        // "id" takes priority: when both keys are present, "shareId" is ignored and the code comes
        // from parsing "id".
        if (jsonObj.get("id") != null) {
            final String referrer = jsonObj.get("id").getAsJsonPrimitive().getAsString();
            code = referralCodeParser.parse(referrer);
        } else {
            final JsonElement shareId = jsonObj.get("shareId");
            if (shareId != null) {
                // Only a share id is known here, so the user-id part stays null; writeShare emits
                // this key when the code has no user id.
                code = new ReferralCode(null, shareId.getAsJsonPrimitive().getAsString());
            } else {
                throw new JsonParseException(
                        "Serialized share missing one of the required properties id or shareId");
            }
        }

        final Share share = new Share(Uri.parse(url), data, code);
        if (jsonObj.get("state") != null) {
            share.setState(context.deserialize(jsonObj.get("state"), ShareState.class));
        }

        if (jsonObj.get("createdAt") != null) {
            // With a ParsePosition, SimpleDateFormat returns null on a malformed date instead of
            // throwing, so a bad value leaves createdAt null; updatedAt below behaves the same
            // way.
            share.setCreatedAt(dateFormat.parse(
                    jsonObj.get("createdAt").getAsJsonPrimitive().getAsString(), new ParsePosition(0)));
        }

        if (jsonObj.get("updatedAt") != null) {
            share.setUpdatedAt(dateFormat.parse(
                    jsonObj.get("updatedAt").getAsJsonPrimitive().getAsString(), new ParsePosition(0)));
        }

        if (jsonObj.get("isSubmitted") != null) {
            share.setSubmitted(jsonObj.get("isSubmitted").getAsJsonPrimitive().getAsBoolean());
        }

        // Any gifState value means the share uses the fallback GIF
        if (jsonObj.get("gifState") != null) {
            share.useFallbackGif();
        }

        if (jsonObj.get("mediaId") != null) {
            share.setMediaId(jsonObj.get("mediaId").getAsString());
        }

        final JsonElement baseUrl = jsonObj.get("baseUrl");
        if (baseUrl != null){
            share.setBaseUrl(baseUrl.getAsString());
        }
        return share;
    }

    @Override
    public JsonElement serialize(Share src, Type typeOfSrc, JsonSerializationContext context) {
        return writeShare(src, typeOfSrc, context);
    }

    /**
     * Every key written here is one that parseShare reads back.
     */
    public JsonElement writeShare(Share src, Type typeOfSrc, JsonSerializationContext context) {
        final SimpleDateFormat dateFormat = IsoDateFormats.create();

        final JsonObject jsonObj = new JsonObject();
        final ReferralCode referralCode = src.getReferralCode();
        // Exactly one of "id" or "shareId" is written, which fits parseShare's rule that "id"
        // wins.
        if (referralCode.hasUserId()) {
            jsonObj.add("id", new JsonPrimitive(referralCode.toString()));
        } else {
            jsonObj.add("shareId", new JsonPrimitive(referralCode.getShareId()));
        }
        jsonObj.add("url", new JsonPrimitive(src.getUrl().toString()));
        jsonObj.add("state", context.serialize(src.getState(), ShareState.class));
        jsonObj.add("isSubmitted", new JsonPrimitive(src.isSubmitted()));
        // An absent date is written as an explicit JSON null rather than being omitted.
        jsonObj.add("createdAt", src.getCreatedAt() != null
                ? new JsonPrimitive(dateFormat.format(src.getCreatedAt())) : JsonNull.INSTANCE);
        jsonObj.add("updatedAt", src.getUpdatedAt() != null
                ? new JsonPrimitive(dateFormat.format(src.getUpdatedAt())) : JsonNull.INSTANCE);
        // Only the fallback case is recorded; parseShare treats any present gifState as fallback,
        // so the string itself is never checked on read.
        if (src.isFallback()) {
            jsonObj.add("gifState", new JsonPrimitive("fallback"));
        }
        if (src.getMediaId() != null) {
            jsonObj.add("mediaId", new JsonPrimitive(src.getMediaId()));
        }
        // Serialized through the context using the map's runtime type.
        jsonObj.add("data", context.serialize(src.getData()));
        final String baseUrl = src.getBaseUrl();
        if (baseUrl != null) {
            jsonObj.add("baseUrl", new JsonPrimitive(baseUrl));
        }
        return jsonObj;
    }
}
