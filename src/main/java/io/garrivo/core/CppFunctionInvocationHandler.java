/*
 * Backs a Java dynamic proxy with a native function. Each proxy call forwards its arguments to the
 * native side through the held pointer. The native object is released through close or
 * finalization.
 */
package io.garrivo.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public final class CppFunctionInvocationHandler implements InvocationHandler, AutoCloseable {

    public final long nativePointer;

    private final AtomicBoolean closed = new AtomicBoolean();

    public CppFunctionInvocationHandler(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public final void finalize() {
        close();
    }

    @Override
    public void close() {
        // compareAndSet lets only the first caller delete the native function, even when close and
        // finalize both run or race.
        if (closed.compareAndSet(false, true)) {
            CppBridge.deleteProxyFunction(nativePointer);
        }
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object proxy, @Nullable Method method, @Nullable Object[] args) {
        return CppBridge.invokeProxyFunction(nativePointer, args);
    }
}
