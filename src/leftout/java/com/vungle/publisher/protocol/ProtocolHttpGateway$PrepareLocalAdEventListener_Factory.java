/*
 * Builds a PrepareLocalAdEventListener with its no-argument constructor, then has the supplied
 * members injector fill its injected members before handing it out.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProtocolHttpGateway$PrepareLocalAdEventListener_Factory implements Factory<ProtocolHttpGateway.PrepareLocalAdEventListener> {
  private final MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector;

  public ProtocolHttpGateway$PrepareLocalAdEventListener_Factory(MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector) {
    // This null check runs only when JVM assertions are enabled; otherwise the injector is stored
    // unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final ProtocolHttpGateway.PrepareLocalAdEventListener get() {
    // Each call creates a fresh listener, so this factory caches nothing between calls.
    return MembersInjectors.injectMembers(membersInjector, new ProtocolHttpGateway.PrepareLocalAdEventListener());
  }

  public static Factory<ProtocolHttpGateway.PrepareLocalAdEventListener> create(MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector) {
    return new ProtocolHttpGateway$PrepareLocalAdEventListener_Factory(membersInjector);
  }
}
