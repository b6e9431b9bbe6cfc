/*
 * Coroutine body that stores the user context. Each UserContextItem in the ConfigSnapshot is
 * copied into a UserContextItemDto, and the list is wrapped in UserContextPayload. That payload is
 * serialized to JSON with the repository's Gson and written under USER_CONTEXT_KEY through the MutablePreferences
 * received as the coroutine argument. create builds a fresh instance holding that argument, and
 * invoke runs it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.usercontext.DataStoreUserContextRepository$save$2", f = "DataStoreUserContextRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveUserContextAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataStoreUserContextRepository repository;
    public final ConfigSnapshot userContext;
    // Holds the argument passed to create; invokeSuspend casts it to MutablePreferences, so it must be set before
    // the body runs.
    public Object coroutineScope;

    public SaveUserContextAction(DataStoreUserContextRepository repository, ConfigSnapshot userContext, Continuation<? super SaveUserContextAction> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
        this.userContext = userContext;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        SaveUserContextAction action = new SaveUserContextAction(this.repository, this.userContext, (Continuation) completion);
        action.coroutineScope = value;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveUserContextAction) (Object) (Object) create((MutablePreferences) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        MutablePreferences scope = (MutablePreferences) this.coroutineScope;
        Preferences.Key key = DataStoreUserContextRepository.USER_CONTEXT_KEY;
        Gson gson = this.repository.gson;
        Iterable items = this.userContext.items;
        // DTOs keep the iteration order of items; an empty snapshot still writes a payload whose
        // list is empty.
        ArrayList<UserContextItemDto> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (UserContextItem item : (Iterable<UserContextItem>) items) {
            item.getClass();
            // Only key, value, type and scope are copied, so any other UserContextItem state is
            // not stored.
            list.add(new UserContextItemDto(item.key, item.value, item.type, item.scope));
        }
        scope.set(key, gson.toJson(new UserContextPayload(list)));
        return Unit.INSTANCE;
    }
}
