package co.garlador.garlador;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import dateutil.DateUtils;

/**
 * Gson adapter that writes a Recording as one flat JSON object and reads it back into a new
 * Recording. Frames are never written.
 */
class RecordingSerializer implements JsonSerializer, JsonDeserializer {

    /**
     * Returns null when the property is absent or cannot be parsed. A parse failure is logged, not
     * rethrown.
     */
    @Nullable
    private Date parseDate(JsonObject json, String property) {
        JsonElement dateElement = json.V(property);
        if (dateElement == null) {
            return null;
        }

        String dateString = dateElement.J();
        if (dateString == null) {
            return null;
        }

        Date date = null;
        try {
            ParsePosition pos = new ParsePosition(0);
            date = DateUtils.parse(dateString, pos);
        } catch (ParseException e) {
            Logger.log("Failed to parse recording date: ");
        }

        return date;
    }

    /**
     * Deserialize a Recording.
     */
    public Recording deserializeRecording(JsonElement el, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = el.E();

        RecordingConfig config = new RecordingConfig();
        BaseOverflowStrategy strategy = context.deserialize(obj.V("overflowStrategy"), BaseOverflowStrategy.class);
        Rect cropRect = context.deserialize(obj.V("cropRect"), Rect.class);

        // frameRate is applied before playbackFrameRate. Because playbackFrameRate is always
        // called, the stored target rate replaces the 1.2x default.
        config.setBaseOverflowStrategy(strategy)
                .id(obj.V("identifier").J())
                .setCropRect(cropRect)
                .frameRate(obj.V("targetFrameRate").B())
                .lastFrameDelay(obj.V("lastFrameDelay").B())
                .maxFrames(obj.V("maxFrames").B())
                .playbackFrameRate(obj.V("targetPlaybackFrameRate").B())
                .peakLocation(obj.V("peakLocation").w());

        // Only one overlay source is applied, in this order of precedence: URL, resource ID, then
        // a serialized overlay. serializeRecording writes only "lastFrameOverlay".
        if (obj.Z("lastFrameOverlayUrl")) {
            config.lastFrameOverlayAsset(obj.V("lastFrameOverlayUrl").J());
        } else if (obj.Z("lastFrameOverlayImage")) {
            int j = obj.V("lastFrameOverlayImage").B();
            // A resource ID of 0 is skipped and leaves the overlay unset.
            if (j != 0) config.lastFrameOverlay(j);
        } else if (obj.Z("lastFrameOverlay")) {
            FrameOverlay frameOverlay = context.deserialize(obj.V("lastFrameOverlay"), FrameOverlay.class);
            config.setLastFrameOverlay(frameOverlay);
        }

        Recording recording = new Recording(config, false);
        recording.setFrameRate(obj.V("frameRate").B());

        if (obj.Z("mediaId")) {
            recording.setMediaId(obj.V("mediaId").J());
        }
        recording.setDimensions(obj.V("width").B(), obj.V("height").B());
        // A missing or unparseable date is passed on as null.
        recording.setDateFinished(parseDate(obj, "dateFinished"));
        return recording;
    }

    /**
     * How to serialize a Recording object. Will not serialize frames.
     */
    public JsonElement serializeRecording(Recording src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject object = new JsonObject();

        object.add("overflowStrategy", context.serialize(src.getOverflowStrategy(), BaseOverflowStrategy.class));
        object.add("cropRect", context.serialize(src.getCropRect()));

        object.addProperty("identifier", src.getIdentifier());
        object.addProperty("targetFrameRate", src.getTargetFrameRate());
        object.addProperty("lastFrameDelay", src.getLastFrameDelay());
        object.addProperty("targetPlaybackFrameRate", src.getTargetPlaybackFrameRate());
        object.addProperty("maxFrames", src.getMaxFrames());
        object.addProperty("width", src.getWidth());
        object.addProperty("height", src.getHeight());

        Date dateFinished = src.getDateFinished();
        if (dateFinished != null) {
            // Written only when set. parseDate reads a missing key back as null.
            object.addProperty("dateFinished", DateUtils.format(dateFinished, true));
        }

        object.addProperty("peakLocation", src.getPeakLocation());

        FrameOverlay frameOverlay = src.getLastFrameOverlay();
        if (frameOverlay != null) {
            object.add("lastFrameOverlay", context.serialize(frameOverlay));
        }

        object.addProperty("frameRate", src.getFrameRate());
        // Written even when null. Gson's addProperty then stores a JSON null.
        object.addProperty("mediaId", src.getMediaId());

        return object;
    }

    @Override
    public Object deserialize(JsonElement el, Type typeOfT, JsonDeserializationContext context) {
        return deserializeRecording(el, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeRecording((Recording) src, typeOfSrc, context);
    }
};
