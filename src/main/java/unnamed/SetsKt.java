/*
 * Wraps a set in a read-only view; later changes to the backing set still show through it.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SetsKt {

    @NotNull
    public static final <T> Set<T> unmodifiableSetOf(@NotNull Set<? extends T> set) {
        Set unmodifiable = Collections.unmodifiableSet(set);
        return unmodifiable;
    }
}
