/*
 * Returns the calling thread's kernel thread id from Os.gettid, not Java's Thread id.
 */
package unnamed;

import android.system.Os;

import androidx.annotation.RestrictTo;

public final class ThreadIds {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final long getThreadId() {
        return Os.gettid();
    }
}
