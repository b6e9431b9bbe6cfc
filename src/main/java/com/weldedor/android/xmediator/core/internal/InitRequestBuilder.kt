/*
 * Builds the body of the init request: the app (key, package, version), the SDK and client
 * versions, the test and verbose modes, the device details and the user's properties as they are
 * at the moment of the request.
 */
package com.weldedor.android.xmediator.core.internal

internal class InitRequestBuilder(
    private val test: Boolean,
    private val verbose: Boolean,
    private val deviceInfo: SuspendableTask,
    private val appInfo: AppDetails,
    private val clientVersion: String?,
    private val userPropertiesStore: UserPropertiesStore,
) {
    suspend fun create(): InitRequestPayload =
        InitRequestPayload(
            AppInfoPayload(appInfo.appKey, appInfo.packageName, appInfo.appVersion),
            VersionReport(clientVersion, emptyMap<String, String>()),
            test,
            verbose,
            deviceInfo.run(),
            UserPropertiesPayload.Factory.create(userPropertiesStore.userProperties.get()),
            AppConfigs.userContext,
        )
}
