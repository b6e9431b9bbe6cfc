/*
 * Coroutine exception handler that logs exceptions reaching it as warnings, using the logger held
 * by the given NativeAutorefreshManager.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public final NativeAutorefreshManager logService;

   public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, NativeAutorefreshManager logService) {
      super(key);
      this.logService = logService;
   }

   @Override
   public final void handleException(CoroutineContext context, Throwable exception) {
      // The throwable is wrapped in a NativeExceptionMessage and logged at WARN. Nothing else
      // handles it here.
      this.logService.logger.log(Level.WARN, new NativeExceptionMessage(exception));
   }
}
