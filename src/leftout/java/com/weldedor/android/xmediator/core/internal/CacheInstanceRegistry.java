/*
 * Keeps one ad type's queue of loaded ad items, in the store's order, and tells listeners when
 * items arrive, expire or leave. addSession rejects duplicate loadables, inserts the item and
 * starts expiration watching through notifyAdded, then trims to maxSize. The expiration callback
 * later calls expire, getFirst pops the head, and trimToSize evicts the overflow and destroys it.
 * Every removal path reports to tracker and analytics with its own reason before listeners hear of
 * it. Listeners live in the static observers map, keyed by ad type and shared by every registry.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.weldedor.android.xmediator.core.internal.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Registry that handles a cache queue for a single key.
 * @property store - Underlying cache
 * @property maxSize - Max number of allowed [LoadableAdItem] per [key]
 * @property key - Queue key
 * @property loader - watches expiration of the [Loadable] associated to [LoadableAdItem]
 * @property dispatcherProvider - provides the coroutine context of the registry scope
 * @property tracker - repository tracker
 * @property analytics - analytics tracker
 */
public final class CacheInstanceRegistry implements SessionRegistry {
    /** Listeners per queue key, shared by all registries. */
    @NotNull
    public static final LinkedHashMap<AdType2, CopyOnWriteArrayList<SessionRegistry.Listener>> observers = new LinkedHashMap<>();
    /**
     * Ordered cache. Its items collection is read directly for size, head and removal, while
     * getAll() and pop() serve iteration and popping.
     */
    @NotNull
    public final NamedSortedSet store;
    /**
     * Upper bound that trimToSize enforces after every addSession; it is also handed to the
     * tracker as the progress target.
     */
    public final int maxSize;
    @NotNull
    public final AdType2 key;
    @NotNull
    public final AdapterLoadCallback loader;
    @NotNull
    public final RepositoryListener tracker;
    @NotNull
    public final SessionFactory analytics;
    /**
     * Prefix for every log line from this registry: a key printing as X gives "X(cache)".
     */
    @NotNull
    public final String label;
    @NotNull
    public final CoroutineScope scope;

    public CacheInstanceRegistry(@NotNull NamedSortedSet namedSortedSet, int i, @NotNull AdType2 adType2, @NotNull AdapterLoadCallback adapterLoadCallback, @NotNull DispatcherProvider dispatcherProvider, @NotNull RepositoryListener repositoryListener, @NotNull SessionFactory sessionFactory) {
        // These getClass() calls throw NullPointerException at construction when any of the four
        // checked arguments is null.
        adType2.getClass();
        adapterLoadCallback.getClass();
        repositoryListener.getClass();
        sessionFactory.getClass();
        this.store = namedSortedSet;
        this.maxSize = i;
        this.key = adType2;
        this.loader = adapterLoadCallback;
        this.tracker = repositoryListener;
        this.analytics = sessionFactory;
        this.label = adType2 + "(cache)";
        // Coroutine scope on the dispatcher from dispatcherProvider; trimToSize launches adapter
        // destruction in it.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineContext) dispatcherProvider.dispatcher.getValue()));
        // put replaces any list already stored for this key, so building a second registry for the
        // same ad type drops listeners registered with the first.
        observers.put(adType2, new CopyOnWriteArrayList<>());
        // The tracker gets a supplier rather than a number, so each time it reads the supplier it
        // sees the live item count against maxSize.
        repositoryListener.onProgressChanged(adType2, i, () -> this.store.items.size());
    }

    /**
     * Add the [LoadableAdItem] to cache if it is not cached yet.
     * If any [SessionRegistry.Listener] is subscribed, notify it immediately.
     * @param loadableAdItem item to add
     * @return false if it is already cached or was not added
     */
    @Override
    public boolean addSession(@NotNull LoadableAdItem loadableAdItem) {
        // The duplicate check compares loadables, not items, so a new item that wraps an already
        // cached loadable is rejected even if the items themselves differ.
        Iterable items = this.store.getAll();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator it = items.iterator();
        while (it.hasNext()) {
            arrayList.add(((LoadableAdItem) it.next()).loadable);
        }
        if (arrayList.contains(loadableAdItem.loadable)) {
            // A duplicate still triggers a trim and returns false, with no tracking and no
            // notification.
            trimToSize(this.maxSize);
            logInfo(this.label, () -> "Instance " + loadableAdItem + " exists in cache, cache size = " + this.store.items.size());
            return false;
        }
        // add can also return false when the store's collection rejects the item; then nothing is
        // tracked or notified, but the trim below still runs.
        boolean add = this.store.items.add(loadableAdItem);
        logInfo(this.label, () -> "Instance " + loadableAdItem + " is added = " + add + ", cache size = " + this.store.items.size());
        logDebug(this.label, () -> "Instance added = " + add + ", cache = " + this.store.getAll());
        if (add) {
            // Order matters: the tracker and analytics record the item before notifyAdded starts
            // expiration watching and informs listeners.
            LoadableAdItem.Key createKey = loadableAdItem.createKey();
            this.tracker.onStateChanged(this.key, createKey);
            this.analytics.trackAdded(createKey);
            notifyAdded(loadableAdItem);
        }
        // Trim after insert: with maxSize 3 and a fourth item added, the store returns one
        // overflow item, which is reported as SIZE_LIMIT_EVICTION and destroyed. The store's
        // ordering decides which item goes, and it may be the one just added.
        trimToSize(this.maxSize);
        return add;
    }

    /**
     * addListener also calls this for the current head, so prepare and expiration registration can
     * run more than once for the same item.
     */
    public final void notifyAdded(LoadableAdItem loadableAdItem) {
        Loadable loadable = loadableAdItem.loadable;
        loadableAdItem.prepare();
        // The expiration callback ignores the info it receives and removes the item through
        // expire.
        this.loader.observeExpiration(loadable, loadableAdItem.waterfall, info -> {
            expire(loadableAdItem);
            return Unit.INSTANCE;
        });
        logDebug(this.label, () -> {
            List<SessionRegistry.Listener> list = observers.get(this.key);
            return "notify " + (list != null ? Integer.valueOf(list.size()) : null) + " observers added " + loadableAdItem;
        });
        // Each listener gets its own createKey result. A missing list for this key means nobody is
        // notified, and the copy-on-write list lets listeners unregister during the loop.
        List<SessionRegistry.Listener> listeners = observers.get(this.key);
        if (listeners != null) {
            for (SessionRegistry.Listener listener : listeners) {
                listener.onAdded(loadableAdItem.createKey());
            }
        }
    }

    /**
     * Acts only when the item was still stored, so a repeated expiration, or an item already
     * popped or evicted, causes no tracking and no notification.
     */
    public final void expire(LoadableAdItem loadableAdItem) {
        NamedSortedSet namedSortedSet = this.store;
        loadableAdItem.getClass();
        if (namedSortedSet.items.remove(loadableAdItem)) {
            logDebug(this.label, () -> "Instance expired = " + loadableAdItem + ", cache = " + this.store.getAll());
            LoadableAdItem.Key createKey = loadableAdItem.createKey();
            // Uses the same tracker call as pops and size evictions, told apart by the EXPIRED
            // reason.
            this.tracker.onLoaded(this.key, createKey, CacheEvictionReason.EXPIRED, loadableAdItem.loadable);
            this.analytics.trackRemoved(createKey, AnalyticsEvictionReason.EXPIRED);
            notifyExpired(loadableAdItem);
        }
    }

    /**
     * Keys of all the cached items.
     * @return list with the key of every stored [LoadableAdItem]
     */
    @Override
    @NotNull
    public ArrayList getAll() {
        // Keys are built fresh with createKey on every call, in the order of store.getAll().
        Iterable items = this.store.getAll();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator it = items.iterator();
        while (it.hasNext()) {
            arrayList.add(((LoadableAdItem) it.next()).createKey());
        }
        return arrayList;
    }

    @Override
    @Nullable
    public LoadableAdItem.Key getCurrent() {
        // Peeks at the head without removing it; an empty store gives null.
        LoadableAdItem loadableAdItem = (LoadableAdItem) CollectionUtils.firstOrNull(this.store.items);
        LoadableAdItem.Key createKey = loadableAdItem != null ? loadableAdItem.createKey() : null;
        logDebug(this.label, () -> "Get best is = " + createKey);
        return createKey;
    }

    public final void notifyExpired(LoadableAdItem loadableAdItem) {
        // Stops expiration watching for the loadable before listeners are told.
        this.loader.removeExpirationObserver(loadableAdItem.loadable);
        LoadableAdItem.Key createKey = loadableAdItem.createKey();
        logDebug(this.label, () -> {
            List<SessionRegistry.Listener> list = observers.get(this.key);
            AdInstance.Details instance = createKey.instance;
            return "notify " + (list != null ? Integer.valueOf(list.size()) : null) + " observers expired "
                    + new InstanceSummary(instance.instanceId, instance.network.name);
        });
        List<SessionRegistry.Listener> listeners = observers.get(this.key);
        if (listeners != null) {
            for (SessionRegistry.Listener listener : listeners) {
                // The toggle is read once per listener. When it returns true, listeners receive
                // onRemoved, as for a pop; otherwise they receive onExpired.
                if (XMediatorToggles.INSTANCE.isFixExpirationWithFillOnCloseDisabled$com_weldedor_android_xmediator_core()) {
                    listener.onRemoved(createKey);
                } else {
                    listener.onExpired(createKey);
                }
            }
        }
    }

    public final void notifyRemoved(LoadableAdItem loadableAdItem) {
        // Used after a pop: expiration watching stops and every listener always receives
        // onRemoved.
        this.loader.removeExpirationObserver(loadableAdItem.loadable);
        LoadableAdItem.Key createKey = loadableAdItem.createKey();
        logDebug(this.label, () -> {
            List<SessionRegistry.Listener> list = observers.get(this.key);
            AdInstance.Details instance = createKey.instance;
            return "notify " + (list != null ? Integer.valueOf(list.size()) : null) + " observers remove "
                    + new InstanceSummary(instance.instanceId, instance.network.name);
        });
        List<SessionRegistry.Listener> listeners = observers.get(this.key);
        if (listeners != null) {
            for (SessionRegistry.Listener listener : listeners) {
                listener.onRemoved(createKey);
            }
        }
    }

    /** Evicts the items over the given size and destroys their adapters. */
    public final void trimToSize(int i) {
        // store.trimToSize returns the evicted items; an empty list means the store was within the
        // limit, and nothing else happens.
        ArrayList trimToSize = this.store.trimToSize(i);
        if (!trimToSize.isEmpty()) {
            logDebug(this.label, () -> "removing " + trimToSize.size() + " size " + this.store.items.size());
            Iterator it = trimToSize.iterator();
            while (it.hasNext()) {
                LoadableAdItem loadableAdItem = (LoadableAdItem) it.next();
                LoadableAdItem.Key createKey = loadableAdItem.createKey();
                this.tracker.onLoaded(this.key, createKey, CacheEvictionReason.SIZE_LIMIT_EVICTION, loadableAdItem.loadable);
                this.analytics.trackRemoved(createKey, AnalyticsEvictionReason.SIZE_LIMIT_EVICTION);
                // The loader evicts first; destruction is then launched in scope, so this method
                // returns before the ad is destroyed.
                this.loader.evict(loadableAdItem.loadable);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DestroyAdsContinuation(loadableAdItem, null));
            }
        }
    }

    /**
     * registers a new [SessionRegistry.Listener], if any [LoadableAdItem] is available it's notified.
     * @param listener - [SessionRegistry.Listener] to register
     */
    @Override
    public void addListener(@NotNull SessionRegistry.Listener listener) {
        listener.getClass();
        // The list is null only when this key is missing from observers; then the listener is not
        // stored and null is logged as the result.
        List<SessionRegistry.Listener> list = observers.get(this.key);
        Boolean valueOf = list != null ? Boolean.valueOf(list.add(listener)) : null;
        logDebug(this.label, () -> {
            List<SessionRegistry.Listener> current = observers.get(this.key);
            return "Observer = " + listener + " is registered = " + valueOf + ", total observers = "
                    + (current != null ? Integer.valueOf(current.size()) : null);
        });
        // Replays the current head through notifyAdded, which reaches every listener of this key,
        // not only the new one.
        LoadableAdItem loadableAdItem = (LoadableAdItem) CollectionUtils.firstOrNull(this.store.items);
        if (loadableAdItem != null) {
            notifyAdded(loadableAdItem);
        }
    }

    /**
     * unregisters the provided [SessionRegistry.Listener].
     * @param listener - [SessionRegistry.Listener] to unregister
     */
    @Override
    public void removeListener(@NotNull SessionRegistry.Listener listener) {
        List<SessionRegistry.Listener> list = observers.get(this.key);
        // list.remove matches by equals; removing a listener that was never registered logs false.
        Boolean valueOf = list != null ? Boolean.valueOf(list.remove(listener)) : null;
        logDebug(this.label, () -> {
            List<SessionRegistry.Listener> current = observers.get(this.key);
            return "Observer = " + listener + " is unregister = " + valueOf + " total observers = "
                    + (current != null ? Integer.valueOf(current.size()) : null);
        });
    }

    /**
     * Pops the best available [LoadableAdItem] from the stored [NamedSortedSet].
     * @return The highest priority [LoadableAdItem] instance if available, or `null` if the store is empty.
     */
    @Override
    @Nullable
    public LoadableAdItem getFirst() {
        // The store removes the item before the logging below, so the logged size and the getAll()
        // contents show only what remains.
        LoadableAdItem pop = (LoadableAdItem) this.store.pop();
        if (pop == null) {
            // An empty pop is counted in analytics, and null is returned with no further tracking.
            this.analytics.trackEmptyPop();
        }
        logInfo(this.label, () -> "Pop best is = " + pop + " newSize " + this.store.items.size());
        logDebug(this.label, () -> "Pop best is = " + pop + " items in cache = " + getAll());
        if (pop != null) {
            LoadableAdItem.Key createKey = pop.createKey();
            // A successful pop is reported as POPPED, then notifyRemoved stops expiration watching
            // and informs listeners.
            this.tracker.onLoaded(this.key, createKey, CacheEvictionReason.POPPED, pop.loadable);
            this.analytics.trackRemoved(createKey, AnalyticsEvictionReason.POPPED);
            notifyRemoved(pop);
        }
        return pop;
    }

    /**
     * The number of stored [LoadableAdItem]
     * @return the number of stored [LoadableAdItem]
     */
    @Override
    public int size() {
        return this.store.items.size();
    }

    /**
     * Whether the store has reached its maximum size.
     * @return true if the number of stored [LoadableAdItem] is at least [maxSize].
     */
    @Override
    public boolean isEmpty() {
        return this.store.items.size() >= this.maxSize;
    }

    public static void logDebug(String str, Function0 function0) {
        // The label and the supplier's text are joined inside the lambda passed to the logger, so
        // the message is built only when the logger invokes it.
        XMediatorLogger.INSTANCE.debug_brL6HTI(LogCategories.AD_REPOSITORY, () -> str + " -> " + (String) function0.invoke());
    }

    public static void logInfo(String str, Function0 function0) {
        XMediatorLogger.INSTANCE.info_brL6HTI(LogCategories.AD_REPOSITORY, () -> str + " -> " + (String) function0.invoke());
    }
}
