/*
 * Suspending edit block that saves the first eCPM per ad type. It first builds, for every AdType
 * entry, a preference key named x3m_fcpm_ plus the type's value. It then looks each type up in the
 * captured firstEcpms map and writes the float through the x2b editor only where an entry exists.
 * Types missing from the map leave their stored value untouched, so earlier saves persist.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.g9h;
import unnamed.hc1;
import unnamed.ng2;
import unnamed.npc;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.rpc;
import unnamed.rxb;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(
   c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$saveFirstEcpms$2",
   f = "GlobalStatService.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class SaveFirstEcpmsContinuation extends g7g implements pv6 {
   public final ConcurrentHashMap<AdType, Float> firstEcpms;
   public Object scope;

   public final GlobalStatService service;

   public SaveFirstEcpmsContinuation(GlobalStatService service, ConcurrentHashMap<AdType, Float> firstEcpms, d73<? super SaveFirstEcpmsContinuation> continuation) {
      super(2, (d73)continuation);
      this.service = service;
      this.firstEcpms = firstEcpms;
   }

   @Override
   public final d73<vjh> create(Object value, d73<?> completion) {
      SaveFirstEcpmsContinuation p = new SaveFirstEcpmsContinuation(this.service, this.firstEcpms, (d73)completion);
      p.scope = value;
      return (d73<vjh>)(d73)p;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SaveFirstEcpmsContinuation)(Object)this.create((x2b)scope, (d73)continuation)).invokeSuspend(vjh.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      tk8.l();
      dsd.n(result);
      x2b editor = (x2b)this.scope;

      // Pairs every ad type with its first-eCPM preference key.
      Iterable entries = AdType.getEntries();
      ArrayList keys = new ArrayList<>(ng2.d0(entries, 10));
      for (AdType type : (Iterable<AdType>) entries) {
         npc.a<Long> installTime = GlobalStatService.installTime;
         // A type whose value is the string banner would get the key x3m_fcpm_banner.
         keys.add(g9h.a(type, rpc.d("x3m_fcpm_" + type.getValue())));
      }

      ConcurrentHashMap<AdType, Float> firstEcpms = this.firstEcpms;
      int size = keys.size();
      int index = 0;
      // Walks the pairs by index in AdType entry order; each pair's first part is cast back to the
      // type and its second part to the key.
      while (index < size) {
         Object entry = keys.get(index);
         index++;
         rxb item = (rxb)entry;
         AdType adType = (AdType)item.d();
         npc.a key = (npc.a)item.f();
         // The map is concurrent, so a run writes whatever each entry holds when it is read. A
         // missing type yields null and is the only case skipped; a stored 0.0f is still written.
         Number ecpm = (Float)firstEcpms.get(adType);
         if (ecpm != null) {
            editor.o(key, hc1.e(ecpm.floatValue()));
         }
      }

      return vjh.a;
   }
}
