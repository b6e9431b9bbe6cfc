/*
 * Creates each mediated network from its adapter class name, once, and keeps it for the rest of
 * the process, so every init and waterfall instance of a network uses the same object. A class
 * that is missing or is not a MediationNetwork answers InvalidClassname. The user's id is handed
 * to every created network that takes settings.
 */
package com.drabenex.xmediator.core.domain.mediation

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CachingMediationNetworkWrapperProvider : MediationManager {
    private val mutex = Mutex()
    private val wrappers = ConcurrentHashMap<String, MediationNetworkWrapper>()
    @Volatile
    private var userIdConfiguration: MediationAdapterConfiguration? = null

    suspend fun get(adapterClassName: String): Either<AdapterLoadError, MediationNetworkWrapper> = mutex.withLock {
        wrappers[adapterClassName]?.let { return@withLock success(it) }
        val network = try {
            Class.forName(adapterClassName).getDeclaredConstructor().newInstance() as? MediationNetwork
        } catch (e: ReflectiveOperationException) {
            XMediatorLogger.warning(category) { "Network class $adapterClassName could not be created: $e" }
            null
        } ?: return@withLock error(AdapterLoadError.InvalidClassname)
        val wrapper = MediationNetworkWrapper(adapterClassName, network)
        wrappers[adapterClassName] = wrapper
        userIdConfiguration?.let { (network as? ConfigurableMediationNetwork)?.update(it) }
        success(wrapper)
    }

    override fun setUserId(userId: String?) {
        val configuration = MediationAdapterConfiguration(userId = MediationAdapterProperty.Updated(userId))
        userIdConfiguration = configuration
        wrappers.values.map { it.network }.filterIsInstance<ConfigurableMediationNetwork>().forEach {
            it.update(configuration)
        }
    }

    private companion object {
        val category = Category("NETWORK-LOADER")
    }
}
