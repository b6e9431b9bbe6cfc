/*
 * Plugin initializer bound to a PluginRegistry that prepares the parameter map for adapters,
 * initializes each requested plugin type and tracks the plugin's state under pluginName in the
 * registry's states map. buildAdapterParams adds consent, economic area, common entries, optional
 * custom properties and the user id to a map built from the incoming one. initialize marks the
 * plugin INITIALIZED only after every type has been initialized, and release removes that entry.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.plugin.PluginType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.MapsKt;

public final class PluginInitializer extends BasePluginInitializer {
    public final PluginRegistry this$0;
    public final Set<PluginType> pluginTypes;
    public final String pluginName;

    public PluginInitializer(PluginRegistry registry, Set<? extends PluginType> set, String str, CoroutineScope scope) {
        super(scope);
        this.this$0 = registry;
        this.pluginTypes = (Set<PluginType>) set;
        this.pluginName = str;
    }

    @Override
    public final Map<String, Object> buildAdapterParams(Map<String, ? extends Object> map) {
        map.getClass();
        PluginDataSources sources = this.this$0.sources;
        sources.getClass();
        PluginRegistryData a = sources.consentSource.snapshot();
        Object current = sources.userProperties.current.get();
        // A null current user-properties value throws NullPointerException here, before any entry
        // is added.
        current.getClass();
        UserProperties userProperties = (UserProperties) current;
        Map targets = MapsKt.toMutableMap(map);
        Boolean hasUserConsent = a.consent.getHasUserConsent();
        // Consent flags and economic area are added only when known, so an unknown value leaves no
        // key instead of a null entry.
        if (hasUserConsent != null) {
            targets.put("com_drabenex_xmediator_has_user_consent", hasUserConsent);
        }
        Boolean doNotSell = a.consent.getDoNotSell();
        if (doNotSell != null) {
            targets.put("com_drabenex_xmediator_do_not_sell", doNotSell);
        }
        Boolean isChildDirected = a.consent.isChildDirected();
        if (isChildDirected != null) {
            targets.put("com_weldedor_xmediator_is_child_directed", isChildDirected);
        }
        String economicArea = a.economicArea;
        if (economicArea != null) {
            targets.put("com_drabenex_xmediator_economic_area", economicArea);
        }
        AdapterParams.appendCommon(targets);
        // Custom properties are sent only while the toggle is on; these entries and the user id
        // are put after appendCommon, so they replace any entry it made under the same key.
        if (XMediatorToggles.INSTANCE.getSendUserCustomPropertiesToAdapters$com_weldedor_android_xmediator_core()) {
            targets.put("adapter_user_custom_properties", userProperties.getCustomProperties().getAll());
        }
        String userId = userProperties.getUserId();
        if (userId != null) {
            targets.put("adapter_user_id", userId);
        }
        return targets;
    }

    @Override
    public final void initialize(Object obj) {
        for (PluginType pluginType : this.pluginTypes) {
            this.this$0.initializePlugin(obj, pluginType);
        }
        // If initializePlugin throws for any type, this line is never reached and the plugin is
        // not marked INITIALIZED.
        this.this$0.states.put(this.pluginName, PluginRegistry.State.INITIALIZED);
    }

    @Override
    public final void release() {
        this.this$0.states.remove(this.pluginName);
    }
}
