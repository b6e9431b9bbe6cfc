/*
 * Associates each ad network key with a set of dotted package-name strings, kept as one fixed set
 * of ScopeDefinition values. The set is built once when the class loads, and getNetworks returns
 * that same instance on every call. Some strings are prefixes of strings in other entries, for
 * example a single-string entry whose value begins another entry's three strings. A lookup by
 * prefix can therefore match more than one entry. Several entries also carry their own
 * com.iab.omid.library string next to their main prefix.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.SetsKt;

public final class AdNetworkRegistry implements NetworkProvider {

  /**
   * Entries with one string go through SetsKt.setOf and entries with several go through SetsKt.setOf with an
   * array; the outer SetsKt.setOf gathers all the entries.
   */
  @NotNull
  public static final Set<ScopeDefinition> NETWORKS = SetsKt.setOf(new ScopeDefinition[] {
    new ScopeDefinition("applovin", SetsKt.setOf(new String[] { "com.applovin", "com.iab.omid.library.applovin" })),
    new ScopeDefinition("aps", SetsKt.setOf("com.amazon.device.ads")),
    new ScopeDefinition("facebook", SetsKt.setOf("com.facebook.ads")),
    new ScopeDefinition("fyber", SetsKt.setOf(new String[] { "com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace" })),
    new ScopeDefinition("fairbid", SetsKt.setOf("com.fyber")),
    new ScopeDefinition("moloco", SetsKt.setOf("com.moloco.sdk")),
    new ScopeDefinition("chartboost", SetsKt.setOf("com.chartboost.sdk")),
    new ScopeDefinition("adcolony", SetsKt.setOf(new String[] { "com.adcolony.sdk", "com.iab.omid.library.adcolony" })),
    new ScopeDefinition("google", SetsKt.setOf("com.google.android.gms.ads")),
    new ScopeDefinition("hyprmx", SetsKt.setOf(new String[] { "com.hyprmx.android", "com.iab.omid.library.jungroup" })),
    new ScopeDefinition("tappx", SetsKt.setOf("com.tappx.sdk")),
    new ScopeDefinition("inmobi", SetsKt.setOf("com.inmobi")),
    new ScopeDefinition("ironsource", SetsKt.setOf("com.ironsource")),
    new ScopeDefinition("mintegral", SetsKt.setOf("com.mbridge.msdk")),
    new ScopeDefinition("mobilefuse", SetsKt.setOf("com.mobilefuse.sdk")),
    new ScopeDefinition("ogury", SetsKt.setOf(new String[] { "com.ogury.core", "com.iab.omid.library.oguryco", "io.presage" })),
    new ScopeDefinition("pangle", SetsKt.setOf(new String[] { "com.bytedance", "com.bykv.vk.openvk", "com.apm.insight" })),
    new ScopeDefinition("stack", SetsKt.setOf(new String[] { "io.bidmachine", "com.explorestack" })),
    new ScopeDefinition("unity", SetsKt.setOf(new String[] { "com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar" })),
    new ScopeDefinition("yandex", SetsKt.setOf(new String[] { "com.yandex.mobile.ads", "com.monetization.ads" })),
    new ScopeDefinition("vungle", SetsKt.setOf("com.vungle.ads")),
    new ScopeDefinition("pollfish", SetsKt.setOf("com.pollfish")),
    new ScopeDefinition("xmediator", SetsKt.setOf(new String[] { "com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android" }))
  });

  @NotNull
  @java.lang.Override()
  public java.util.Set<ScopeDefinition> getNetworks() {
    // Always the shared static set, so every caller gets the same object.
    return NETWORKS;
  }
}
