/*
 * Sends purchase receipts to a remote validation server and reports each outcome to a per-purchase
 * listener. verifyPurchase builds the JSON body and records the purchase and listener in a shared
 * map under a random UUID. It then starts a PurchaseVerificationTask that POSTs the body through
 * sendHTTPPost, making up to three attempts. When the task finishes, onPostExecute goes back
 * through the singleton to responseReceived, which removes the map entry and calls the listener.
 * Identity fields start as empty strings and are sent that way unless setup and setGoogleAdId run
 * before verifyPurchase.
 */
package org.torbezo.hollywood.purchase.verification;

import android.os.AsyncTask;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.torbezo.hollywood.purchase.InappPurchaseManager;
import org.torbezo.hollywood.purchase.billing.ProductTypeWrapper;

public class BillingVerificationManager {

    /**
     * An entry is added in verifyPurchase and removed in responseReceived, so a non-empty map
     * means at least one request is still awaiting its answer.
     */
    private Map<UUID, Pair<Purchase, OnPurchaseVerifiedListener>> requestUuidToPurchaseAndListenerMap;
    /**
     * These identity values go into every request body through generateJSONRequest.
     */
    private String mGameId;
    private String mPackageName;
    private String mUdid;
    /**
     * Only subscription requests carry this value, as "advertisingId".
     */
    private String mGoogleAdId;

    private static final String SERVER_URL = "https://validate.game-service.example/";
    private static final String SERVER_URL_DEV = "https://validate-dev.game-service.example/";
    /**
     * Appended to sServerUrl: "validate/v3gs" is used for ProductTypeWrapper.SUB and
     * "validate/v3g" for every other type.
     */
    private static final String SUFFIX_BILLING_VERIFICATION = "validate/v3g";
    private static final String SUFFIX_BILLING_VERIFICATION_SUBSCRIPTION = "validate/v3gs";
    /** The server requests go to: SERVER_URL unless setServerUrl names another. */
    private static volatile String sServerUrl = SERVER_URL;

    /**
     * Both values are in milliseconds and apply to each attempt separately.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Created lazily by getInstance; every static entry point reads and writes this one instance.
     */
    private static BillingVerificationManager singleton;

    private BillingVerificationManager() {
        requestUuidToPurchaseAndListenerMap = new HashMap<>();
        mGameId = "";
        mPackageName = "";
        mUdid = "";
        mGoogleAdId = "";
    }

    public static BillingVerificationManager getManager() {
        return getInstance();
    }

    /**
     * Returns an empty string until setGoogleAdId stores a value.
     */
    public static String getGoogleAdId() {
        return getInstance().mGoogleAdId;
    }

    private static BillingVerificationManager getInstance() {
        if (singleton == null) {
            singleton = new BillingVerificationManager();
        }

        return singleton;
    }

    public interface OnPurchaseVerifiedListener {
        void purchaseVerified(VerificationPurchaseResponse response);
        void responseError(int errorStatus, String purchaseToken, String orderId);
    }

    public static boolean isPurchaseVerificationInProgress() {
        return !getInstance().requestUuidToPurchaseAndListenerMap.isEmpty();
    }

    // Logging is disabled.
    private static void log(String str) {
    }

    /**
     * Drops a null response or a UUID that is not tracked. The entry is removed before any
     * listener is called, so the request no longer counts as in progress and a second delivery for
     * the same UUID is ignored.
     */
    private void responseReceived(VerificationPurchaseResponse response, UUID requestUuid) {
        if (response == null)
            return;

        log("Received response: " + response.toString() + "; request uuid: " + requestUuid);

        // Get OnPurchaseVerifiedListener and original Purchase
        Pair<Purchase, OnPurchaseVerifiedListener> purchaseAndListenerPair = requestUuidToPurchaseAndListenerMap.get(requestUuid);
        if (purchaseAndListenerPair == null) {
            log("Purchase and listener pair not tracked for request " + requestUuid);
            return;
        }

        final Purchase purchase = purchaseAndListenerPair.first;
        OnPurchaseVerifiedListener listener = purchaseAndListenerPair.second;

        // Remove request + listener map and listener while we have it
        requestUuidToPurchaseAndListenerMap.remove(requestUuid);

        if (listener == null) {
            log("Unspecified listener for request id " + requestUuid);
            return;
        }

        // Any response type other than 1 (verified) is reported as an error
        if (response.getType() != 1) {
            log("Error response type " + response.getType());
            // The status is either the server's own value or one of 100–103 set by sendHTTPPost;
            // the token and order id come from the stored Purchase, not from the response.
            listener.responseError(response.getStatus(), purchase.getPurchaseToken(), purchase.getOrderId());
            return;
        }
        listener.purchaseVerified(response);
    }

    public static void sVerifyPurchase(final Purchase p, final ProductTypeWrapper type, final String appInstanceId, final OnPurchaseVerifiedListener listener) {
        getInstance().verifyPurchase(p, type, appInstanceId, listener);
    }

    /**
     * Returns true only for HTTP 200, after the body has been loaded into response. Otherwise it
     * sets a status: 100 for a non-200 reply, 101 for a malformed URL, 102 for an I/O error and
     * 103 for a runtime exception. The reset at the start keeps data from an earlier attempt out
     * of this one.
     */
    private static boolean sendHTTPPost(VerificationBaseReponse response, String jsonRequest, String path) {
        response.reset();
        boolean ok = false;

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(sServerUrl + path);
            // The connection is wrapped by Firebase Performance Monitoring so that its timing is
            // recorded.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);

            urlConnection.setRequestProperty("Content-Type", "application/json"); //set content type
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            //Writing JSON to the server
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(jsonRequest);
            out.flush();
            out.close();

            //get response
            int responseCode = urlConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder responseStrBuilder = new StringBuilder();
                String line;
                // readLine strips line breaks, so a multi-line body reaches loadWithResponse
                // joined into one line.
                while ((line = streamReader.readLine()) != null) {
                    responseStrBuilder.append(line);
                }
                streamReader.close();

                String responseString = responseStrBuilder.toString();
                log("Received response::" + responseString +"::");

                response.loadWithResponse(responseString);
                ok = true;
            }
            else {
                response.setStatus(100);
                log("Connection failed.");
            }

        } catch (MalformedURLException e) {
            response.setStatus(101);
            e.printStackTrace();
        } catch (IOException e) {
            response.setStatus(102);
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            response.setStatus(103);
            e.printStackTrace();
        }finally {
            // Runs on success and on every caught failure, releasing the connection before a retry
            // opens a new one.
            if (urlConnection!=null)
                urlConnection.disconnect();
        }

        return ok;
    }

    /**
     * sServerUrl is volatile, so a change is seen by the background thread on its next attempt;
     * for example, SERVER_URL plus "validate/v3g" gives the full endpoint.
     */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static void setGoogleAdId(String googleAdId) {
        BillingVerificationManager manager = getManager();
        manager.mGoogleAdId = googleAdId;
    }

    /**
     * Requests sent before this call carry empty strings for the game id, package name and udid.
     */
    public static void setup(String gameId, String packageName, String udid) {
        BillingVerificationManager manager = getManager();
        manager.mGameId = gameId;
        manager.mPackageName = packageName;
        manager.mUdid = udid;
    }

    /**
     * A null listener returns before anything is tracked or sent. The entry is stored before the
     * task starts, so isPurchaseVerificationInProgress reports true at once.
     */
    public void verifyPurchase(final Purchase purchase, final ProductTypeWrapper type, final String appInstanceId, final OnPurchaseVerifiedListener listener) {
        if (listener == null)
            return;

        // Generate request uuid and track it with the purchase and listener
        UUID requestUuid = UUID.randomUUID();
        requestUuidToPurchaseAndListenerMap.put(requestUuid, new Pair<>(purchase, listener));

        VerificationPurchaseResponse response = new VerificationPurchaseResponse();
        Map<String, String> purchaseJson = new HashMap<>();

        String suffix = SUFFIX_BILLING_VERIFICATION;
        // Subscriptions use the other path and add the currency, the ad id and the revenue data
        // for the purchase's first product; revenue keys replace any same-named keys put above.
        if (type == ProductTypeWrapper.SUB) {
            suffix = SUFFIX_BILLING_VERIFICATION_SUBSCRIPTION;

            purchaseJson.put("currency", "USD");
            purchaseJson.put("advertisingId", mGoogleAdId);
            Map<String, String> revenueData = InappPurchaseManager.getRevenueData(purchase.getProducts().get(0));
            purchaseJson.putAll(revenueData);
        }
        // Put after the revenue data, so these two keys always hold the receipt and signature.
        purchaseJson.put("receipt", purchase.getOriginalJson());
        purchaseJson.put("signature", purchase.getSignature());

        JSONObject jsonObject = null;

        jsonObject = VerificationPurchaseResponse.generateJSONRequest(this.mUdid, appInstanceId, this.mGameId, this.mPackageName, purchaseJson);
        log("(NEW) Verifying purchase::" + jsonObject.toString() + ":: request uuid: " + requestUuid);
        log("original json: " + purchase.getOriginalJson());

        (new PurchaseVerificationTask(response, requestUuid)).execute(jsonObject.toString(), suffix);
    }

    /**
     * Carries one request's response object and UUID from the background work to the result
     * callback on the main thread.
     */
    public static class PurchaseVerificationTask extends AsyncTask<String, String, VerificationPurchaseResponse> {
        private static final int MAX_ATTEMPTS = 3;
        private static final int ATTEMPT_COOLDOWN = 5000;

        VerificationPurchaseResponse mResponse;
        UUID mUuid;

        public PurchaseVerificationTask(VerificationPurchaseResponse response, UUID uuid) {
            mResponse = response;
            mUuid = uuid;
        }

        @Override
        public VerificationPurchaseResponse doInBackground(String... params) {
            mResponse.reset();
            String jsonRequest = params[0];
            String path = params[1];

            boolean success;
            // If every attempt fails, the sequence is: attempt, 5 s pause, attempt, 5 s pause,
            // final attempt with no pause after it. mResponse then keeps the status from the last
            // failure.
            for (int attempts = 0; attempts < MAX_ATTEMPTS; attempts++) {
                log("sending verification request...");
                success = sendHTTPPost(mResponse, jsonRequest, path);

                if (success) {
                    break;
                }
                log("...attempt failed");
                if (attempts != MAX_ATTEMPTS - 1) {
                    try {
                        log("trying again in " + ATTEMPT_COOLDOWN + "ms");
                        Thread.sleep(ATTEMPT_COOLDOWN);
                    } catch (Exception ex) {}
                }

            }

            return mResponse;
        }

        @Override
        public void onPostExecute(VerificationPurchaseResponse response) {
            BillingVerificationManager manager = BillingVerificationManager.getManager();
            manager.responseReceived(response, mUuid);
        }
    }

}
