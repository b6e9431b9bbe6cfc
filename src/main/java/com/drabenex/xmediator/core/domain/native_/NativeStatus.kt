/*
 * Where a native ad is in its life: not loaded yet, loading (with its task), loaded, failed to
 * load, showing (with its show session), failed to show, or destroyed.
 */
package com.drabenex.xmediator.core.domain.native_

import com.weldedor.android.xmediator.core.internal.LoadTask
import com.weldedor.android.xmediator.core.internal.NativeLoadError
import com.weldedor.android.xmediator.core.internal.NativeShowSession

internal sealed class NativeStatus {
    class Initial : NativeStatus()

    class Loading(val task: LoadTask) : NativeStatus()

    data class Loaded(val config: LoadedNative) : NativeStatus()

    class LoadFailed(val error: NativeLoadError) : NativeStatus()

    class Showing(val session: NativeShowSession) : NativeStatus()

    class ShowFailed(val error: NativeError) : NativeStatus()

    class Destroyed : NativeStatus()
}
