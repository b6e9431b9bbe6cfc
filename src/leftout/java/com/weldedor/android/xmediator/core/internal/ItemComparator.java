/*
 * Orders AdItem objects by ascending sortKey, and compareValues places a null key before any
 * non-null one.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((AdItem) a).sortKey, ((AdItem) b).sortKey);
   }
}
