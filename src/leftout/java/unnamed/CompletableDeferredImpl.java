/*
 * Deferred value that callers complete by hand. complete passes the value, and
 * completeExceptionally passes the throwable wrapped in CompletedFailure, to the inherited
 * makeCompleting. await, getValue and getOutputFlow all read that same completion state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletableDeferredImpl<T> extends JobCore implements CompletableValue<T> {
    public CompletableDeferredImpl(@Nullable JobHandle parent) {
        super(true);
        // Attaches this job to the given parent, which may be null.
        initParentJob(parent);
    }

    @Override
    @Nullable
    public Object await(@NotNull Continuation<? super T> continuation) {
        Object object = awaitInternal(continuation);
        // The result of this call is discarded, and awaitInternal's value is returned as is.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return object;
    }

    @Override
    public boolean complete(T t) {
        return makeCompleting(t);
    }

    @Override
    public boolean completeExceptionally(@NotNull Throwable th) {
        return makeCompleting(new CompletedFailure(th, false, 2, null));
    }

    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public T getValue() {
        // Unchecked cast of the stored completion state to T.
        return (T) getCompletedInternal();
    }

    @Override
    @NotNull
    public SelectClause<T> getOutputFlow() {
        return (SelectClause<T>) onAwaitInternal();
    }
}
