/*
 * Converts Recording objects to and from Gson JSON trees, writing config values, dimensions, frame
 * rates, overlay and finish date but never frames. Reading rebuilds a RecordingConfig through its
 * fluent setters, so stored values pass the same range checks as values set by the app, then wraps
 * it in a Recording and restores the per-recording fields. The public raw-type serialize and
 * deserialize hand off to the typed helpers. Nested strategy, crop rectangle and overlay objects
 * go through the Gson context, so the adapters registered there handle them.
 */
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

class RecordingSerializer implements JsonSerializer, JsonDeserializer {

    /**
     * Returns null when the property is absent, and also when DateUtils throws ParseException,
     * after logging it. serializeRecording leaves out dateFinished for an unfinished recording, so
     * a missing key reads back as a null finish date.
     */
    @Nullable
    private Date parseDate(JsonObject json, String property) {
        JsonElement dateElement = json.get(property);
        if (dateElement == null) {
            return null;
        }

        String dateString = dateElement.getAsString();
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
        JsonObject obj = el.getAsJsonObject();

        // Values pass through the config's setters, so they are range-checked again on read: a
        // stored peakLocation of 1.5 comes back as 1.0, and a maxFrames of 0 comes back as 1.
        RecordingConfig config = new RecordingConfig();
        BaseOverflowStrategy strategy = context.deserialize(obj.get("overflowStrategy"), BaseOverflowStrategy.class);
        Rect cropRect = context.deserialize(obj.get("cropRect"), Rect.class);

        // frameRate first sets the playback rate to the 1.2x default, so a targetFrameRate of 10
        // gives 12. The playbackFrameRate call then replaces that with the stored value and marks
        // the rate as explicit.
        config.setBaseOverflowStrategy(strategy)
                .id(obj.get("identifier").getAsString())
                .setCropRect(cropRect)
                .frameRate(obj.get("targetFrameRate").getAsInt())
                .lastFrameDelay(obj.get("lastFrameDelay").getAsInt())
                .maxFrames(obj.get("maxFrames").getAsInt())
                .playbackFrameRate(obj.get("targetPlaybackFrameRate").getAsInt())
                .peakLocation(obj.get("peakLocation").getAsDouble());

        // Only the first overlay key present is used, checked in the order URL, image resource,
        // overlay object. serializeRecording writes only the lastFrameOverlay form.
        if (obj.has("lastFrameOverlayUrl")) {
            config.lastFrameOverlayAsset(obj.get("lastFrameOverlayUrl").getAsString());
        } else if (obj.has("lastFrameOverlayImage")) {
            int j = obj.get("lastFrameOverlayImage").getAsInt();
            // A resource ID of 0 is read as no image and leaves the overlay unset.
            if (j != 0) config.lastFrameOverlay(j);
        } else if (obj.has("lastFrameOverlay")) {
            FrameOverlay frameOverlay = context.deserialize(obj.get("lastFrameOverlay"), FrameOverlay.class);
            config.setLastFrameOverlay(frameOverlay);
        }

        Recording recording = new Recording(config, false);
        recording.setFrameRate(obj.get("frameRate").getAsInt());

        if (obj.has("mediaId")) {
            recording.setMediaId(obj.get("mediaId").getAsString());
        }
        recording.setDimensions(obj.get("width").getAsInt(), obj.get("height").getAsInt());
        recording.setDateFinished(parseDate(obj, "dateFinished"));
        return recording;
    }

    /**
     * How to serialize a Recording object. Will not serialize frames.
     */
    public JsonElement serializeRecording(Recording src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject object = new JsonObject();

        // The strategy is serialized with BaseOverflowStrategy as its declared type, matching the
        // type deserializeRecording reads it back as.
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
            object.addProperty("dateFinished", DateUtils.format(dateFinished, true));
        }

        object.addProperty("peakLocation", src.getPeakLocation());

        FrameOverlay frameOverlay = src.getLastFrameOverlay();
        if (frameOverlay != null) {
            object.add("lastFrameOverlay", context.serialize(frameOverlay));
        }

        object.addProperty("frameRate", src.getFrameRate());
        object.addProperty("mediaId", src.getMediaId());

        return object;
    }

    @Override
    public Object deserialize(JsonElement el, Type typeOfT, JsonDeserializationContext context) {
        return deserializeRecording(el, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException for any value that is not a Recording.
        return serializeRecording((Recording) src, typeOfSrc, context);
    }
};
