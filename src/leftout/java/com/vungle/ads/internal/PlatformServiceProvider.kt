/*
 * Adapts the ServiceLocator lookup of PlatformService into a no-argument function, resolving the
 * service through the locator for this context on every invoke.
 */
package com.vungle.ads.internal

import android.content.Context
import com.vungle.ads.internal.platform.PlatformService

public class PlatformServiceProvider(private val context: Context) :
    kotlin.jvm.functions.Function0<PlatformService> {
    override fun invoke(): PlatformService {
        return ServiceLocator.getInstance(context).getService(PlatformService::class.java)
    }
}
