/*
 * Holds the saved state of ApiPurchaseNotifierRepository.sendToApi between its two suspension
 * points so the call can continue when resumed. The annotation maps each saved variable name to a
 * slot. purchaseRequest and outgoingUserContext are saved at both points, and response is saved
 * only at the second.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import retrofit2.Response;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.api.ApiPurchaseNotifierRepository",
        f = "ApiPurchaseNotifierRepository.kt",
        i = {0, 0, 1, 1, 1},
        l = {29, 36},
        m = "sendToApi",
        n = {"purchaseRequest", "outgoingUserContext", "purchaseRequest", "outgoingUserContext", "response"},
        s = {"L$0", "L$1", "L$0", "L$1", "L$2"}
)
public final class SendToApiContinuation extends ContinuationImpl {

    public int savedInt;
    public Object result;
    public int index;
    public int label;
    public UserContextPayload outgoingUserContext;
    public MediationSessionConfig purchaseRequest;
    public Response response;
    public final ApiPurchaseNotifierRepository service;

    public SendToApiContinuation(ApiPurchaseNotifierRepository service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the high bit of label, keeps its lower bits, and re-enters sendToApi with this
        // object. The request argument is null here; the values saved in this object's fields are
        // the ones carried across the resume.
        this.label |= Integer.MIN_VALUE;
        return this.service.sendToApi((MediationSessionConfig) null, this);
    }

}
