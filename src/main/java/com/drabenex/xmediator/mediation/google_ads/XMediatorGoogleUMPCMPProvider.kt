/*
 * The CMP provider over Google's User Messaging Platform that CmpProviderLoader finds by class
 * name: it updates the consent information (with the child-directed tag and the debug geography
 * the app gives), gathers consent through UMP's form when it is required, shows the privacy
 * options form, reports whether ads may be requested and resets the stored consent.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.suspendCancellableCoroutine

class XMediatorGoogleUMPCMPProvider : CMPProvider {

    override fun canRequestAds(context: WeakReference<Activity>, application: Application): Boolean =
        UserMessagingPlatform.getConsentInformation(application).canRequestAds()

    override fun isPrivacyFormAvailable(context: Context): Boolean =
        UserMessagingPlatform.getConsentInformation(context).privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    override suspend fun showPrivacyOptionsForm(context: WeakReference<Activity>, application: Application): Either<CMPError, Unit> {
        val activity = context.get() ?: return error(CMPError.ShowPrivacyFormFailed(reason = "The activity is gone."))
        return suspendCancellableCoroutine { continuation ->
            UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
                continuation.resume(
                    if (formError == null) success(Unit) else error(CMPError.ShowPrivacyFormFailed(reason = formError.message)),
                )
            }
        }
    }

    override suspend fun gatherConsentIfRequired(activityRef: WeakReference<Activity>, application: Application): Either<CMPError, Unit> {
        val activity = activityRef.get() ?: return error(CMPError.ConsentGatheringFailed(reason = "The activity is gone."))
        return suspendCancellableCoroutine { continuation ->
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                continuation.resume(
                    if (formError == null) success(Unit) else error(CMPError.ConsentGatheringFailed(reason = formError.message)),
                )
            }
        }
    }

    override fun getCMPName(): String = "Google UMP"

    override fun getCMPVersion(): String = UMP_VERSION

    override fun reset(context: Context) {
        UserMessagingPlatform.getConsentInformation(context).reset()
    }

    override fun requestConsentInfoUpdate(
        context: WeakReference<Activity>,
        application: Application,
        params: CMPParams,
    ): Flow<Either<CMPError, Unit>> = callbackFlow {
        val activity = context.get()
        if (activity == null) {
            trySend(error(CMPError.RequirementsUpdateFailed(reason = "The activity is gone.")))
            close()
            return@callbackFlow
        }
        val builder = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(params.isChildDirected)
        params.cmpDebugSettings?.cmpDebugGeography?.let { geography ->
            builder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(application).setDebugGeography(geography.toUmpGeography()).build(),
            )
        }
        UserMessagingPlatform.getConsentInformation(application).requestConsentInfoUpdate(
            activity,
            builder.build(),
            { trySend(success(Unit)); close() },
            { formError -> trySend(error(CMPError.RequirementsUpdateFailed(reason = formError.message))); close() },
        )
        awaitClose()
    }

    private fun CMPDebugGeography.toUmpGeography(): Int =
        if (this == CMPDebugGeography.EEA) ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA else ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED

    private companion object {
        const val UMP_VERSION = "3.1.0"
    }
}
