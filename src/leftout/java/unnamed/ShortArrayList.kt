/*
 * Appends unsigned shorts to a backing array that grows to at least double its length whenever it
 * needs more room.
 */
package unnamed

@ArrayBacked
@PrimitiveBacked
@Growable
class ShortArrayList(
    private var data: UShortArray,
) : GrowableArray<UShortArray>() {
    override var size: Int = data.size
        private set

    override fun ensureCapacity(desired: Int) {
        if (data.size < desired) {
            data = data.copyOf(maxOf(desired, data.size * 2))
        }
    }

    init {
        ensureCapacity(10)
    }

    fun add(value: UShort) {
        ensureCapacity()
        data[size++] = value
    }

    /**
     * Returns a copy cut to size, so callers never see the spare capacity.
     */
    override fun getUnderlyingArray(): UShortArray = data.copyOf(size)
}
