/*
 * Told when a loyalty view's animation has ended.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

public interface AnimationListener {
    void onAnimationFinished();
}
