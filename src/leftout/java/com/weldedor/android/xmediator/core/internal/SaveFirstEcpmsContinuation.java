/*
 * Suspending edit block that saves the first eCPM per ad type. It first builds, for every AdType
 * entry, a preference key named x3m_fcpm_ plus the type's value. It then looks each type up in the
 * captured firstEcpms map and writes the float through the MutablePreferences editor only where an entry exists.
 * Types missing from the map leave their stored value untouched, so earlier saves persist.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.TuplesKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.collections.CollectionsKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.Pair;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$saveFirstEcpms$2",
   f = "GlobalStatService.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class SaveFirstEcpmsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ConcurrentHashMap<AdType, Float> firstEcpms;
   public Object scope;

   public final GlobalStatService service;

   public SaveFirstEcpmsContinuation(GlobalStatService service, ConcurrentHashMap<AdType, Float> firstEcpms, Continuation<? super SaveFirstEcpmsContinuation> continuation) {
      super(2, (Continuation)continuation);
      this.service = service;
      this.firstEcpms = firstEcpms;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      SaveFirstEcpmsContinuation p = new SaveFirstEcpmsContinuation(this.service, this.firstEcpms, (Continuation)completion);
      p.scope = value;
      return (Continuation<Unit>)(Continuation)p;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SaveFirstEcpmsContinuation)(Object)this.create((MutablePreferences)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      MutablePreferences editor = (MutablePreferences)this.scope;

      // Pairs every ad type with its first-eCPM preference key.
      Iterable entries = AdType.getEntries();
      ArrayList keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
      for (AdType type : (Iterable<AdType>) entries) {
         Preferences.Key<Long> installTime = GlobalStatService.installTime;
         // A type whose value is the string banner would get the key x3m_fcpm_banner.
         keys.add(TuplesKt.to(type, PreferencesKeys.floatKey("x3m_fcpm_" + type.getValue())));
      }

      ConcurrentHashMap<AdType, Float> firstEcpms = this.firstEcpms;
      int size = keys.size();
      int index = 0;
      // Walks the pairs by index in AdType entry order; each pair's first part is cast back to the
      // type and its second part to the key.
      while (index < size) {
         Object entry = keys.get(index);
         index++;
         Pair item = (Pair)entry;
         AdType adType = (AdType)item.getFirst();
         Preferences.Key key = (Preferences.Key)item.getSecond();
         // The map is concurrent, so a run writes whatever each entry holds when it is read. A
         // missing type yields null and is the only case skipped; a stored 0.0f is still written.
         Number ecpm = (Float)firstEcpms.get(adType);
         if (ecpm != null) {
            editor.set(key, Boxing.boxFloat(ecpm.floatValue()));
         }
      }

      return Unit.INSTANCE;
   }
}
