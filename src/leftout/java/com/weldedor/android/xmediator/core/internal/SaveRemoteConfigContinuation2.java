/*
 * Suspending edit block for the remote config store. Given an x2b editor, it removes the
 * REMOTE_CONFIG_KEY entry when config is null, and otherwise writes config, serialized to JSON by
 * the repository's gson, under that key. create copies the captured config and repository into a
 * fresh instance bound to the editor, and invoke goes through create before running invokeSuspend
 * once.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(
   c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreRemoteConfigRepository$save$2",
   f = "DataStoreRemoteConfigRepository.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class SaveRemoteConfigContinuation2 extends g7g implements pv6 {
   public final Map<String, Object> config;

   public Object preferences;
   public final RemoteConfigRepository repository;

   public SaveRemoteConfigContinuation2(Map<String, ? extends Object> config, RemoteConfigRepository repository, d73<? super SaveRemoteConfigContinuation2> continuation) {
      super(2, (d73)continuation);
      this.config = (Map<String, Object>)config;
      this.repository = repository;
   }

   @Override
   public final d73<vjh> create(Object value, d73<?> completion) {
      SaveRemoteConfigContinuation2 p = new SaveRemoteConfigContinuation2(this.config, this.repository, (d73)completion);
      // The editor arrives as the first argument and is kept in preferences, which invokeSuspend
      // later casts back to x2b.
      p.preferences = value;
      return (d73<vjh>)(d73)p;
   }

   @Override
   public final Object invoke(Object preferences, Object continuation) {
      // Each invoke runs a fresh copy, so two runs never share the preferences field.
      return ((SaveRemoteConfigContinuation2)(Object)this.create((x2b)preferences, (d73)continuation)).invokeSuspend(vjh.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      tk8.l();
      dsd.n(result);
      x2b editor = (x2b)this.preferences;
      // A null map means no config, so the stored entry is cleared instead of storing the JSON
      // text null.
      if (this.config == null) {
         editor.n(RemoteConfigRepository.REMOTE_CONFIG_KEY);
      } else {
         editor.o(RemoteConfigRepository.REMOTE_CONFIG_KEY, this.repository.gson.toJson(this.config));
      }

      // The body has no suspension point, so a run always finishes within one call.
      return vjh.a;
   }
}
