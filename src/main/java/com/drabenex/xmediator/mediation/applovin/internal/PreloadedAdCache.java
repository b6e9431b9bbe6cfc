/*
 * Tracks, per string key, one ad instance held through a weak reference, so an entry does not stop
 * its instance from being garbage collected.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class PreloadedAdCache<InstanceAd> {
  @NotNull
  public final ConcurrentHashMap<String, WeakReference<InstanceAd>> cache = new ConcurrentHashMap<>();

  /**
   * Returns false only when the key maps to an instance not yet collected; an empty or cleared
   * entry is overwritten and true is returned.
   */
  public final boolean addIfAbsent(@NotNull String key, InstanceAd instance) {
    if (this.cache.containsKey(key)) {
      WeakReference<InstanceAd> cached = this.cache.get(key);
      if ((cached == null ? null : cached.get()) != null) {
        return false;
      }
    }

    XMediatorLogger logger = XMediatorLogger.INSTANCE;
    logger.debug_brL6HTI(AppLovinCategories.maxCategory, () -> inUseMessage(key));
    this.cache.put(key, new WeakReference<>(instance));
    return true;
  }

  public final void removeIfMatches(@NotNull String key, InstanceAd instance) {
    if (!this.cache.containsKey(key)) {
      return;
    }

    WeakReference<InstanceAd> instanceReference = this.cache.get(key);
    // Covers the key being removed between containsKey and get.
    if (instanceReference == null) {
      return;
    }

    InstanceAd cachedInstance = instanceReference.get();
    // Removes only when the live cached instance equals the given one; an entry whose instance was
    // collected stays in the map.
    if (cachedInstance != null && cachedInstance.equals(instance)) {
      XMediatorLogger logger = XMediatorLogger.INSTANCE;
      logger.debug_brL6HTI(AppLovinCategories.maxCategory, () -> removedMessage(key));
      this.cache.remove(key);
    }
  }

  public static final String inUseMessage(String key) {
    return "MaxPreloadedAd: Instance Key: " + key + " added in use";
  }

  public static final String removedMessage(String key) {
    return "MaxPreloadedAd: Instance Key: " + key + " removed";
  }
}
