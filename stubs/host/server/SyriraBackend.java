/*
 * Stands in for the Syrira backend (session start config, events with their offers and user
 * status answers, loyalty data and content, redemptions, images). Its answers come from
 * stubs/host/server/syrira-backend.json; each request it receives is printed, and the events are
 * kept for whoever wants to look.
 */
package host.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class SyriraBackend implements LoopbackServer.Route {
    static final String PREFIX = "/syrira/";
    private final JSONObject answers;
    /**
     * Every event received, in order.
     */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    SyriraBackend() throws IOException {
        try {
            answers = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs", "host", "server", "syrira-backend.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/host/server/syrira-backend.json is not JSON", e);
        }
    }

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        try {
            String[] parts = path.split("/");
            if (path.equals("start")) {
                JSONObject body = new JSONObject(request.getBody().readUtf8());
                System.out.println("syrira backend <- start, user " + body.getJSONObject("header").optString("userName")
                        + ", kvp " + body.optJSONObject("kvp"));
                return json(answers.getJSONObject("config"));
            }
            if (path.equals("events")) {
                return json(events(new JSONObject(request.getBody().readUtf8())));
            }
            System.out.println("syrira backend <- " + request.getMethod() + " " + path);
            if (path.equals("loyalty")) {
                return json(answers.getJSONObject("loyalty"));
            }
            if (parts.length == 4 && parts[0].equals("loyalty") && parts[1].equals("content")) {
                return json(answers.getJSONObject("content").optJSONObject(parts[2]), parts[3]);
            }
            if (parts.length == 4 && parts[0].equals("loyalty") && parts[1].equals("redemptions")) {
                return json(answers.getJSONObject("redemptions").optJSONObject(parts[2]), parts[3]);
            }
            if (parts.length == 2 && parts[0].equals("images")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(placeholder(parts[1]));
            }
            return new MockResponse().setResponseCode(404);
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
    }

    /**
     * One answer per message: offers for the tags asked that the file has, user status for the
     * experiments asked that the file has, and an empty acknowledgement for anything else.
     */
    private JSONObject events(JSONObject batch) throws JSONException {
        JSONArray messages = batch.getJSONArray("messages");
        JSONArray responses = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            JSONObject event = message.getJSONObject("event");
            received.add(event);
            String type = event.getString("type");
            JSONObject payload = event.optJSONObject("payload");
            System.out.println("syrira backend <- " + type + " " + payload);
            JSONObject answer = new JSONObject();
            if (type.equals("OFFERS")) {
                answer.put("items", pick(answers.getJSONObject("offers"), payload.getJSONArray("tags")));
            } else if (type.equals("USER_STATUS")) {
                answer = pick(answers.getJSONObject("user_status"), payload.getJSONArray("experiments"));
            }
            responses.put(new JSONObject().put("clientId", message.getJSONObject("header").optString("clientId"))
                    .put("type", type).put("payload", answer));
        }
        return new JSONObject().put("responses", responses);
    }

    private static JSONObject pick(JSONObject from, JSONArray keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (int i = 0; i < keys.length(); i++) {
            if (from.has(keys.getString(i))) {
                picked.put(keys.getString(i), from.get(keys.getString(i)));
            }
        }
        return picked;
    }

    private static MockResponse json(JSONObject table, String key) {
        JSONObject entry = table == null ? null : table.optJSONObject(key);
        return entry == null ? new MockResponse().setResponseCode(404).setBody("{\"message\":\"not found\"}") : json(entry);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /**
     * A plain square whose color follows the image's name.
     */
    private static Buffer placeholder(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Buffer().write(png.toByteArray());
    }
}
