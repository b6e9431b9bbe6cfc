/*
 * What a loyalty screen does to load its data: run when the screen is created and again when the
 * user retries after an error.
 */
package com.syrira.syriraSDK.loyalty.base.action;

public interface RetryAction {
    void retry();
}
