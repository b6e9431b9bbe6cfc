/*
 * Keeps the state of one suspended reportNativeCrashes call on SendErrors across three suspension
 * points. At the second point the annotation saves a loop's destination and current element in
 * slots L$0 and L$2, alongside the iterator field.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.SendErrors", f = "SendErrors.kt", i = {1, 1}, l = {67, 68, 69}, m = "reportNativeCrashes", n = {"destination$iv$iv", "element$iv$iv"}, s = {"L$0", "L$2"})
public final class ReportNativeCrashesContinuation extends ContinuationImpl {

    public final SendErrors outer; // Outer class reference

    public Object destination;

    public int label; // LABEL

    public Object result; // Result

    public Object element;

    public Iterator iterator;


    public ReportNativeCrashesContinuation(SendErrors sendErrors, ContinuationImpl continuation) {
        super(continuation);
        this.outer = sendErrors;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        // Resuming records the incoming value, sets bit 31 of label and calls the static
        // reportNativeCrashes with the outer SendErrors and this object.
        return SendErrors.reportNativeCrashes(this.outer, this);
    }
}
