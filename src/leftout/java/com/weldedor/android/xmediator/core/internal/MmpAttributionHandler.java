/*
 * Wires a plugin object into attribution handling. attachPlugin accepts any object. If it is an
 * MMPService, it sets a callback that copies attribution data into the user properties store,
 * registers the plugin with PluginServiceProvider as PluginType.MMP and logs an info line;
 * otherwise it only logs a warning. The callback does nothing unless the MMP attribution toggle is
 * on when data arrives, and every log message is built lazily in a lambda.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.plugin.MMPService;
import com.drabenex.xmediator.core.domain.plugin.PluginServiceProvider;
import com.drabenex.xmediator.core.domain.plugin.PluginType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class MmpAttributionHandler {

    @NotNull
    public final UserPropertiesStore userProperties;

    @NotNull
    public final SettingsRepository pluginRegistry;

    public MmpAttributionHandler(@NotNull UserPropertiesStore userPropertiesStore, @NotNull ConsentSettings consentSettings) {
        this.userProperties = userPropertiesStore;
        this.pluginRegistry = consentSettings;
    }

    public final void attachPlugin(@NotNull Object plugin) {
        MMPService mmpService = plugin instanceof MMPService ? (MMPService) plugin : null;
        if (mmpService != null) {
            // The callback captures this handler, so data delivered later is written to this
            // instance's userProperties.
            mmpService.setOnAttributionDataReceived(attributionData -> onAttributionDataReceived(this, attributionData));
            PluginServiceProvider.INSTANCE.register$com_weldedor_android_xmediator_core(plugin, PluginType.MMP);
            XMediatorLogger.INSTANCE.info_brL6HTI(ConsentLogTag.TAG, () -> pluginInitializedMessage(plugin, mmpService));
        } else {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConsentLogTag.TAG, () -> notMmpServiceMessage(plugin));
        }
    }

    /**
     * The toggle is checked on every delivery rather than once at attach time, so changing it
     * takes effect for the next callback. Unit is returned so the method fits the callback's
     * function type.
     */
    public static final Unit onAttributionDataReceived(MmpAttributionHandler listener, Map attributionData) {
        if (!XMediatorToggles.INSTANCE.isPluginMmpTrackAttributionEnabled$com_weldedor_android_xmediator_core()) {
            return Unit.INSTANCE;
        }
        listener.userProperties.setAttributes(attributionData);
        XMediatorLogger.INSTANCE.debug_brL6HTI(ConsentLogTag.TAG, () -> attributionAppliedMessage(attributionData));
        return Unit.INSTANCE;
    }

    /**
     * Only the keys are logged, so attribution values never appear in this message.
     */
    public static final String attributionAppliedMessage(Map attributionData) {
        return "Attribution data applied to user properties: " + attributionData.keySet();
    }

    public static final String notMmpServiceMessage(Object plugin) {
        return "Plugin class " + plugin.getClass().getName() + " does not implement MMPService";
    }

    public static final String pluginInitializedMessage(Object plugin, MMPService mmpService) {
        return "MMP Plugin initialized: " + plugin.getClass().getName() + " " + mmpService;
    }
}
