/*
 * Forwards consent-form calls to whichever CMP provider the registry returns, and logs each call
 * under the cmp category. The provider is looked up again on every call, so nothing is cached
 * here. When the lookup yields null, each method logs an error and falls back to false, to doing
 * nothing, or to a ShowPrivacyFormFailed error.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.CMPProviderRegistry
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CMPProviderService(
    private val provider: CMPProviderRegistry,
    private val dispatcher: DispatcherProvider
) {

    fun isPrivacyFormAvailable(context: Context): Boolean {
        return provider.getProvider().let {
            if (it == null) {
                XMediatorLogger.error(Category.cmp) {
                    "isPrivacyFormAvailable() failed. Reason: CMP Provider not found."
                }
                // A missing provider reads as no form being available, rather than as an
                // exception.
                false
            } else {
                it.isPrivacyFormAvailable(context).also {
                    XMediatorLogger.info(Category.cmp) { "isPrivacyFormAvailable() -> $it" }
                }
            }
        }
    }

    fun reset(context: Context) {
        provider.getProvider().let {
            if (it == null) {
                XMediatorLogger.error(Category.cmp) { "reset() failed. Reason: CMP Provider not found." }
            } else {
                XMediatorLogger.info(Category.cmp) { "reset() called." }
                it.reset(context)
            }
        }
    }

    fun showPrivacyForm(activity: Activity, callback: (CMPError?) -> Unit) {
        val cmpProvider = provider.getProvider()
        if (cmpProvider == null) {
            XMediatorLogger.error(Category.cmp) { "presentPrivacyForm() failed. Reason: CMP Provider not found." }
            // Here the callback runs synchronously on the caller's thread, unlike the provider
            // path below.
            callback(CMPError.ShowPrivacyFormFailed(reason = "CMP Provider not found."))
        } else {
            XMediatorLogger.info(Category.cmp) { "presentPrivacyForm() called." }
            // A fresh scope on the event dispatcher is created for each call, and the callback
            // fires from that dispatcher once the provider finishes.
            CoroutineScope(dispatcher.eventScope).launch {
                // The provider gets only a weak reference to the activity. A null callback
                // argument signals success, and an Either.Error passes its error through
                // unchanged.
                when (val result = cmpProvider.showPrivacyOptionsForm(WeakReference(activity), activity.application)) {
                    is Either.Error -> callback(result.error)
                    is Either.Success -> callback(null)
                }
            }
        }
    }
}
