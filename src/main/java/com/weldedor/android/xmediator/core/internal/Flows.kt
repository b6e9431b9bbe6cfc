/*
 * Flow.catch under a name that Java can write: catch is a Java keyword.
 */
@file:JvmName("Flows")

package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

fun <T> catchErrors(flow: Flow<T>, action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = flow.catch(action)
