/*
 * Holds one trace record in mutable fields, so an instance can be filled, copied and reset in
 * place instead of being reallocated. A start method sets the type, the caller's timestamp, a
 * fresh elapsed-realtime stamp and its own value. Each of the four side lists is preallocated with
 * four slots and paired with a count that marks the last used index. copyFrom copies another event
 * into this one slot by slot, and reset clears the used slots and drops any list that grew past
 * its starting size.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kl4
public final class TraceEvent {

    /**
     * Set to 1 by startString and startStringWithList, to 2 by startMarker, to 3 by
     * startStringList and to 4 by both startDouble and startLong; reset sets it back to 0.
     */
    @ft8
    public int type;

    /**
     * Supplied by the caller of a start method and kept apart from recordedAtNanos, which this
     * class reads from the clock itself.
     */
    @ft8
    public long timestampNanos;
    @ft8
    public long recordedAtNanos; // SystemClock.elapsedRealtimeNanos() at the last update

    @ft8
    @Nullable
    public String stringValue;

    /**
     * Filled by startDouble; startLong sets the same type 4 but fills longValue instead, so the
     * non-null field tells the two apart.
     */
    @ft8
    @Nullable
    public Double doubleValue;

    @ft8
    @Nullable
    public Long longValue;

    @ft8
    @Nullable
    public Long secondaryLong;

    @ft8
    @Nullable
    public String secondaryString;

    /**
     * Replaced, not copied, by startStringWithList, startStringList and copyFrom, so the event
     * shares the list it was given.
     */
    @ft8
    @NotNull
    public List<Long> longList;

    @ft8
    @Nullable
    public qyg payload;

    @ft8
    @NotNull
    public String label;

    @ft8
    @NotNull
    public List<oma> items;

    @ft8
    public int itemCount; // The list is preallocated; index of the last used item, -1 when none

    @ft8
    @NotNull
    public List<String> labels;

    /**
     * Starts at 0 rather than -1, so copyFrom always copies at least labels[0], and the list must
     * always have that slot.
     */
    @ft8
    public int labelCount; // The list is preallocated; index of the last used label


    @ft8
    @NotNull
    public List<or6> entries;

    @ft8
    public int entryCount; // The list is preallocated; index of the last used entry, -1 when none

    @ft8
    @NotNull
    public List<gk0> tags;

    @ft8
    public int tagCount; // The list is preallocated; index of the last used tag, -1 when none

    /**
     * Default event: zero numbers, null values, an empty label, longList from CollectionsKt.emptyList(), four fresh
     * slots in each side list, and counts of -1 except labelCount, which is 0.
     */
    public TraceEvent() {
        this(
                0,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                CollectionsKt.emptyList(),
                null,
                "",
                newItems(),
                -1,
                newLabels(),
                0,
                newEntries(),
                -1,
                newTags(),
                -1
        );
    }

    /**
     * Four slots match the threshold in reset, which replaces a list once its count reaches 4,
     * that is, once five or more slots were in use.
     */
    private static List<oma> newItems() {
        List<oma> array = new ArrayList<oma>(4);
        for(int i = 0; i < 4; i++) {
            array.add(new oma(null, 0, false, 0L, 0.0,  null, 63, null));
        }
        return array;
    }

    private static List<String> newLabels() {
        List<String> array = new ArrayList<String>(4);
        for(int i = 0; i < 4; i++) {
            array.add("");
        }
        return array;
    }

    private static List<or6> newEntries() {
        List<or6> array = new ArrayList<or6>(4);
        for(int i = 0; i < 4; i++) {
            array.add(new or6(null, null, 0, 7, null));
        }
        return array;
    }

    private static List<gk0> newTags() {
        List<gk0> array = new ArrayList<gk0>(4);
        for(int i = 0; i < 4; i++) {
            array.add(new gk0(null, null, null, 7, null));
        }
        return array;
    }

    /**
     * Stores every argument as given and copies no lists; each count must be below its list's size
     * for copyFrom, forEachItem and reset to stay in bounds.
     */
    public TraceEvent(int type, long timestampNanos, long recordedAtNanos, @Nullable String stringValue, @Nullable Double floatValue, @Nullable Long longValue, @Nullable Long secondaryLong, @Nullable String secondaryString, @NotNull List<Long> longList, @Nullable qyg payload,
                      @NotNull String label, @NotNull List<oma> items, int itemCount,
                      @NotNull List<String> labels, int labelCount,
                      @NotNull List<or6> entries, int entryCount,
                      @NotNull List<gk0> tags, int tagCount) {
        this.type = type;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = recordedAtNanos;
        this.stringValue = stringValue;
        this.doubleValue = floatValue;
        this.longValue = longValue;
        this.secondaryLong = secondaryLong;
        this.secondaryString = secondaryString;
        this.longList = longList;
        this.payload = payload;
        this.label = label;
        this.items = items;
        this.itemCount = itemCount;
        this.labels = labels;
        this.labelCount = labelCount;
        this.entries = entries;
        this.entryCount = entryCount;
        this.tags = tags;
        this.tagCount = tagCount;
    }

    /**
     * Scalar fields, longList and payload are shared by reference with ev, while the side-list
     * slots keep this event's own objects and only their fields are copied.
     */
    public final void copyFrom(@NotNull TraceEvent ev) {
        this.type = ev.type;
        this.timestampNanos = ev.timestampNanos;
        this.recordedAtNanos = ev.recordedAtNanos;
        this.stringValue = ev.stringValue;
        this.doubleValue = ev.doubleValue;
        this.longValue = ev.longValue;
        this.secondaryLong = ev.secondaryLong;
        this.secondaryString = ev.secondaryString;
        this.longList = ev.longList;
        this.payload = ev.payload;
        this.label = ev.label;
        this.itemCount = ev.itemCount;
        // Grows the list so that index itemCount exists. For example, ev.itemCount 5 with four
        // local slots adds two, giving indices 0 to 5. ev.items must itself hold itemCount + 1
        // entries.
        while (this.items.size() <= this.itemCount) {
            this.items.add(new oma(null, 0, false, 0L, 0.0, null, 63, null));
        }
        // The field-by-field copy keeps the two events from sharing oma objects, so later changes
        // to one event's slots leave the other's alone.
        for (int i = 0; i <= this.itemCount; i++) {
            oma sevent = ev.items.get(i);
            oma event = this.items.get(i);
            event.a = sevent.a;
            event.b = sevent.b;
            event.c = sevent.c;
            event.d = sevent.d;
            event.e = sevent.e;
            event.f = sevent.f;
        }
        // clean up
        for (int i = this.itemCount + 1; i < this.items.size(); i++) {
            // Slots past the new count may still hold earlier data, so a() is called on each one;
            // when itemCount is -1, that means every slot.
            oma event = this.items.get(i);
            event.a();
        }
        this.labelCount = ev.labelCount;
        while (this.labels.size() <= this.labelCount) {
            this.labels.add("");
        }
        for (int i = 0; i <= this.labelCount; i++) {
            String sevent = ev.labels.get(i);
            this.labels.set(i, sevent);
        }
        // clean up
        for (int i = this.labelCount + 1; i < this.labels.size(); i++) {
            // Labels are plain strings, so unused slots are set back to "" instead of having a
            // method called on them.
            this.labels.set(i, "");
        }
        this.entryCount = ev.entryCount;
        while (this.entries.size() <= this.entryCount) {
            this.entries.add(new or6(null, null, 0, 7, null));
        }
        for (int i = 0; i <= this.entryCount; i++) {
            or6 sevent = ev.entries.get(i);
            or6 event = this.entries.get(i);
            event.a = sevent.a;
            event.b = sevent.b;
            event.c = sevent.c;
        }
        // clean up
        for (int i = this.entryCount + 1; i < this.entries.size(); i++) {
            or6 event = this.entries.get(i);
            event.a();
        }
        this.tagCount = ev.tagCount;
        while (this.tags.size() <= this.tagCount) {
            this.tags.add(new gk0(null, null, null, 7, null));
        }
        for (int i = 0; i <= this.tagCount; i++) {
            gk0 sevent = ev.tags.get(i);
            gk0 event = this.tags.get(i);
            event.a = sevent.a;
            event.b = sevent.b;
            event.c = sevent.c;
        }
        // clean up
        for (int i = this.tagCount + 1; i < this.tags.size(); i++) {
            gk0 event = this.tags.get(i);
            event.a();
        }
    }

    /**
     * Visits indices 0 through itemCount in order; with the initial count of -1, op is never
     * called.
     */
    @srd(srd.a.LIBRARY_GROUP)
    public final void forEachItem(@NotNull Function1<? super oma, Unit> op) {
        int size = this.itemCount + 1;
        for (int i = 0; i < size; i++) {
            oma item = this.items.get(i);
            op.invoke(item);
        }
    }

    public final void reset() {
        this.type = 0;
        this.timestampNanos = 0L;
        this.recordedAtNanos = 0L;
        this.stringValue = null;
        this.doubleValue = null;
        this.longValue = null;
        this.secondaryLong = null;
        this.secondaryString = null;
        // longList is replaced with a new value from CollectionsKt.emptyList() rather than cleared, which leaves any
        // list passed in by a caller untouched.
        this.longList = CollectionsKt.emptyList();
        this.payload = null;
        this.label = "";
        // Example: itemCount 5 calls a() on slots 0 to 5, then the grown six-slot list is swapped
        // for four new slots; itemCount 2 keeps the list. In both cases the count returns to -1.
        if (this.itemCount >= 0) { // if we have used one
            for (int i = 0; i <= this.itemCount; i++) {
                oma event = this.items.get(i);
                event.a();
            }
            if (this.itemCount >= 4) { // if we have more than 4 then we should revert back to newItems
                this.items = newItems();
            }
            this.itemCount = -1;
        }
        // Runs whenever labelCount is 0 or above, so a single label at index 0 is cleared too,
        // and the count returns to its starting value.
        if (this.labelCount >= 0) {
            for (int i = 0; i <= this.labelCount; i++) {
                this.labels.set(i, "");
            }

            if (this.labelCount >= 4) {
                this.labels = newLabels();
            }
            this.labelCount = 0;
        }
        if (this.entryCount >= 0) {
            for (int i = 0; i <= this.entryCount; i++) {
                or6 event = this.entries.get(i);
                event.a();
            }

            if (this.entryCount >= 4) {
                this.entries = newEntries();
            }
            this.entryCount = -1;
        }
        if (this.tagCount >= 0) {
            for (int i = 0; i <= this.tagCount; i++) {
                gk0 event = this.tags.get(i);
                event.a();
            }

            if (this.tagCount >= 4) {
                this.tags = newTags();
            }
            this.tagCount = -1;
        }
    }

    //region event creation utils
    @k0d
    public final void startString(long timestampNanos, @NotNull String message) {
        // Start methods overwrite only their own fields and never call reset, so values from an
        // earlier use stay unless reset runs first.
        type = 1;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
        stringValue = message;
    }


    @k0d
    public final void startStringWithList(long timestampNanos, @NotNull String message, @NotNull List<Long> longs) {
        // Sets the same type as startString but also replaces longList.
        type = 1;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
        longList = longs;
        stringValue = message;
    }

    @k0d
    public final void startDouble(long timestampNanos, double value) {
        type = 4;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
        doubleValue = value;
    }

    @k0d
    public final void startLong(long timestampNanos, long value) {
        type = 4;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
        longValue = value;
    }

    @k0d
    public final void startMarker(long timestampNanos) {
        type = 2;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
    }

    @k0d
    public final void startStringList(long timestampNanos, @NotNull String message, @NotNull List<Long> longs) {
        // Sets the same fields as startStringWithList but marks the event as type 3.
        type = 3;
        this.timestampNanos = timestampNanos;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
        stringValue = message;
        longList = longs;
    }

    public final void setPayload(@NotNull qyg payload) {
        // Refreshes recordedAtNanos but leaves timestampNanos alone, so the two can drift apart
        // when a payload arrives later.
        this.payload = payload;
        this.recordedAtNanos = SystemClock.elapsedRealtimeNanos();
    }
    //endregion
}
