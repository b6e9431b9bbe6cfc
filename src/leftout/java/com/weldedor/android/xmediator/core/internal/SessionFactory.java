/*
 * Contract for an ad session: it exposes the current session and an optional snapshot. It takes
 * elapsed time, placement, reports and configuration, and it is driven through start, stop and
 * resume and through starting and stopping ad activity.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionFactory {
   @NotNull
   AdSession getSession();

   @Nullable
   AdSnapshot getSnapshot();

   void setElapsedTime(long elapsedTime);

   void setLoadableKey(@NotNull LoadableAdItem.Key key, @NotNull AdReport report);

   void setPlacementId(@NotNull String placementId);

   void setSessionReport(@NotNull String sessionId, @NotNull ReportData report);

   void setActive(boolean active);

   void start();

   void stop();

   void resume();

   /**
    * rules may be null, while config is always required.
    */
   void setConfig(@NotNull AdConfigItem config, @Nullable List<IafConfig.RuleConfig> rules);

   void startAdActivity(@NotNull LoadableAdItem.Key key);

   void stopAdActivity();
}
