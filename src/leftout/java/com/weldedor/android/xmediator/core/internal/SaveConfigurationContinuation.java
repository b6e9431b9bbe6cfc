/*
 * Writes an experiment configuration into a preferences store as JSON, as one coroutine step run
 * inside an edit of that store. create makes a fresh instance bound to the repository and
 * configuration and puts the mutable preferences in L$0. invoke calls create and then
 * invokeSuspend, which reads L$0, serialises the value and writes it. The body has no suspension
 * point, so a single invokeSuspend call does all the work and returns Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.datastore.DataStoreSegmentationSessionConfigurationRepository$save$2", f = "DataStoreSegmentationSessionConfigurationRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveConfigurationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver of the edit, the mutable preferences. create sets it before invokeSuspend reads it,
    // so an instance made only through the constructor would find null here.
    public Object L$0;

    public final DataStoreSegmentationSessionConfigurationRepository this$0;

    public final ExperimentConfig $configuration;

    public SaveConfigurationContinuation(DataStoreSegmentationSessionConfigurationRepository dataStoreSegmentationSessionConfigurationRepository, ExperimentConfig experimentConfig, Continuation<? super SaveConfigurationContinuation> $completion) {
        // Arity 2 matches invoke, which receives the preferences and the completion.
        super(2, (Continuation) $completion);
        this.this$0 = dataStoreSegmentationSessionConfigurationRepository;
        this.$configuration = experimentConfig;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        MutablePreferences $this$saveValue = (MutablePreferences) this.L$0;
        try {
            Preferences.Key key;
            Gson gson;
            XMediatorLogger.INSTANCE.debug_brL6HTI(StatsLogTags.category, () -> "Will save configuration: " + this.$configuration);
            key = DataStoreSegmentationSessionConfigurationRepository.configurationKey;
            gson = this.this$0.gson;
            // Only these five fields of the configuration are copied into SessionStatsConfig, so
            // the stored JSON holds just those five and nothing else from ExperimentConfig.
            Object obj = new SessionStatsConfig(this.$configuration.impressionWindow, this.$configuration.impressionWindowUsedInV3, this.$configuration.reportV3Enabled, this.$configuration.mezzoReportV3Enabled, this.$configuration.adjustReportV3Enabled);
            $this$saveValue.set(key, gson.toJson(obj));
        } catch (Exception e) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(StatsLogTags.category, () -> ExceptionMessages.appendMessage(e, new StringBuilder("Could not save configuration: ")));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> $completion) {
        SaveConfigurationContinuation dataStoreSegmentationSessionConfigurationRepository$save$2 = new SaveConfigurationContinuation(this.this$0, this.$configuration, (Continuation) $completion);
        dataStoreSegmentationSessionConfigurationRepository$save$2.L$0 = obj;
        return (Continuation) dataStoreSegmentationSessionConfigurationRepository$save$2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveConfigurationContinuation) (Object) (Object) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
