/*
 * Stands in for the analytics collector (io.garrivo's collector endpoint) under /collector/: it takes
 * the batches (POST v1/events) and single events (POST v1/event) the SDK sends gzip-compressed,
 * prints each with its events' names and keeps it. It answers 200, or the statuses a test queues for
 * an API key.
 */
package host.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;

import host.Sandbox;

public final class CollectorServer implements LoopbackServer.Route {
    static final String PREFIX = "/collector/";

    /**
     * One request the collector received: its path, the headers the SDK sets and the JSON body.
     */
    public static final class Received {
        public final String path;
        public final String apiKey;
        public final String sendAttempt;
        public final JSONObject body;
        public final int answered;

        Received(String path, String apiKey, String sendAttempt, JSONObject body, int answered) {
            this.path = path;
            this.apiKey = apiKey;
            this.sendAttempt = sendAttempt;
            this.body = body;
            this.answered = answered;
        }

        /** The events' names: the batch's events, or the single event's own. */
        public List<String> eventNames() {
            List<String> names = new ArrayList<>();
            JSONArray events = body.optJSONArray("events");
            if (events == null) {
                names.add(body.optString("event_name"));
            } else {
                for (int i = 0; i < events.length(); i++) names.add(events.optJSONObject(i).optString("event_name"));
            }
            return names;
        }
    }

    /** Every request received, in order. */
    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Queue<Integer>> mStatuses = new ConcurrentHashMap<>();

    @Override
    public String prefix() {
        return PREFIX;
    }

    /** The status the next request with this API key gets instead of 200 (one per call, in order). */
    public void answerNext(String apiKey, int status) {
        mStatuses.computeIfAbsent(apiKey, key -> new ConcurrentLinkedQueue<>()).add(status);
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        Queue<Integer> statuses = mStatuses.get(String.valueOf(request.getHeader("X-Api-Key")));
        Integer queued = statuses == null ? null : statuses.poll();
        int status = queued == null ? 200 : queued;
        try {
            Buffer body = request.getBody();
            String text;
            if ("gzip".equals(request.getHeader("Content-Encoding"))) {
                Buffer unzipped = new Buffer();
                unzipped.writeAll(new GzipSource(body));
                text = unzipped.readUtf8();
            } else {
                text = body.readUtf8();
            }
            Received received = new Received(path, request.getHeader("X-Api-Key"), request.getHeader("X-Send-Attempt"),
                    new JSONObject(text), status);
            this.received.add(received);
            Sandbox.print("collector <- POST " + path + " (attempt " + received.sendAttempt + ", answered " + status + "): "
                    + received.eventNames());
        } catch (IOException | JSONException e) {
            Sandbox.print("collector <- POST " + path + ": not a JSON body (" + e + ")");
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().setResponseCode(status).setBody("{}");
    }
}
