/*
 * Coroutine body that writes the test-device enabled flag from TestDeviceSettings into a
 * preferences object. create builds a fresh instance with the same settings and stores its first
 * argument as preferences, and invoke runs create and then invokeSuspend. invokeSuspend writes
 * settings.enabled under TestDeviceSettingsKeys.testDeviceKey and returns Unit.INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreTestDeviceSettingsRepository$save$2", f = "DataStoreTestDeviceSettingsRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class TestDeviceSettingsSaveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Only create sets this field. An instance built directly with the constructor and run without
    // create would call o on null.
    public Object preferences;
    public final TestDeviceSettings settings;

    public TestDeviceSettingsSaveContinuation(TestDeviceSettings settings, Continuation<? super TestDeviceSettingsSaveContinuation> completion) {
        super(2, (Continuation) completion);
        this.settings = settings;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        TestDeviceSettingsSaveContinuation testDeviceSettingsSaveContinuation = new TestDeviceSettingsSaveContinuation(this.settings, (Continuation) completion);
        // This assignment is what hands the preferences to the body; without it invokeSuspend has
        // no object to write to.
        testDeviceSettingsSaveContinuation.preferences = value;
        return (Continuation<Unit>) (Continuation) testDeviceSettingsSaveContinuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TestDeviceSettingsSaveContinuation) (Object) create((MutablePreferences) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(TestDeviceSettingsKeys.testDeviceKey, Boxing.boxBoolean(this.settings.enabled));
        return Unit.INSTANCE;
    }
}
