/*
 * JSON helpers: event payloads from maps, and the reader of the loyalty models.
 */
package com.syrira.syriraSDK.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPColor;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

import org.json.JSONObject;

import java.util.Map;

public final class JsonUtils {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(WPAsset.class, (JsonDeserializer<WPAsset>) (json, type, context) -> {
                JsonElement assetType = json.getAsJsonObject().get("type");
                switch (assetType == null ? "" : assetType.getAsString()) {
                    case "TEXT":
                        return context.deserialize(json, WPText.class);
                    case "IMAGE":
                        return context.deserialize(json, WPImage.class);
                    case "COLOR":
                        return context.deserialize(json, WPColor.class);
                    default:
                        throw new JsonParseException("Unknown asset type " + assetType);
                }
            })
            .create();

    private JsonUtils() {
    }

    /**
     * Reads the loyalty models; an asset becomes a text, image or color by its "type".
     */
    public static Gson gson() {
        return GSON;
    }

    /**
     * The map as a JSON object; a null map gives an empty object.
     */
    public static JSONObject toJson(Map<String, String> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
