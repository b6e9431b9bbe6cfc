package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class AdapterNetworkRegistry implements NetworkRegistry {
    /**
     * Each entry links a network key to Java package prefixes. Some prefixes are parents of
     * prefixes in other entries. For example, one entry holds "com.fyber" and another holds
     * "com.fyber.marketplace". A plain starts-with check can therefore match two entries. To add a
     * network, add an entry here.
     */
    @NotNull public static final Set<StackMatch> adapterNetworks = SetsKt.u(new StackMatch[] {new StackMatch("applovin", SetsKt.u(new String[]{"com.applovin", "com.iab.omid.library.applovin"})), new StackMatch("aps", SetsKt.f("com.amazon.device.ads")), new StackMatch("facebook", SetsKt.f("com.facebook.ads")), new StackMatch("fyber", SetsKt.u(new String[]{"com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace"})), new StackMatch("fairbid", SetsKt.f("com.fyber")), new StackMatch("moloco", SetsKt.f("com.moloco.sdk")), new StackMatch("chartboost", SetsKt.f("com.chartboost.sdk")), new StackMatch("adcolony", SetsKt.u(new String[]{"com.adcolony.sdk", "com.iab.omid.library.adcolony"})), new StackMatch("google", SetsKt.f("com.google.android.gms.ads")), new StackMatch("hyprmx", SetsKt.u(new String[]{"com.hyprmx.android", "com.iab.omid.library.jungroup"})), new StackMatch("tappx", SetsKt.f("com.tappx.sdk")), new StackMatch("inmobi", SetsKt.f("com.inmobi")), new StackMatch("ironsource", SetsKt.f("com.ironsource")), new StackMatch("mintegral", SetsKt.f("com.mbridge.msdk")), new StackMatch("mobilefuse", SetsKt.f("com.mobilefuse.sdk")), new StackMatch("ogury", SetsKt.u(new String[]{"com.ogury.core", "com.iab.omid.library.oguryco", "io.presage"})), new StackMatch("pangle", SetsKt.u(new String[]{"com.bytedance", "com.bykv.vk.openvk", "com.apm.insight"})), new StackMatch("stack", SetsKt.u(new String[]{"io.bidmachine", "com.explorestack"})), new StackMatch("unity", SetsKt.u(new String[]{"com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar"})), new StackMatch("yandex", SetsKt.u(new String[]{"com.yandex.mobile.ads", "com.monetization.ads"})), new StackMatch("vungle", SetsKt.f("com.vungle.ads")), new StackMatch("pollfish", SetsKt.f("com.pollfish")), new StackMatch("xmediator", SetsKt.u(new String[]{"com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"}))});

    @Override
    @NotNull
    public final Set<StackMatch> getNetworks() {
        // Returns the shared static set itself, not a copy.
        return adapterNetworks;
    }
}
