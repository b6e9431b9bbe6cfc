/*
 * Guesses whether a buffer holds text by decoding up to 16 UTF-8 code points from a copy of its
 * first 64 bytes. It rejects on any control character that is not whitespace, or on a truncated
 * sequence.
 */
package okhttp3.logging;

import java.io.EOFException;

import org.jetbrains.annotations.NotNull;

import okio.Buffer;
import kotlin.ranges.RangesKt;

public final class Utf8Kt {
    /** Checks up to 16 code points of the first 64 bytes for control characters. */
    public static final boolean isProbablyUtf8(@NotNull Buffer buffer) {
        try {
            Buffer buffer2 = new Buffer();
            // Reading from a copy leaves the caller's buffer unconsumed.
            buffer.copyTo(buffer2, 0L, RangesKt.coerceAtMost(buffer.size(), 64L));
            for (int i = 0; i < 16 && !buffer2.exhausted(); i++) {
                int readUtf8CodePoint = buffer2.readUtf8CodePoint();
                // A NUL byte rejects the buffer, while tab and newline pass because they count as
                // whitespace.
                if (Character.isISOControl(readUtf8CodePoint) && !Character.isWhitespace(readUtf8CodePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // EOFException arises when the 64-byte cut or the data ends inside a multi-byte
            // sequence, and counts as not UTF-8.
            return false;
        }
    }
}
