/*
 * Reports whether a delegate Codec's transform changes a value by comparing its result against the
 * original input.
 */
package unnamed

abstract class Transformer {
    abstract val delegate: Codec

    fun isTransformed(t: Value): Boolean {
        return delegate.transform(t) != t
    }

    companion object Factory {
        fun wrap(codec: Codec): Transformer = WrappingTransformer(codec)
    }
}
