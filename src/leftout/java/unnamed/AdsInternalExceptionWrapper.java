package unnamed;

import com.google.android.gms.internal.ads.zzfmq;

/**
 * Wrapper that wraps Throwable into {@link zzfmq} exception.
 *
 * <p>Detected pattern:
 *     throw new zzfmq(Throwable);
 */
public final class AdsInternalExceptionWrapper {
    public static void wrap(Throwable th) throws zzfmq {
      // Always throws and declares zzfmq. The given throwable is the constructor's only argument.
      throw new zzfmq(th);
    }
}
