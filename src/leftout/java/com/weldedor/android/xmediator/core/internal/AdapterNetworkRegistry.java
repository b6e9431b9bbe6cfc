/*
 * Static registry that pairs network names with sets of Java package names and hands the same set
 * back on every call. The table is built once when the class loads, and getNetworks returns it
 * with no copy or filtering.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class AdapterNetworkRegistry implements NetworkRegistry {
    /**
     * Some package strings overlap: fairbid's "com.fyber" is the leading part of fyber's
     * "com.fyber.inneractive.sdk", so a check by start of string would hit both entries. The last
     * entry lists the mediator's own packages. SetsKt.setOf keeps insertion order, so anything
     * that walks the set sees the entries in the order written here.
     */
    @NotNull public static final Set<StackMatch> adapterNetworks = SetsKt.setOf(new StackMatch[] {new StackMatch("applovin", SetsKt.setOf(new String[]{"com.applovin", "com.iab.omid.library.applovin"})), new StackMatch("aps", SetsKt.setOf("com.amazon.device.ads")), new StackMatch("facebook", SetsKt.setOf("com.facebook.ads")), new StackMatch("fyber", SetsKt.setOf(new String[]{"com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace"})), new StackMatch("fairbid", SetsKt.setOf("com.fyber")), new StackMatch("moloco", SetsKt.setOf("com.moloco.sdk")), new StackMatch("chartboost", SetsKt.setOf("com.chartboost.sdk")), new StackMatch("adcolony", SetsKt.setOf(new String[]{"com.adcolony.sdk", "com.iab.omid.library.adcolony"})), new StackMatch("google", SetsKt.setOf("com.google.android.gms.ads")), new StackMatch("hyprmx", SetsKt.setOf(new String[]{"com.hyprmx.android", "com.iab.omid.library.jungroup"})), new StackMatch("tappx", SetsKt.setOf("com.tappx.sdk")), new StackMatch("inmobi", SetsKt.setOf("com.inmobi")), new StackMatch("ironsource", SetsKt.setOf("com.ironsource")), new StackMatch("mintegral", SetsKt.setOf("com.mbridge.msdk")), new StackMatch("mobilefuse", SetsKt.setOf("com.mobilefuse.sdk")), new StackMatch("ogury", SetsKt.setOf(new String[]{"com.ogury.core", "com.iab.omid.library.oguryco", "io.presage"})), new StackMatch("pangle", SetsKt.setOf(new String[]{"com.bytedance", "com.bykv.vk.openvk", "com.apm.insight"})), new StackMatch("stack", SetsKt.setOf(new String[]{"io.bidmachine", "com.explorestack"})), new StackMatch("unity", SetsKt.setOf(new String[]{"com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar"})), new StackMatch("yandex", SetsKt.setOf(new String[]{"com.yandex.mobile.ads", "com.monetization.ads"})), new StackMatch("vungle", SetsKt.setOf("com.vungle.ads")), new StackMatch("pollfish", SetsKt.setOf("com.pollfish")), new StackMatch("xmediator", SetsKt.setOf(new String[]{"com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"}))});

    @Override
    @NotNull
    public final Set<StackMatch> getNetworks() {
        return adapterNetworks;
    }
}
