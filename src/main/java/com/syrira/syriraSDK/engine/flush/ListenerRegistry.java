/*
 * The listeners waiting for the backend's answer to one message, by the message's clientId.
 */
package com.syrira.syriraSDK.engine.flush;

import com.syrira.syriraSDK.api.EventListener;

import java.util.HashMap;
import java.util.Set;

public class ListenerRegistry extends HashMap<String, Set<EventListener<?>>> {

    public void unregister(String id) {
        remove(id);
    }
}
