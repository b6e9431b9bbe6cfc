/*
 * Maps an input, possibly null, to a ListenableFuture of the output; may throw.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

@GwtCompatible
@DoNotMock
public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(@NullableElement I input) throws Exception;
}
