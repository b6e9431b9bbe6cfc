/* Stands in for the Singular SDK's SingularDeviceAttributionHandler (com.singular.sdk): hears the device's attribution. */
package com.singular.sdk;

import java.util.Map;

public interface SingularDeviceAttributionHandler {
    void onDeviceAttributionInfoReceived(Map<String, Object> attributionInfo);
}
