package io.garrivo.analytics.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.GameStart;
import host.server.CollectorServer;
import host.server.LoopbackServer;

/**
 * The collector's dispatch against the collector stand-in on loopback: batches by context, the
 * retry after a failed upload, the split of a batch the collector finds too large, and the pruning
 * of events older than the retention.
 */
@RunWith(GameStart.class)
public class DispatcherTest {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String KEY = "ac-test-key";

    private final long[] mNow = {1_700_000_000_000L};
    private CollectorServer mCollector;
    private SqliteEventStore mStore;
    private Dispatcher mDispatcher;
    private int mRow;

    @Before
    public void setUp() {
        LoopbackServer server = LoopbackServer.start();
        mCollector = server.collector;
        mStore = new SqliteEventStore(RuntimeEnvironment.getApplication(), null, 10_000, 5L * 1024 * 1024);
        mDispatcher = new Dispatcher(mStore, new HttpUrlConnectionTransport(server.url("/collector"), 5_000), KEY,
                () -> "\"device_id\":\"device-1\"", () -> mNow[0], () -> 0.5,
                new Dispatcher.Limits(500, 1_000_000, 32_768, 5_000L, 600_000L, 0.3, 7 * DAY_MS), message -> Unit.INSTANCE);
    }

    private void queue(String name, String user, long createdAtMs) {
        String id = "event-" + (++mRow);
        mStore.append(id, "{\"user_id\":\"" + user + "\"}", false, createdAtMs,
                index -> "{\"event_id\":\"" + id + "\",\"event_name\":\"" + name + "\",\"event_index\":" + index + "}");
    }

    /** What this dispatcher sent (the game's own collector may send too). */
    private List<CollectorServer.Received> sent() {
        return mCollector.received.stream().filter(received -> KEY.equals(received.apiKey)).collect(Collectors.toList());
    }

    private CollectorServer.Received last() {
        return sent().get(sent().size() - 1);
    }

    @Test
    public void eventsOfOneContextTravelInOneBatchWithThatContextAndTheDeviceIds() throws Exception {
        queue("a1", "alice", mNow[0]);
        queue("a2", "alice", mNow[0]);
        queue("b1", "bob", mNow[0]);

        assertEquals(Dispatcher.Outcome.SENT, mDispatcher.flush());
        CollectorServer.Received batch = last();
        assertEquals("v1/events", batch.path);
        assertEquals(KEY, batch.apiKey);
        assertEquals(Arrays.asList("a1", "a2"), batch.eventNames());
        assertEquals("alice", batch.body.getString("user_id"));
        assertEquals("device-1", batch.body.getString("device_id"));
        assertTrue(batch.body.has("sent_at"));
        assertEquals(1, mStore.size());

        assertEquals(Dispatcher.Outcome.SENT, mDispatcher.flush());
        assertEquals(Arrays.asList("b1"), last().eventNames());
        assertEquals("bob", last().body.getString("user_id"));
        assertEquals(0, mStore.size());
        assertEquals(Dispatcher.Outcome.SKIPPED, mDispatcher.flush());
    }

    @Test
    public void aFailedUploadKeepsTheEventsAndIsRetriedAfterTheBackoff() throws Exception {
        queue("e1", "alice", mNow[0]);
        queue("e2", "alice", mNow[0]);
        mCollector.answerNext(KEY, 503);

        assertEquals(Dispatcher.Outcome.RETRY_LATER, mDispatcher.flush());
        assertEquals("1", last().sendAttempt);
        assertEquals(2, mStore.size());
        // Within the backoff (5 s for the first failure) nothing is sent.
        mNow[0] += 4_000;
        int requests = sent().size();
        assertEquals(Dispatcher.Outcome.SKIPPED, mDispatcher.flush());
        assertEquals(requests, sent().size());

        mNow[0] += 1_500;
        assertEquals(Dispatcher.Outcome.SENT, mDispatcher.flush());
        assertEquals("2", last().sendAttempt);
        assertEquals(Arrays.asList("e1", "e2"), last().eventNames());
        assertEquals(0, mStore.size());
    }

    @Test
    public void aBatchTooLargeForTheCollectorIsHalvedAndALoneRejectedEventDropped() throws Exception {
        for (int i = 1; i <= 4; i++) queue("e" + i, "alice", mNow[0]);
        mCollector.answerNext(KEY, 413);
        assertEquals(Dispatcher.Outcome.SPLIT, mDispatcher.flush());
        assertEquals(4, mStore.size());
        assertEquals(Dispatcher.Outcome.SENT, mDispatcher.flush());
        assertEquals(Arrays.asList("e1", "e2"), last().eventNames());
        assertEquals(2, mStore.size());
        // A rejected batch (400) leaves the queue.
        mCollector.answerNext(KEY, 400);
        assertEquals(Dispatcher.Outcome.DROPPED, mDispatcher.flush());
        assertEquals(0, mStore.size());
    }

    @Test
    public void eventsOlderThanTheRetentionArePrunedEvenWhileBackingOff() throws Exception {
        queue("old", "alice", mNow[0] - 8 * DAY_MS);
        queue("recent", "alice", mNow[0] - DAY_MS);
        mCollector.answerNext(KEY, 503);
        queue("new", "alice", mNow[0]);

        assertEquals(Dispatcher.Outcome.RETRY_LATER, mDispatcher.flush());
        assertEquals(Arrays.asList("recent", "new"), last().eventNames());
        assertEquals(2, mStore.size());

        // A week and a half after "recent" was logged, only "new" is younger than seven days.
        mNow[0] += 6 * DAY_MS + DAY_MS / 2;
        assertEquals(Dispatcher.Outcome.SENT, mDispatcher.flush());
        assertEquals(Arrays.asList("new"), last().eventNames());
        JSONObject body = last().body;
        assertEquals(1, body.getJSONArray("events").length());
    }
}
