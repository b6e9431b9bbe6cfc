/*
 * Always throws a zzaeg with a fixed invalid-wire-type message, so the method never returns
 * normally.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaeg;

/**
 * Thrower that throws zzaeg exception.
 */
public final class InvalidWireTypeThrower {
  public static void throwInvalidWireType() throws zzaeg {
    throw new zzaeg("Protocol message tag had invalid wire type.");
  }
}
