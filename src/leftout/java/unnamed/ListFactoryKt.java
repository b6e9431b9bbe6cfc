/*
 * Puts one element in a single-slot array and builds a List from it through ListUtils.listOf.
 */
package unnamed;

import java.util.List;

public final class ListFactoryKt {
    public static List singletonList(Object element) {
        return ListUtils.listOf(new Object[]{element});
    }
}
