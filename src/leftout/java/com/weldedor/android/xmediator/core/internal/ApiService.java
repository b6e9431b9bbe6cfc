/*
 * Declares one fetch call that takes a URL string and a continuation, carries the header text
 * X-Api-Version: 3, and yields a yqd of ResponseEnvelope.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.mph;
import unnamed.rg7;
import unnamed.sy6;
import unnamed.yqd;

public interface ApiService {

    @sy6
    @rg7("X-Api-Version: 3")
    @Nullable
    Object fetch(
        @mph @NotNull String url,
        @NotNull d73<? super yqd<ResponseEnvelope>> continuation
    );
}
