/*
 * Computes the four intrinsic sizes of a layout whose children come as a list of groups, by
 * reusing the single abstract measure method. Each intrinsic method rebuilds the same nested shape
 * and wraps every child in a p94 that records min or max and the dimension being asked for. It
 * then calls measure once, with constraints built from the given cross-axis size. The width or
 * height of the result is returned as the intrinsic value, so measure must work when handed these
 * wrappers in place of ordinary children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Measure policy for several lists of children. Intrinsic sizes are computed by wrapping every
 * child and running {@link #measure} with a constraint fixed on the given dimension.
 */
@npf
public interface IntrinsicMeasurePolicy {
    /**
     * Max width for a given height: every child is wrapped with mk8.Max and pk8.Width, and only
     * the width of the measured result is returned.
     */
    default int maxIntrinsicWidth(
            @NotNull lk8 scope,
            @NotNull List<? extends List<? extends jk8>> items,
            int height
    ) {
        // The outer list keeps the group order and each group keeps its child order, so measure
        // sees the same indices as in items; an empty items list still calls measure, with an
        // empty list.
        ArrayList wrappedItems = new ArrayList<>(items.size());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            List<? extends jk8> group = items.get(i);
            Collection wrappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                jk8 item = group.get(j);
                wrappedGroup.add(new p94(item, mk8.Max, pk8.Width));
            }
            wrappedItems.add(wrappedGroup);
        }
        // Constraints come from y03.b with height as the only nonzero value among its first four
        // arguments; minIntrinsicWidth builds the same value.
        long constraints = y03.b(0, 0, 0, height, 7, null);
        // The incoming scope is adapted into a layout scope that carries scope's own layout
        // direction before measure is called.
        return measure(new androidx.compose.ui.layout.IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), wrappedItems, constraints).getWidth();
    }

    /**
     * Same steps as maxIntrinsicWidth, except that the wrappers carry mk8.Min.
     */
    default int minIntrinsicWidth(
            @NotNull lk8 scope,
            @NotNull List<? extends List<? extends jk8>> items,
            int height
    ) {
        ArrayList wrappedItems = new ArrayList<>(items.size());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            List<? extends jk8> group = items.get(i);
            Collection wrappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                jk8 item = group.get(j);
                wrappedGroup.add(new p94(item, mk8.Min, pk8.Width));
            }
            wrappedItems.add(wrappedGroup);
        }
        long constraints = y03.b(0, 0, 0, height, 7, null);
        return measure(new androidx.compose.ui.layout.IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), wrappedItems, constraints).getWidth();
    }

    /**
     * Height counterpart: the given width goes in the second argument of y03.b, the wrappers carry
     * pk8.Height, and the height of the result is returned.
     */
    default int maxIntrinsicHeight(
            @NotNull lk8 scope,
            @NotNull List<? extends List<? extends jk8>> items,
            int width
    ) {
        ArrayList wrappedItems = new ArrayList<>(items.size());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            List<? extends jk8> group = items.get(i);
            Collection wrappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                jk8 item = group.get(j);
                wrappedGroup.add(new p94(item, mk8.Max, pk8.Height));
            }
            wrappedItems.add(wrappedGroup);
        }
        long constraints = y03.b(0, width, 0, 0, 13, null);
        return measure(new androidx.compose.ui.layout.IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), wrappedItems, constraints).getHeight();
    }

    /**
     * Same steps as maxIntrinsicHeight, except that the wrappers carry mk8.Min.
     */
    default int minIntrinsicHeight(
            @NotNull lk8 scope,
            @NotNull List<? extends List<? extends jk8>> items,
            int width
    ) {
        ArrayList wrappedItems = new ArrayList<>(items.size());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            List<? extends jk8> group = items.get(i);
            Collection wrappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                jk8 item = group.get(j);
                wrappedGroup.add(new p94(item, mk8.Min, pk8.Height));
            }
            wrappedItems.add(wrappedGroup);
        }
        long constraints = y03.b(0, width, 0, 0, 13, null);
        return measure(new androidx.compose.ui.layout.IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), wrappedItems, constraints).getHeight();
    }

    /**
     * Implementers supply this method; the defaults above call it with p94 wrappers grouped like
     * items and with the constraint long built by y03.b.
     */
    @NotNull h7a measure(
            @NotNull androidx.compose.ui.layout.r measureScope,
            @NotNull List<? extends List<? extends c7a>> pages,
            long l
    );
}
