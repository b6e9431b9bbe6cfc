/*
 * When run through a(), logs one health data entry through the interface returned by the service's
 * g(), passing code 5, the stored event name and the payload wrapped with ObjectWrapper. Only
 * service, eventName and payload are kept; the enabled, healthDataType, obj and obj2 constructor
 * arguments are never stored.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcp;
import com.google.android.gms.internal.measurement.zzez;

import java.util.Objects;

public final class HealthDataLogTask extends com.google.android.gms.internal.measurement.i {
  public final String eventName;
  public final Object payload;
  public final zzez service;

  public HealthDataLogTask(zzez service, boolean enabled, int healthDataType, String eventName, Object payload, Object obj, Object obj2) {
    // false is passed to the superclass whatever enabled holds.
    super(service, false);
    this.eventName = eventName;
    this.payload = payload;
    Objects.requireNonNull(service);
    this.service = service;
  }

  @Override
  public final void a() throws RemoteException {
    // checkNotNull throws when g() returns null; the two trailing arguments are wrapped nulls.
    Preconditions.checkNotNull(this.service.g()).logHealthData(5, this.eventName, ObjectWrapper.wrap(this.payload), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
  }
}
