/*
 * Holds one preload entry per media key and works through them one at a time from the head of a
 * priority queue ordered by the comparator over each entry's data. rebuildQueue fills the queue
 * from the entries and asks startNextPreload to start the head. Completion, error and cancel
 * notices for the head are posted to the handler thread, which informs listeners, drops the head
 * and starts the next one. The queue and activeLoader are guarded by lock while the entries map is
 * not, and listener registration and release must run on the handler's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import io.bidmachine.media3.exoplayer.source.preload.PreloadException;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Keeps media sources per {@link MediaKey} and preloads them one at a time, in the order given by
 * the comparator.
 */
@InternalApi
public abstract class PreloadManager<T> {

  /**
   * Pairs a source with its data and start position; compareTo delegates to the manager's
   * comparator over data, so the queue head is the entry whose data the comparator ranks lowest.
   */
  public final class PreloadEntry implements Comparable<PreloadEntry> {
    public final io.bidmachine.media3.exoplayer.source.q source;
    public final T data;
    public final long startTimeUs;

    public PreloadEntry(io.bidmachine.media3.exoplayer.source.q source, T data) {
      this(source, data, -9223372036854775807L);
    }

    public PreloadEntry(io.bidmachine.media3.exoplayer.source.q source, T data, long startTimeUs) {
      this.source = source;
      this.data = data;
      this.startTimeUs = startTimeUs;
    }

    @Override
    public int compareTo(PreloadEntry o) {
      return comparator.compare(data, o.data);
    }
  }

  /** A builder for {@link PreloadManager} instances. */
  public abstract static class PreloadManagerBuilder<T> {
    /**
     * Holds the sourceFactorySupplier argument.
     */
    public ValueSupplier<io.bidmachine.media3.exoplayer.source.q.a> listeners;
    public final Comparator<T> comparator;
    public final SourceLoader<T> sourceLoader;

    /** Creates the builder. */
    public PreloadManagerBuilder(
        Comparator<T> comparator,
        SourceLoader<T> sourceLoader,
        ValueSupplier<io.bidmachine.media3.exoplayer.source.q.a> sourceFactorySupplier) {
      this.comparator = comparator;
      this.sourceLoader = sourceLoader;
      this.listeners = sourceFactorySupplier;
    }

    /** Returns the created {@link PreloadManager} instance. */
    public abstract PreloadManager<T> build();
  }

  public final Comparator<T> comparator;
  public final SourceLoader<T> sourceLoader;
  public final io.bidmachine.media3.exoplayer.source.q.a sourceFactory;
  public final ListenerList<PreloadListener> listeners;
  public final Handler handler;
  /**
   * Keyed by the source's own a() key, so a second preload for the same key replaces the earlier
   * entry without releasing its source.
   */
  public final Map<MediaKey, PreloadEntry> entries;
  public final Object lock = new Object();

  @LockGuarded("lock")
  public final PriorityQueue<PreloadEntry> queue;

  @Nullable
  @LockGuarded("lock")
  public SourceLoader.Handle activeLoader;

  public PreloadManager(
      Comparator<T> comparator,
      SourceLoader<T> sourceLoader,
      io.bidmachine.media3.exoplayer.source.q.a sourceFactory) {
    this.comparator = comparator;
    this.sourceLoader = sourceLoader;
    this.sourceFactory = sourceFactory;
    // The handler is bound to the constructing thread's looper, which becomes the looper
    // verifyThread checks and the thread where notifications run.
    handler = HandlerFactory.createForCurrentLooper();
    listeners = new ListenerList<>(
        handler.getLooper(),
        ClockSource.DEFAULT,
        (listener, flags) -> {});
    entries = new HashMap<>();
    queue = new PriorityQueue<>();
  }

  public void addListener(PreloadListener listener) {
    listeners.add(listener);
  }

  public void releaseListeners() {
    verifyThread();
    listeners.release();
  }

  public final void preload(MediaKey mediaItem, T data) {
    // The new source passes through resolveSource before it is stored, and it is not queued until
    // rebuildQueue runs.
    io.bidmachine.media3.exoplayer.source.q mediaSource = sourceFactory.f(mediaItem);
    putEntry(mediaSource, data);
  }

  public void registerListener(PreloadListener listener) {
    verifyThread();
    listeners.register(listener);
  }

  /** Returns the source stored for the provided {@link MediaKey} if it exists, null otherwise. */
  @Nullable
  public final io.bidmachine.media3.exoplayer.source.q getPreloadedSource(MediaKey mediaItem) {
    return !entries.containsKey(mediaItem) ? null : entries.get(mediaItem).source;
  }

  /**
   * Removes a source from the manager with its associated {@link MediaKey} and releases it.
   *
   * @return true if a source is successfully removed.
   */
  public final boolean removeMediaSource(MediaKey mediaItem) {
    if (!entries.containsKey(mediaItem)) {
      return false;
    }
    // The entry leaves the map before releaseSource runs; the queue is not touched here.
    io.bidmachine.media3.exoplayer.source.q mediaSource = entries.get(mediaItem).source;
    entries.remove(mediaItem);
    releaseSource(mediaSource);
    return true;
  }

  /**
   * Removes the provided source from the manager and releases it.
   *
   * @return true if the source is successfully removed.
   */
  public final boolean removeMediaSource(io.bidmachine.media3.exoplayer.source.q mediaSource) {
    MediaKey mediaItem = mediaSource.a();
    // Only the exact stored instance matches; a different source with the same key is left alone
    // and false is returned.
    if (!entries.containsKey(mediaItem) || mediaSource != entries.get(mediaItem).source) {
      return false;
    }
    entries.remove(mediaItem);
    releaseSource(mediaSource);
    return true;
  }

  public io.bidmachine.media3.exoplayer.source.q resolveSource(io.bidmachine.media3.exoplayer.source.q nextSource) {
    // Returns the given source unchanged unless overridden; putEntry stores whatever comes back,
    // keyed by that source's a().
    return nextSource;
  }

  public final int getPreloadCount() {
    return entries.size();
  }

  /** Returns {@code true} if preloading should continue, {@code false} otherwise. */
  public boolean shouldPreload() {
    return true;
  }

  @Nullable
  public final SourceLoader.Handle getActiveLoader(io.bidmachine.media3.exoplayer.source.q source) {
    synchronized (lock) {
      // Only the source at the head of the queue gets the loader; any other source gets null.
      return isHeadSource(source) ? activeLoader : null;
    }
  }

  public final void rebuildQueue() {
    synchronized (lock) {
      // The loop drops each head for which startNextPreload returns false and stops at the first
      // head that keeps preloading or when the queue is empty. With entries A, B, C in comparator
      // order and no handle for A, A starts loading, is polled, and B is tried next.
      queue.clear();
      queue.addAll(entries.values());
      while (!queue.isEmpty() && !startNextPreload()) {
        queue.poll();
      }
    }
  }

  @LockGuarded("lock")
  public final boolean isHeadSource(io.bidmachine.media3.exoplayer.source.q source) {
    // Compared by identity, not equality.
    return !queue.isEmpty() && NullChecks.checkNotNull(queue.peek()).source == source;
  }

  public final void putEntry(io.bidmachine.media3.exoplayer.source.q source, T data) {
    source = resolveSource(source);
    PreloadEntry entry = new PreloadEntry(source, data);
    entries.put(source.a(), entry);
  }

  public final void dequeueSource(io.bidmachine.media3.exoplayer.source.q source) {
    synchronized (lock) {
      // Notices for a source that is no longer the head are ignored, which covers callbacks
      // arriving after a rebuild or release.
      if (!isHeadSource(source)) {
        return;
      }
      // The head is always polled first, then the same skip loop as in rebuildQueue picks the next
      // head to keep.
      do {
        queue.poll();
      } while (!queue.isEmpty() && !startNextPreload());
    }
  }

  /** Starts work on the head of the queue; returns whether it keeps preloading. */
  @LockGuarded("lock")
  public final boolean startNextPreload() {
    // A false result here makes the calling loops poll every remaining entry, emptying the queue.
    if (!shouldPreload()) {
      return false;
    }
    PreloadEntry entry = NullChecks.checkNotNull(queue.peek());
    // activeLoader is set even when the handle is null. A non-null handle keeps the entry at the
    // head and continues it from startTimeUs; a null handle starts loading it and returns false,
    // so the caller polls it.
    activeLoader = sourceLoader.handleFor(entry.data);
    io.bidmachine.media3.exoplayer.source.q source = entry.source;
    if (activeLoader != null) {
      continuePreloading(source, entry.startTimeUs);
      return true;
    }
    startLoading(source);
    return false;
  }

  public final void notifyCompleted(io.bidmachine.media3.exoplayer.source.q source) {
    synchronized (lock) {
      // The head check runs under lock on the calling thread and is repeated by dequeueSource on
      // the handler thread, since the queue can change in between.
      if (!isHeadSource(source)) {
        return;
      }
    }
    handler.post(
        () -> {
          // Listeners hear of completion before the head is dropped and the next preload starts.
          listeners.sendEvent(-1, listener -> listener.onCompleted(source.a()));
          dequeueSource(source);
        });
  }

  public final void notifyError(PreloadException error, io.bidmachine.media3.exoplayer.source.q source) {
    synchronized (lock) {
      if (!isHeadSource(source)) {
        return;
      }
    }
    handler.post(
        () -> {
          listeners.sendEvent(-1, listener -> listener.onError(error));
          dequeueSource(source);
        });
  }

  public final void cancelPreload(io.bidmachine.media3.exoplayer.source.q source) {
    synchronized (lock) {
      if (!isHeadSource(source)) {
        return;
      }
    }
    // A cancel sends no listener event and only advances past the head.
    handler.post(() -> dequeueSource(source));
  }

  public final void reset() {
    // releaseListeners checks the thread, so reset must be called on the handler's looper thread.
    releaseAll();
    onReset();
    releaseListeners();
  }

  public final void releaseAll() {
    // Every stored source is released, but the entries map is read outside lock, unlike the queue
    // cleared below.
    for (PreloadEntry entry : entries.values()) {
      releaseSource(entry.source);
    }
    entries.clear();
    synchronized (lock) {
      queue.clear();
      activeLoader = null;
    }
  }

  /**
   * Override this method to reset the {@link PreloadManager} implementation to its original state.
   */
  public void onReset() {}

  public abstract void startLoading(io.bidmachine.media3.exoplayer.source.q source);

  public abstract void continuePreloading(io.bidmachine.media3.exoplayer.source.q source, long loadDurationUs);

  /** Releases the {@link io.bidmachine.media3.exoplayer.source.q source} removed from the manager. */
  public abstract void releaseSource(io.bidmachine.media3.exoplayer.source.q source);

  /** Ensures the manager is accessed on the thread its handler was created on. */
  public final void verifyThread() {
    // The looper identity comparison fails for any thread other than the one whose looper the
    // handler was created with.
    if (Looper.myLooper() != handler.getLooper()) {
      IllegalStateHelper.raise("Preload manager is accessed on the wrong thread.");
    }
  }
}
