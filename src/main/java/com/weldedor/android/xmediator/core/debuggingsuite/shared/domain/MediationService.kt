/*
 * Records and lists mediators for the debugging suite, and does all repository work on the IO
 * dispatcher from ConfigHolder. Saving a mediator runs one path: skip it if its id is already
 * stored, map each network adapter to a status, find the mediator debugger from the adapter's
 * class names, and from that derive the mediator's own status and icon. The enriched copy of the
 * mediator is then stored. The debugger and the icon use the same class-name checks in the same
 * priority order, so the two stay consistent.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterInformation
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Mediator
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.MediationRepository
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

public class MediationService(
    private val mediationRepository: MediationRepository,
    private val adapterStatusMapper: AdapterStatusMapperService,
    private val contextProvider: DispatcherProvider,
) {

    /**
     * Switches to the IO dispatcher so callers may invoke this from the main thread; the list
     * comes straight from the repository.
     */
    public suspend fun getList(): List<Mediator> = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        mediationRepository.getList()
    }

    /**
     * Returns early with no write when the id exists, so a second call with the same mediator
     * never changes what was stored first.
     */
    public suspend fun save(
        mediator: Mediator,
        adapter: AdapterInformation,
        networkAdapters: List<AdapterInformation>,
    ) = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {

        // Do not insert duplicates
        if (mediationRepository.exists(mediator.id)) return@withContext

        // Gives one status per adapter, in input order; an empty list stores an empty status list.
        val networkAdaptersStatus = mapNetworAdapterStatus(networkAdapters)
        // The debugger is resolved before the status because getMediatorAdapterStatus depends on
        // it.
        val debugger = getMediatorDebugger(adapter.classnames)
        val status = getMediatorAdapterStatus(adapter, debugger)
        val icon = getMediatorIcon(adapter.classnames)

        mediationRepository.save(
            mediator.copy(
                icon = icon,
                status = status,
                networkAdaptersStatus = networkAdaptersStatus,
                mediatorDebugger = debugger,
            ),
        )
    }

    private suspend fun mapNetworAdapterStatus(
        networkAdapters: List<AdapterInformation>,
    ): List<AdapterStatus> = networkAdapters.map { adapterInformation ->
        adapterStatusMapper.mapStatus(adapterInformation)
    }

    private suspend fun getMediatorAdapterStatus(
        adapterInformation: AdapterInformation,
        mediatorDebugger: MediatorDebugger?,
    ) = when {
        // An X3M mediator skips the mapper and is always reported successful, with a fixed version
        // string and an empty last field.
        mediatorDebugger == MediatorDebugger.X3M -> AdapterStatus.Successful(adapterInformation.id, "1.174.1", "")
        else -> adapterStatusMapper.mapStatus(adapterInformation)
    }

    /**
     * Checks in a fixed priority, MAX, LEVELPLAY, FAIRBID, ADMOB, then X3M, and returns the first
     * debugger whose className matches any given class name, ignoring case. For example, class
     * names matching both the ADMOB and MAX entries give MAX. An empty list or no match gives
     * null.
     */
    private fun getMediatorDebugger(classNames: List<String>): MediatorDebugger? {
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.MAX
                }
            }
        ) {
            return MediatorDebugger.MAX
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.LEVELPLAY
                }
            }
        ) {
            return MediatorDebugger.LEVELPLAY
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.FAIRBID
                }
            }
        ) {
            return MediatorDebugger.FAIRBID
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.ADMOB
                }
            }
        ) {
            return MediatorDebugger.ADMOB
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.X3M
                }
            }
        ) {
            return MediatorDebugger.X3M
        }
        return null
    }

    /**
     * Uses the same priority and matching as getMediatorDebugger, so the icon always corresponds
     * to the chosen debugger, and NONE stands where that method returns null; a change to the
     * order here must be made in both places.
     */
    private fun getMediatorIcon(classNames: List<String>): MediatorIcon {
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.MAX
                }
            }
        ) {
            return MediatorIcon.MAX
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.LEVELPLAY
                }
            }
        ) {
            return MediatorIcon.LEVELPLAY
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.FAIRBID
                }
            }
        ) {
            return MediatorIcon.FAIRBID
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.ADMOB
                }
            }
        ) {
            return MediatorIcon.ADMOB
        }
        if (classNames.any { className ->
                MediatorDebugger.entries.any {
                    className.equals(it.className, ignoreCase = true) && it == MediatorDebugger.X3M
                }
            }
        ) {
            return MediatorIcon.X3M
        }
        return MediatorIcon.NONE
    }
}
