/*
 * The engine's side of io.garrivo.core.CppBridge's native methods: a call through a proxy reaches
 * the engine's function pointer (printed with the method's arguments; the engine answers nothing),
 * and the pointer is released. Each call is printed.
 */
package host.engine;

import java.util.Arrays;

import io.garrivo.core.CppBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.Sandbox;

@Implements(CppBridge.class)
public class ShadowCppBridge {

    @Implementation
    protected static Object invokeProxyFunction(long funcPtr, Object[] args) {
        Sandbox.engine("CppBridge.invokeProxyFunction", funcPtr, args == null ? "null" : Arrays.toString(args));
        return null;
    }

    @Implementation
    protected static void deleteProxyFunction(long funcPtr) {
        Sandbox.engine("CppBridge.deleteProxyFunction", funcPtr);
    }
}
