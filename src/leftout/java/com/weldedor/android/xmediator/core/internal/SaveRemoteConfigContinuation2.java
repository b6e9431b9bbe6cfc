/*
 * Suspending edit block for the remote config store. Given an MutablePreferences editor, it removes the
 * REMOTE_CONFIG_KEY entry when config is null, and otherwise writes config, serialized to JSON by
 * the repository's gson, under that key. create copies the captured config and repository into a
 * fresh instance bound to the editor, and invoke goes through create before running invokeSuspend
 * once.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreRemoteConfigRepository$save$2",
   f = "DataStoreRemoteConfigRepository.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class SaveRemoteConfigContinuation2 extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Map<String, Object> config;

   public Object preferences;
   public final RemoteConfigRepository repository;

   public SaveRemoteConfigContinuation2(Map<String, ? extends Object> config, RemoteConfigRepository repository, Continuation<? super SaveRemoteConfigContinuation2> continuation) {
      super(2, (Continuation)continuation);
      this.config = (Map<String, Object>)config;
      this.repository = repository;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      SaveRemoteConfigContinuation2 p = new SaveRemoteConfigContinuation2(this.config, this.repository, (Continuation)completion);
      // The editor arrives as the first argument and is kept in preferences, which invokeSuspend
      // later casts back to MutablePreferences.
      p.preferences = value;
      return (Continuation<Unit>)(Continuation)p;
   }

   @Override
   public final Object invoke(Object preferences, Object continuation) {
      // Each invoke runs a fresh copy, so two runs never share the preferences field.
      return ((SaveRemoteConfigContinuation2)(Object)this.create((MutablePreferences)preferences, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      MutablePreferences editor = (MutablePreferences)this.preferences;
      // A null map means no config, so the stored entry is cleared instead of storing the JSON
      // text null.
      if (this.config == null) {
         editor.remove(RemoteConfigRepository.REMOTE_CONFIG_KEY);
      } else {
         editor.set(RemoteConfigRepository.REMOTE_CONFIG_KEY, this.repository.gson.toJson(this.config));
      }

      // The body has no suspension point, so a run always finishes within one call.
      return Unit.INSTANCE;
   }
}
