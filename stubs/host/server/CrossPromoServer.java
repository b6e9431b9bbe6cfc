/*
 * Stands in for the cross-promo API under /crosspromo/: get-quests, get-target-quests, link (POST
 * {"player_id": …}) and start-quest?quest_id=N answer from stubs/host/server/crosspromo.json. A
 * request without a bearer token is refused (401), a link without a player id is a bad request
 * (400), a quest or path the file has not is not found (404). Each request is printed with its
 * token, API key and body.
 */
package host.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Sandbox;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class CrossPromoServer implements LoopbackServer.Route {
    static final String PREFIX = "/crosspromo/";
    private final JSONObject answers;

    CrossPromoServer() throws IOException {
        try {
            answers = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "host", "server", "crosspromo.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/host/server/crosspromo.json is not JSON", e);
        }
    }

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        String body = request.getBody().readUtf8();
        String authorization = String.valueOf(request.getHeader("authorization"));
        String query = request.getRequestUrl().query();
        Sandbox.print("cross-promo server <- " + request.getMethod() + " " + path + (query == null ? "" : "?" + query)
                + " (" + authorization + ", x-api-key " + request.getHeader("x-api-key") + ")" + (body.isEmpty() ? "" : " " + body));
        try {
            if (!authorization.matches("Bearer \\S+")) {
                return json(401, new JSONObject().put("error", "not authorized"));
            }
            if (path.equals("link")) {
                if (new JSONObject(body).optString("player_id").isEmpty()) {
                    return json(400, new JSONObject().put("error", "player_id is required"));
                }
                return json(200, answers.getJSONObject("link"));
            }
            if (path.equals("start-quest")) {
                JSONObject quest = answers.getJSONObject("start-quest").optJSONObject(request.getRequestUrl().queryParameter("quest_id"));
                return quest == null ? json(404, new JSONObject().put("error", "no such quest")) : json(200, quest);
            }
            JSONObject answer = answers.optJSONObject(path);
            return answer == null ? json(404, new JSONObject().put("error", "not found")) : json(200, answer);
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
