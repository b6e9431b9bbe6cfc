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

import unnamed.jxe;
import unnamed.kxe;

public final class AdNetworkRegistry implements NetworkProvider {

  /**
   * Entries with one string go through jxe.f and entries with several go through kxe.u with an
   * array; the outer kxe.u gathers all the entries.
   */
  @NotNull
  public static final Set<ScopeDefinition> NETWORKS = kxe.u(new ScopeDefinition[] {
    new ScopeDefinition("applovin", kxe.u(new String[] { "com.applovin", "com.iab.omid.library.applovin" })),
    new ScopeDefinition("aps", jxe.f("com.amazon.device.ads")),
    new ScopeDefinition("facebook", jxe.f("com.facebook.ads")),
    new ScopeDefinition("fyber", kxe.u(new String[] { "com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace" })),
    new ScopeDefinition("fairbid", jxe.f("com.fyber")),
    new ScopeDefinition("moloco", jxe.f("com.moloco.sdk")),
    new ScopeDefinition("chartboost", jxe.f("com.chartboost.sdk")),
    new ScopeDefinition("adcolony", kxe.u(new String[] { "com.adcolony.sdk", "com.iab.omid.library.adcolony" })),
    new ScopeDefinition("google", jxe.f("com.google.android.gms.ads")),
    new ScopeDefinition("hyprmx", kxe.u(new String[] { "com.hyprmx.android", "com.iab.omid.library.jungroup" })),
    new ScopeDefinition("tappx", jxe.f("com.tappx.sdk")),
    new ScopeDefinition("inmobi", jxe.f("com.inmobi")),
    new ScopeDefinition("ironsource", jxe.f("com.ironsource")),
    new ScopeDefinition("mintegral", jxe.f("com.mbridge.msdk")),
    new ScopeDefinition("mobilefuse", jxe.f("com.mobilefuse.sdk")),
    new ScopeDefinition("ogury", kxe.u(new String[] { "com.ogury.core", "com.iab.omid.library.oguryco", "io.presage" })),
    new ScopeDefinition("pangle", kxe.u(new String[] { "com.bytedance", "com.bykv.vk.openvk", "com.apm.insight" })),
    new ScopeDefinition("stack", kxe.u(new String[] { "io.bidmachine", "com.explorestack" })),
    new ScopeDefinition("unity", kxe.u(new String[] { "com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar" })),
    new ScopeDefinition("yandex", kxe.u(new String[] { "com.yandex.mobile.ads", "com.monetization.ads" })),
    new ScopeDefinition("vungle", jxe.f("com.vungle.ads")),
    new ScopeDefinition("pollfish", jxe.f("com.pollfish")),
    new ScopeDefinition("xmediator", kxe.u(new String[] { "com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android" }))
  });

  @NotNull
  @java.lang.Override()
  public java.util.Set<ScopeDefinition> getNetworks() {
    // Always the shared static set, so every caller gets the same object.
    return NETWORKS;
  }
}
