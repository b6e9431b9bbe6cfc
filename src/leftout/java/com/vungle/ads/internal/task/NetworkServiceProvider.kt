/*
 * Wraps the ServiceLocator lookup of NetworkService as a () -> NetworkService function, so each
 * invoke resolves the service through the locator for the stored context.
 */
package com.vungle.ads.internal.task

import android.content.Context
import com.vungle.ads.internal.ServiceLocator
import com.vungle.ads.internal.network.NetworkService

public class NetworkServiceProvider(private val context: Context) :
    kotlin.jvm.functions.Function0<NetworkService> {
    override fun invoke(): NetworkService {
        return ServiceLocator.getInstance(context).getService(NetworkService::class.java)
    }
}
