/*
 * Extension helpers for android.graphics.Region that leave the receiver untouched: each copies it
 * with Region(this) and applies one Region.Op to the copy, so set operations can be written with
 * operators and infix words. Two ways to walk a region's rectangles are also provided.
 */
package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator

object RegionOps {
    fun Region.intersect(rect: Rect): Region {
        val result = Region(this)
        result.op(rect, Region.Op.INTERSECT)
        return result
    }

    fun Region.intersect(other: Region): Region {
        val result = Region(this)
        result.op(other, Region.Op.INTERSECT)
        return result
    }

    operator fun Region.contains(point: Point): Boolean = contains(point.x, point.y)

    // Each rectangle is handed to the block as a new instance.
    inline fun Region.forEachRect(block: (Rect) -> Unit) {
        // The loop ends when next reports no rectangle, so an empty region calls block zero times.
        val itr = RegionIterator(this)
        while (true) {
            val r = Rect()
            if (!itr.next(r)) {
                return
            }
            block(r)
        }
    }

    /**
     * Reads one rectangle ahead into a shared Rect so hasNext is known; next returns a copy, so
     * callers may keep returned rects. Each property access starts a new iteration.
     */
    val Region.rectIterator: Iterator<Rect>
        get() = object : Iterator<Rect> {
            val itr = RegionIterator(this@rectIterator)
            val rect = Rect()
            var hasValue = itr.next(rect)

            override fun hasNext(): Boolean = hasValue

            override fun next(): Rect {
                if (hasValue) {
                    val result = Rect(rect)
                    hasValue = itr.next(rect)
                    return result
                }
                // An exhausted iterator throws, as the Iterator contract requires.
                throw NoSuchElementException()
            }
        }

    fun Region.subtract(rect: Rect): Region {
        val result = Region(this)
        result.op(rect, Region.Op.DIFFERENCE)
        return result
    }

    fun Region.subtract(other: Region): Region {
        val result = Region(this)
        result.op(other, Region.Op.DIFFERENCE)
        return result
    }

    /**
     * Complement within bounds: two rects (0,0,10,10) and (20,0,30,10) have bounds (0,0,30,10), so
     * the result is the gap (10,0,20,10).
     */
    operator fun Region.unaryMinus(): Region {
        val result = Region(bounds)
        result.op(this, Region.Op.DIFFERENCE)
        return result
    }

    fun Region.union(rect: Rect): Region {
        val result = Region(this)
        // Member functions win over extensions, so this calls Region's own mutating union on the
        // copy, not this extension again.
        result.union(rect)
        return result
    }

    fun Region.union(other: Region): Region {
        val result = Region(this)
        result.op(other, Region.Op.UNION)
        return result
    }

    infix fun Region.plus(rect: Rect): Region {
        val result = Region(this)
        result.union(rect)
        return result
    }

    infix fun Region.plus(other: Region): Region {
        val result = Region(this)
        result.op(other, Region.Op.UNION)
        return result
    }

    /**
     * Gives the same result as unaryMinus.
     */
    operator fun Region.not(): Region {
        val result = Region(bounds)
        result.op(this, Region.Op.DIFFERENCE)
        return result
    }

    infix fun Region.xor(rect: Rect): Region {
        val result = Region(this)
        result.op(rect, Region.Op.XOR)
        return result
    }

    /**
     * Keeps the areas covered by exactly one of the two regions.
     */
    infix fun Region.xor(other: Region): Region {
        val result = Region(this)
        result.op(other, Region.Op.XOR)
        return result
    }
}
