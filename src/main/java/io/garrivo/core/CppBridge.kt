/*
 * Gives native code a few reflection helpers: loading classes by slash-separated name and testing
 * an object's array kind by its JVM type descriptor. It also wraps a native function pointer in a
 * java.lang.reflect.Proxy whose handler is built from that pointer. The external functions are
 * implemented in native code.
 */
package io.garrivo.core

import androidx.annotation.Keep
import java.lang.reflect.Proxy

object CppBridge {
    /**
     * Converts names like java/lang/String to dotted form. loadClass throws ClassNotFoundException
     * for unknown names, and null comes back only when there is no class loader.
     */
    @Keep
    @JvmStatic
    fun findClass(className: String): Class<*>? =
        CppBridge::class.java.classLoader?.loadClass(className.replace('/', '.'))

    @Keep
    @JvmStatic
    fun isArray(obj: Any?): Boolean = obj?.javaClass?.isArray == true

    /**
     * Each check compares Class.name with the descriptor of a one-dimensional primitive array, so
     * an int[][] is not counted as an int array.
     */
    @Keep
    @JvmStatic
    fun isIntArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[I" } ?: false

    @Keep
    @JvmStatic
    fun isBooleanArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[Z" } ?: false

    @Keep
    @JvmStatic
    fun isByteArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[B" } ?: false

    @Keep
    @JvmStatic
    fun isShortArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[S" } ?: false

    @Keep
    @JvmStatic
    fun isCharArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[C" } ?: false

    @Keep
    @JvmStatic
    fun isFloatArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[F" } ?: false

    @Keep
    @JvmStatic
    fun isLongArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[J" } ?: false

    @Keep
    @JvmStatic
    fun isDoubleArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && it.name == "[D" } ?: false

    /**
     * Arrays of arrays also count here, since their component type is an array, not a primitive.
     */
    @Keep
    @JvmStatic
    fun isObjectArray(obj: Any?): Boolean =
        obj?.javaClass?.let { it.isArray && !it.componentType.isPrimitive } ?: false

    @JvmStatic
    external fun invokeProxyFunction(funcPtr: Long, args: Array<Any?>?): Any?

    @JvmStatic
    external fun deleteProxyFunction(funcPtr: Long)

    /**
     * The first interface's class loader defines the proxy, so an empty array throws. The proxy
     * implements every listed interface.
     */
    @Keep
    @JvmStatic
    fun createProxyFromFunction(interfaceArr: Array<Class<*>>, funcPtr: Long): Any {
        val invocationHandler = CppFunctionInvocationHandler(funcPtr)
        return Proxy.newProxyInstance(
            interfaceArr[0].classLoader,
            interfaceArr,
            invocationHandler
        )
    }
}
