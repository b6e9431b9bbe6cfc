/*
 * Walks positions 0 to size in both directions, with the cursor held in index and each element
 * fetched from the subclass through getElement.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbl;
import com.google.android.gms.internal.play_billing.zzct;

public abstract class IndexedListIterator extends zzct {

  public final int size;
  /** The index of the element that would be returned by a subsequent call to {@link #next()}. */
  public int index;

  public IndexedListIterator(int size, int index) {
    zzbl.zzb(index, size, "index");
    this.size = size;
    this.index = index;
  }

  @Override
  public final boolean hasNext() {
    // The cursor lies between elements: with size 3 and index 3, next has nothing left and
    // previous returns element 2.
    return index < size;
  }

  @Override
  public final boolean hasPrevious() {
    return index > 0;
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      // Post-increment returns the element at the cursor and then moves past it, while previous
      // pre-decrements, so next followed by previous returns the same element.
      return getElement(index++);
    } else {
      ElementErrors.noSuchElement();
      // This null is returned only if noSuchElement returns normally.
      return null;
    }
  }

  @Override
  public final int nextIndex() {
    return index;
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      return getElement(--index);
    } else {
      ElementErrors.noSuchElement();
      return null;
    }
  }

  @Override
  public final int previousIndex() {
    // At the start, where index is 0, this gives -1.
    return index - 1;
  }

  /**
   * Returns the element with the specified index. This method is called by {@link #next()} and
   * {@link #previous()}.
   */
  public abstract Object getElement(int i);
}
