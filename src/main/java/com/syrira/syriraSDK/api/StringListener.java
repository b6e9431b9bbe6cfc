/*
 * An EventListener whose answer is the backend's JSON text.
 */
package com.syrira.syriraSDK.api;

public interface StringListener extends EventListener<String> {
}
