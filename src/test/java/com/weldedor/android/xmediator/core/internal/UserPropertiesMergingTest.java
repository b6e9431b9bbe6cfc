package com.weldedor.android.xmediator.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * How the user properties store merges changes: custom properties set one by one add up, and setting
 * the user id, removing a property or replacing the whole value keeps what the change does not touch.
 */
public class UserPropertiesMergingTest {
    private final UserPropertiesStore store = new UserPropertiesStore(new CachingMediationNetworkWrapperProvider());

    @Test
    public void customPropertiesAddUpAndSurviveTheUserIdAndARemoval() {
        store.setIntAttribute("level", 3);
        store.setStringAttribute("tier", "gold");
        store.setUserId("u1");
        UserProperties properties = store.userProperties.get();
        assertEquals("u1", properties.getUserId());
        assertEquals(Integer.valueOf(3), properties.getCustomProperties().getInt("level"));
        assertEquals("gold", properties.getCustomProperties().getString("tier"));

        store.removeAttribute("tier");
        properties = store.userProperties.get();
        assertEquals("u1", properties.getUserId());
        assertEquals(Integer.valueOf(3), properties.getCustomProperties().getInt("level"));
        assertNull(properties.getCustomProperties().getString("tier"));
    }

    @Test
    public void replacingTheWholeValueKeepsTheAttributionAndClearingKeepsTheUserId() {
        Map<String, Object> attribution = new HashMap<>();
        attribution.put("campaign", "spring");
        store.setAttributes(attribution);
        store.setUserProperties(new UserProperties("u2", new CustomProperties(Collections.singletonMap("a", 1))));
        UserProperties properties = store.userProperties.get();
        assertEquals("u2", properties.getUserId());
        assertEquals(Integer.valueOf(1), properties.getCustomProperties().getInt("a"));
        assertEquals("spring", properties.getAttribution$com_weldedor_android_xmediator_core().getString("campaign"));

        store.clearAttribution();
        properties = store.userProperties.get();
        assertEquals("u2", properties.getUserId());
        assertEquals(Collections.emptyMap(), properties.getCustomProperties().getAll());
    }
}
