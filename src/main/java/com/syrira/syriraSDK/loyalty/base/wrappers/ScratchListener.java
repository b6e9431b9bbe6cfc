/*
 * Told how scratching ended: enough of a winning card scratched off, or of a losing one.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

public interface ScratchListener {
    void onScratchFinished();

    void showWinText();
}
