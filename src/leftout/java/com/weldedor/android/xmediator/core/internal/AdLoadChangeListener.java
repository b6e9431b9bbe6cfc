/*
 * Reacts when a fullscreen ad's loaded result changes by logging an info line built by
 * buildLoadChangeMessage. The line holds the ad type, the load id of the ad the fullscreen
 * currently holds, and the network and ecpm of the new result. It then passes an
 * OnAdLoadedSuspendLambda, together with the fullscreen's scope, to BuildersKt.e, and that lambda
 * notifies the load listener.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AdLoadChangeListener implements ObserverCallback {

  public final FullscreenAd fullscreen;

  public AdLoadChangeListener(FullscreenAd fullscreen) {
    this.fullscreen = fullscreen;
  }

  /**
   * Logs the newly loaded ad and notifies the load listener of the fullscreen ad
   */
  @java.lang.Override()
  public void onAdLoadChanged(@org.jetbrains.annotations.NotNull()
          InternalLoadResult result) {
    // The load id comes from the ad the fullscreen already holds, not from the incoming result. A
    // null anywhere along currentAd, its load result, lifecycle or loadId gives "unknown".
    LoadedAd currentAd = fullscreen.currentAd;
    InternalLoadResult currentResult;
    AdLifecycle adLifecycle;
    String loadId;
    if (currentAd == null || (currentResult = currentAd.getLoadResult()) == null
        || (adLifecycle = currentResult.adLifecycle) == null || (loadId = adLifecycle.loadId) == null) {
      loadId = "unknown";
    }
    // The lambda needs this separate copy because loadId is assigned inside the condition and so
    // is not effectively final.
    String logMsg = loadId;
    Function0 message = () -> AdLoadChangeListener.buildLoadChangeMessage(fullscreen, logMsg, this, result);
    fullscreen.logger.log(Level.INFO, message);
    BuildersKt.launch(fullscreen.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnAdLoadedSuspendLambda(fullscreen, result, null));
  }

  /**
   * Builds the message logged when the loaded ad changes, with the ad type, load id, new network and ecpm
   */
  public static final String buildLoadChangeMessage(FullscreenAd fullscreen, String logMsg, AdLoadChangeListener this$0, InternalLoadResult result) {
    StringBuilder builder = new StringBuilder().append(fullscreen.adType.getLongName()).append(" (lid:").append(logMsg).append(") ");
    InstanceResult.Loaded lastInstance = result.getLastCustomInstance();
    // Without a last custom instance the ecpm shows as 0.0 and the network as unknown, giving text
    // like "(lid:unknown) Ad loaded changed - New: unknown (ecpm: 0.0)" after the ad type.
    float ecpm = lastInstance != null ? lastInstance.ecpm : 0.0F;
    return builder.append("Ad loaded changed - New: " + (lastInstance != null ? lastInstance.getMappedSubNetwork() : "unknown") + " (ecpm: " + ecpm + ")")
        .toString();
  }
}
