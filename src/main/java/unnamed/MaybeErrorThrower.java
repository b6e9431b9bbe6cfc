/*
 * Lets callers ask a component to throw any error it holds as an IOException; Empty never throws.
 */
package unnamed;

import androidx.media3.common.util.UnstableApi;

import java.io.IOException;

@UnstableApi
public interface MaybeErrorThrower {
    void maybeThrowError() throws IOException;

    void maybeThrowError(int repeatedErrorCode) throws IOException;

    final class Empty implements MaybeErrorThrower {
        @Override
        public void maybeThrowError() {
        }

        @Override
        public void maybeThrowError(int repeatedErrorCode) {
        }
    }
}
