/*
 * Keeps comparable items in a set with no duplicates. The largest item is read or taken first, and
 * the smallest are dropped when trimming. Each pop, first or trim step scans the whole set for the
 * max or min, so cost grows with size. CopyOnWriteArraySet lets readers iterate without locking
 * while each write copies the backing array.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SortedQueue<T extends Comparable<? super T>> implements ItemQueue<T> {
    @NotNull
    public final String name;
    @NotNull
    public final CopyOnWriteArraySet<T> items = new CopyOnWriteArraySet<>();

    public SortedQueue(@NotNull String name) {
        this.name = name;
    }

    @Override
    @NotNull
    public final List<T> getAll() {
        // Returns a snapshot list, so later changes to the queue do not show up in it.
        return CollectionsKt.toList(ArraysKt.asList((T[]) this.items.toArray(new Comparable[0])));
    }

    @Override
    @NotNull
    public final String getName() {
        return this.name;
    }

    @Override
    @Nullable
    public final T pop() {
        T t = (T) CollectionsKt.maxOrNull(this.items);
        // If another thread removes the same item between maxOrNull and remove, remove returns
        // false and pop yields null rather than retrying.
        if (t == null || !this.items.remove(t)) {
            return null;
        }
        return t;
    }

    @Override
    @Nullable
    public final T first() {
        return (T) CollectionsKt.maxOrNull(this.items);
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    // Removes items until at most i remain and returns the removed ones.
    @Override
    @NotNull
    public final ArrayList trimTo(int i) {
        ArrayList arrayList = new ArrayList();
        while (this.items.size() > i) {
            // Drops the smallest first. For example, items {1, 4, 7} with i = 1 lose 1 then 4, and
            // [1, 4] is returned.
            T t = (T) CollectionsKt.minOrNull(this.items);
            if (t == null || !this.items.remove(t)) {
                break;
            }
            arrayList.add(t);
        }
        return arrayList;
    }

    @Override
    public final boolean addAll(@NotNull List<? extends T> list) {
        // Items equal to ones already held are skipped. The result is true only if at least one
        // item was new.
        return this.items.addAll(list);
    }
}
