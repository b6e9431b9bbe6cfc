/*
 * Captures the generic map type Map<String, ? extends MediationNetworkMappingSerializable> in a
 * subclass. This lets Gson read the type arguments that erasure would otherwise drop.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.infrastructure.repositories.MediationNetworkMappingSerializable;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MediationNetworkMappingTypeToken extends TypeToken<Map<String, ? extends MediationNetworkMappingSerializable>> {

    public MediationNetworkMappingTypeToken() {
    }
}
