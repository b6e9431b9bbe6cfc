/*
 * Named collection of distinct comparable items held in a CopyOnWriteArraySet, so reads see a
 * snapshot and each write copies the backing array. pop and trimToSize pick a candidate, remove
 * it, and stop on a failed removal.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class NamedSortedSet<T extends Comparable<? super T>> implements NamedSet<T> {
	@NotNull
	public final String name;
	@NotNull
	public final CopyOnWriteArraySet<T> items = new CopyOnWriteArraySet();

	public NamedSortedSet(@NotNull String name) {
		this.name = name;
	}

	@Override
	@NotNull
	public final String getName() {
		return name;
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	@NotNull
	public final List<T> getAll() {
		return new ArrayList<T>(CollectionsKt.toSortedSet(items));
	}

	@Override
	public final boolean addAll(@NotNull List<? extends T> all) {
		// Elements equal to ones already present are skipped: adding [a, a, b] to {a} adds only b
		// and returns true.
		return items.addAll(all);
	}

	@Override
	@Nullable
	public final T pop() {
		Comparable comparable = CollectionsKt.maxOrNull(items);
		return comparable != null && items.remove(comparable) ? (T) comparable : null;
	}

	/**
	 * Removes elements from the end until at most {@code maxAllowedSize} remain and returns the removed ones.
	 */
	@Override
	@NotNull
	public final ArrayList trimToSize(int maxAllowedSize) {
		ArrayList arrayList = new ArrayList();
		// With 5 items and a maxAllowedSize of 3, the loop removes two items and returns them in
		// removal order; a maxAllowedSize of 0 empties the set.
		while(items.size() > maxAllowedSize) {
			Comparable comparable = CollectionsKt.minOrNull(items);
			if(comparable == null || !items.remove(comparable)) {
				break;
			}
			arrayList.add(comparable);
		}
		return arrayList;
	}

	@Override
	@Nullable
	public final T first() {
		return CollectionsKt.maxOrNull(items);
	}
}
