/*
 * Coroutine body that stores the user context. Each UserContextItem in the ConfigSnapshot is
 * copied into a UserContextItemDto, and the list is wrapped in UserContextPayload. That payload is
 * serialized to JSON with the repository's Gson and written under USER_CONTEXT_KEY through the x2b
 * received as the coroutine argument. create builds a fresh instance holding that argument, and
 * invoke runs it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.ng2;
import unnamed.npc;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.domain.usercontext.DataStoreUserContextRepository$save$2", f = "DataStoreUserContextRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveUserContextAction extends g7g implements pv6 {
    public final DataStoreUserContextRepository repository;
    public final ConfigSnapshot userContext;
    // Holds the argument passed to create; invokeSuspend casts it to x2b, so it must be set before
    // the body runs.
    public Object coroutineScope;

    public SaveUserContextAction(DataStoreUserContextRepository repository, ConfigSnapshot userContext, d73<? super SaveUserContextAction> continuation) {
        super(2, (d73) continuation);
        this.repository = repository;
        this.userContext = userContext;
    }

    @Override
    public final d73<vjh> create(Object value, d73<?> completion) {
        SaveUserContextAction action = new SaveUserContextAction(this.repository, this.userContext, (d73) completion);
        action.coroutineScope = value;
        return (d73<vjh>) (d73) action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveUserContextAction) (Object) create((x2b) p1, (d73) p2)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tk8.l();
        dsd.n(result);
        x2b scope = (x2b) this.coroutineScope;
        npc.a key = DataStoreUserContextRepository.USER_CONTEXT_KEY;
        Gson gson = this.repository.gson;
        Iterable items = this.userContext.items;
        // DTOs keep the iteration order of items; an empty snapshot still writes a payload whose
        // list is empty.
        ArrayList<UserContextItemDto> list = new ArrayList<>(ng2.d0(items, 10));
        for (UserContextItem item : (Iterable<UserContextItem>) items) {
            item.getClass();
            // Only key, value, type and scope are copied, so any other UserContextItem state is
            // not stored.
            list.add(new UserContextItemDto(item.key, item.value, item.type, item.scope));
        }
        scope.o(key, gson.toJson(new UserContextPayload(list)));
        return vjh.a;
    }
}
