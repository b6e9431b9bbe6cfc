/*
 * The store of events waiting to be sent to the Syrira backend, oldest first.
 */
package com.syrira.syriraSDK.core.data.database;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

public interface DatabaseLayer {
    void insert(JSONObject message);

    /**
     * Up to limit stored messages, oldest first, keyed by their row id.
     */
    LinkedHashMap<Long, JSONObject> oldest(int limit);

    void delete(List<Long> ids);
}
