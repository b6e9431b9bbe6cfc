/*
 * Carries the locals of the batch-event create method across its two suspension points: the event
 * builder, payload, device and app info, user id and properties, timestamp, event config and
 * session info, along with the resumed value and step label. On resumption it stores the value,
 * flags the label and re-enters create on the held RemoteEventSender with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.batch.BatchEventFactory", f = "BatchEventFactory.kt", i = {0, 1}, l = {46, 49}, m = "create", n = {"payload", "payload"}, s = {"L$0", "L$0"})
public final class CreateBatchEventContinuation extends ContinuationImpl {
    public EventBuilder builder;
    public String payload;
    public DeviceInfo deviceInfo;
    public String userId;
    public long timestamp;
    public AppInfo appInfo;
    public UserProperties userProperties;
    public EventConfig config;
    public TrackingEvent sessionInfo;
    public Object result;
    public int label;
    public final RemoteEventSender factory;

    public CreateBatchEventContinuation(RemoteEventSender receiver, ContinuationImpl completion) {
        super(completion);
        this.factory = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.factory.create(null, null, null, this);
    }
}
