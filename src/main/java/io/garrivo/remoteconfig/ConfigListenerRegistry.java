package io.garrivo.remoteconfig;

import androidx.annotation.GuardedBy;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Thread-safe registry of {@link ConfigListener}. Snapshots are handed to the
 * configured dispatcher, and a listener never sees a snapshot older than the
 * one already delivered to it.
 */
public final class ConfigListenerRegistry {

    @NotNull
    public final Function1<Runnable, Unit> dispatcher;
    @NotNull
    public final Function1<Throwable, Unit> errorHandler;

    @NotNull
    public final Object lock = new Object();

    @NotNull
    @GuardedBy("lock")
    public final LinkedHashMap<Integer, Entry> entries;

    /**
     * Incremented on every register, so ids stay distinct until the int counter wraps.
     */
    @GuardedBy("lock")
    public int nextId;

    /**
     * Null until the first publish; while null, register replays nothing.
     */
    @Nullable
    @GuardedBy("lock")
    public Map<String, String> lastValues;

    /**
     * Bumped once per publish, so the first snapshot is 1 and beats a fresh Entry's 0.
     */
    @GuardedBy("lock")
    public long version;

    public ConfigListenerRegistry(@NotNull Function1<? super Runnable, Unit> dispatcher,
                                  @NotNull Function1<? super Throwable, Unit> errorHandler) {
        this.dispatcher = (Function1<Runnable, Unit>) dispatcher;
        this.errorHandler = (Function1<Throwable, Unit>) errorHandler;
        this.entries = new LinkedHashMap<>();
        this.nextId = 1;
    }

    /**
     * Registers a listener and replays the latest snapshot (if any) through the
     * dispatcher. Returns the listener id, an opaque token for {@link #unregister}.
     */
    public int register(@NotNull ConfigListener listener) {
        Entry entry;
        synchronized (lock) {
            int id = nextId++;
            entry = new Entry(id, listener);
            entries.put(entry.getId(), entry);
        }
        // Runs outside the lock and reads lastValues when the dispatcher executes it, so it sends
        // whatever is latest then. If a publish already reached this entry, the version check
        // drops it.
        dispatcher.invoke((Runnable) (() -> deliverLatest(this, entry)));
        return entry.getId();
    }

    /**
     * Stops delivering to the listener identified by {@code id}. A callback
     * already scheduled on the dispatcher is suppressed by id before it invokes
     * user code.
     */
    public void unregister(int id) {
        // Any callback still pending for this entry fails the identity check in deliver and is
        // dropped.
        synchronized (lock) {
            Entry removed = entries.remove(id);
        }
    }

    /**
     * Schedules a snapshot for delivery to all listeners.
     */
    public void publish(@NotNull Map<String, String> values) {
        Map<String, String> snapshot = MapsKt.toMap(values);
        Pair<List<Entry>, Long> state;
        // The snapshot store, the version bump and the target read share one lock. A concurrent
        // register is therefore either in targets or replays this snapshot or a newer one.
        synchronized (lock) {
            lastValues = snapshot;
            version += 1;
            state = TuplesKt.to(CollectionsKt.toList(entries.values()), version);
        }
        List<Entry> targets = state.getFirst();
        long publishedVersion = state.getSecond();
        // A single dispatch delivers the snapshot to every listener registered at publish time.
        dispatcher.invoke((Runnable) (() -> deliverToAll(targets, this, snapshot, publishedVersion)));
    }

    public static void deliverLatest(@NotNull ConfigListenerRegistry registry, @NotNull Entry entry) {
        Pair<Map<String, String>, Long> state;
        synchronized (registry.lock) {
            state = TuplesKt.to(registry.lastValues, registry.version);
        }
        Map<String, String> values = state.getFirst();
        long publishedVersion = state.getSecond();
        if (values == null) return;
        registry.deliver(entry, values, publishedVersion);
    }

    public static void deliverToAll(@NotNull List<Entry> targets, @NotNull ConfigListenerRegistry registry,
                                    @NotNull Map<String, String> values, long publishedVersion) {
        for (Entry entry : targets) {
            registry.deliver(entry, values, publishedVersion);
        }
    }

    /**
     * The check and the version update share the lock. If the dispatcher runs snapshot 3 before 2,
     * the entry records 3 and 2 is skipped. The listener itself runs outside the lock.
     */
    public void deliver(@NotNull Entry entry, @NotNull Map<String, String> values, long publishedVersion) {
        boolean shouldNotify;
        synchronized (lock) {
            shouldNotify = entries.get(entry.getId()) == entry && entry.getVersion() < publishedVersion;
            if (shouldNotify) {
                entry.setVersion(publishedVersion);
            }
        }
        if (!shouldNotify) return;

        try {
            entry.getListener().onValuesChanged(values);
        } catch (VirtualMachineError e) {
            // Errors such as OutOfMemoryError reach the dispatcher, not the handler.
            throw e;
        } catch (Throwable t) {
            // The version is already advanced, so a throwing listener is not retried with this
            // snapshot, and deliverToAll moves on to the next entry.
            errorHandler.invoke(t);
        }
    }

    public static final class Entry {
        public final int id;
        @NotNull
        public final ConfigListener listener;
        @GuardedBy("lock")
        public long version;

        public Entry(int id, @NotNull ConfigListener listener) {
            this.id = id;
            this.listener = listener;
        }

        public long getVersion() {
            return version;
        }

        public int getId() {
            return id;
        }

        @NotNull
        public ConfigListener getListener() {
            return listener;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }
}
