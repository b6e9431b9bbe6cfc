/*
 * Calls a supplied method reflectively with the list stored under "vst" in the signals map, and
 * records the Long it returns on the builder as a zzayy value. The two string constants, the
 * builder, the config and the reporter value for 125 go to the zzglw superclass unchanged.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzayj;
import com.google.android.gms.internal.ads.zzayy;
import com.google.android.gms.internal.ads.zzgko;
import com.google.android.gms.internal.ads.zzglw;
import com.google.android.gms.internal.ads.zzgsw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ReflectiveMethodInvoker extends zzglw {
  public final Map signals;

  public ReflectiveMethodInvoker(
      zzayj builder,
      zzgko config,
      Map signals,
      zzgsw reporter) {
    super(
        "GURqWW4QG4REAys/dgFhV2rABuJukglkUpCWgGo2gA8o+tUa4gm5w5mbLTr1WVBG",
        "PM6sqImGl2uv8ekyTTAKbgbICIvsUCCuiaNt0GnSUZg=",
        builder,
        config,
        reporter.zza(125));
    this.signals = signals;
  }

  @Override
  public final void zza(Method method,
      zzayj builder) throws IllegalAccessException, InvocationTargetException {
    // A missing "vst" entry leaves the builder untouched.
    List list = (List) this.signals.get("vst");
    if (list == null) {
      return;
    }

    // The list is the method's only argument; a null result throws, and a result that is not a
    // Long fails the cast below.
    Object invoke = method.invoke("", list);
    Objects.requireNonNull(invoke);
    Long l = (Long) invoke;
    // The builder is changed only while holding its monitor. The Long is narrowed with intValue
    // before the lookup through zzayy.zzb.
    synchronized (builder) {
      zzayy signalType = zzayy.zzb(l.intValue());
      if (signalType == null) {
        throw null;
      } else {
        builder.zzai(signalType);
      }
    }
  }
}
