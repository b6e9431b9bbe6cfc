/*
 * Defines the data source behind the debugging suite. It exposes the ad quality configuration, app
 * details, initialization status and user id as Flows, and takes setters for app details, the
 * initialization request and its result. A preferences DataStore is handed in through setDataStore
 * rather than a constructor. setDebuggingSuiteOpened marks the suite as opened, and the suspending
 * wasDebuggingSuiteOpened reads that flag back.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.domain.core.Either;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;
import com.weldedor.android.xmediator.core.internal.AppDetails;
import com.weldedor.android.xmediator.core.internal.InitResponse;
import com.weldedor.android.xmediator.core.internal.InitRequestPayload;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DebuggingSuiteRepository {
    @NotNull
    Flow<AdQualityConfig> getAdQualityConfiguration();

    @NotNull
    Flow<AppDetails> getAppDetails();

    @NotNull
    Flow<InitializationStatus> getInitializationStatus();

    @Nullable
    String getUnityPackageManager(@NotNull Context context);

    @NotNull
    Flow<String> getUserId();

    void init();

    boolean isLoomitScope();

    void setAppDetails(@NotNull AppDetails appDetails);

    void setDataStore(@NotNull DataStore<Preferences> dataStore);

    void setDebuggingSuiteOpened();

    void setInitializationRequest(@NotNull InitRequestPayload initializationRequest);

    /**
     * The outcome arrives as an Either: an InitResult.Error on one side, or a successful
     * InitResponse on the other.
     */
    void setInitializationResult(@NotNull Either<? extends InitResult.Error, InitResponse> either);

    Object wasDebuggingSuiteOpened(@NotNull Continuation<? super Boolean> continuation);
}
