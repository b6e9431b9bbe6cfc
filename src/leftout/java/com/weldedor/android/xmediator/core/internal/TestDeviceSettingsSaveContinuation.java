/*
 * Coroutine body that writes the test-device enabled flag from TestDeviceSettings into a
 * preferences object. create builds a fresh instance with the same settings and stores its first
 * argument as preferences, and invoke runs create and then invokeSuspend. invokeSuspend writes
 * settings.enabled under TestDeviceSettingsKeys.testDeviceKey and returns vjh.a.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.hc1;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreTestDeviceSettingsRepository$save$2", f = "DataStoreTestDeviceSettingsRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class TestDeviceSettingsSaveContinuation extends g7g implements pv6 {
    // Only create sets this field. An instance built directly with the constructor and run without
    // create would call o on null.
    public Object preferences;
    public final TestDeviceSettings settings;

    public TestDeviceSettingsSaveContinuation(TestDeviceSettings settings, d73<? super TestDeviceSettingsSaveContinuation> completion) {
        super(2, (d73) completion);
        this.settings = settings;
    }

    @Override
    public final d73<vjh> create(Object value, d73<?> completion) {
        TestDeviceSettingsSaveContinuation testDeviceSettingsSaveContinuation = new TestDeviceSettingsSaveContinuation(this.settings, (d73) completion);
        // This assignment is what hands the preferences to the body; without it invokeSuspend has
        // no object to write to.
        testDeviceSettingsSaveContinuation.preferences = value;
        return (d73<vjh>) (d73) testDeviceSettingsSaveContinuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TestDeviceSettingsSaveContinuation) create((x2b) p1, (d73) p2)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tk8.l();
        dsd.n(result);
        ((x2b) this.preferences).o(TestDeviceSettingsKeys.testDeviceKey, hc1.a(this.settings.enabled));
        return vjh.a;
    }
}
