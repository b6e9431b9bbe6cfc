/*
 * Holds a flat float array sized to the product of a shape's dimensions, along with the shape
 * itself. Reshaping allocates a new array and copies as many leading values as fit.
 */
package unnamed

class ShapeBuffer(shape: IntArray) {
    private var shape: IntArray
    private var data: FloatArray
    private var size: Int

    fun getData(): FloatArray {
        return data
    }

    fun getDimension(index: Int): Int {
        return shape[index]
    }

    val rank: Int
        get() = shape.size

    fun setShape(shape: IntArray) {
        this.shape = shape
        val newSize: Int = productOf(shape)
        val newData = FloatArray(newSize)
        // Going from shape [2, 3] (6 values) to [4] keeps the first 4 values. Growing instead
        // leaves the new tail at zero.
        System.arraycopy(data, 0, newData, 0, Math.min(size, newSize))
        data = newData
        size = newSize
    }

    init {
        this.shape = shape
        size = productOf(shape)
        data = FloatArray(size)
    }

    companion object {
        private fun productOf(shape: IntArray): Int {
            if (shape.size == 0) {
                Errors.fail("Empty array can't be reduced.")
                return 0
            }
            var result: Int = shape[0]
            for (i in 1 until shape.size) {
                result *= shape[i]
            }
            return result
        }
    }
}
