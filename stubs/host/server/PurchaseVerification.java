/*
 * Stands in for the game's purchase verification server (validate/v3g for products, validate/v3gs
 * for subscriptions). It reads the request the game sends: the purchase's receipt (the store's JSON
 * of it) and the store's signature of that receipt. It answers from
 * stubs/host/server/purchase-verification.json, with the receipt's order id, purchase token and
 * product: not verified, unless a test sets paid and the receipt is a paid purchase the Play Store
 * stand-in signed. A test may also have it fail its next requests (HTTP 500). Each request and
 * answer is printed, and the requests are kept.
 */
package host.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import host.billing.PlayStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class PurchaseVerification implements LoopbackServer.Route {
    static final String PREFIX = "/verification/";
    private final JSONObject answers;
    /** Every request body received, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** Whether the server finds a genuine paid receipt verified: false unless a test sets it. */
    public volatile boolean paid;
    /** How many of the next requests fail with HTTP 500 (set by a test). */
    public volatile int failNext;

    PurchaseVerification() throws IOException {
        try {
            answers = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs", "host", "server", "purchase-verification.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/host/server/purchase-verification.json is not JSON", e);
        }
    }

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        try {
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            received.add(body);
            String receipt = body.getJSONObject("purchase").optString("receipt", "{}");
            JSONObject purchase = new JSONObject(receipt);
            String asked = request.getMethod() + " " + path + " " + purchase.optString("productId") + " for " + body.optString("appInstanceId");
            if (failNext > 0) {
                failNext--;
                System.out.println("purchase verification <- " + asked + ": HTTP 500");
                return new MockResponse().setResponseCode(500);
            }
            boolean genuine = PlayStore.sign(receipt).equals(body.getJSONObject("purchase").optString("signature"));
            boolean verified = paid && genuine && purchase.optInt("purchaseState", -1) == 0;
            JSONObject answer = new JSONObject(answers.getJSONObject(verified ? "verified" : "not_verified").toString())
                    .put("transactionId", purchase.optString("orderId"))
                    .put("purchaseToken", purchase.optString("purchaseToken"))
                    .put("productId", purchase.optString("productId"));
            System.out.println("purchase verification <- " + asked + ": " + answer);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
        } catch (JSONException e) {
            System.out.println("purchase verification <- " + request.getMethod() + " " + path + ": no JSON request");
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
    }
}
