/*
 * kotlin.time.Duration's members in a form that Java can call. From Java a Duration value is the
 * long that holds it, and the library's own methods for it bear names that Java cannot write.
 */
@file:JvmName("Durations")

package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

@JvmName("toString")
fun toString(value: Duration): String = value.toString()

@JvmName("equals")
fun equals(value: Duration, other: Duration): Boolean = value == other

@JvmName("hashCode")
fun hashCode(value: Duration): Int = value.hashCode()

/** A nullable Duration is the boxed object on the JVM. */
@JvmName("box")
fun box(value: Duration): Duration? = value

@JvmName("unbox")
fun unbox(boxed: Any): Duration = boxed as Duration

@JvmName("minus")
fun minus(value: Duration, other: Duration): Duration = value - other

@JvmName("inWholeMilliseconds")
fun inWholeMilliseconds(value: Duration): Long = value.inWholeMilliseconds

@JvmName("inWholeSeconds")
fun inWholeSeconds(value: Duration): Long = value.inWholeSeconds

@JvmName("compare")
fun compare(value: Duration, other: Duration): Int = value.compareTo(other)
