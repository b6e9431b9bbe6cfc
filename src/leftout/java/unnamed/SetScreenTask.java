/*
 * Task that holds an activity record, a screen name and a screen class. When it runs, it fetches
 * the target from client, requires it to be non-null, and forwards those three values plus the
 * inherited field a to setCurrentScreenByScionActivityInfo.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.internal.measurement.zzez;

import java.util.Objects;

public final class SetScreenTask extends com.google.android.gms.internal.measurement.i {
    public final zzdd activityInfo;
    public final String screenName;
    public final String screenClass;
    public final zzez client;

    @Override // com.google.android.gms.internal.measurement.i
    public final void a() throws RemoteException {
        // checkNotNull throws if g() returns null, so the task fails at this point rather than
        // calling a method on null.
        Preconditions.checkNotNull(this.client.g()).setCurrentScreenByScionActivityInfo(this.activityInfo, this.screenName, this.screenClass, this.a);
    }

    public SetScreenTask(zzez client, zzdd activityInfo, String screenName, String screenClass) {
        super(client, true);
        this.activityInfo = activityInfo;
        this.screenName = screenName;
        this.screenClass = screenClass;
        // requireNonNull throws NullPointerException for a null client, after the same reference
        // was already passed to super.
        this.client = Objects.requireNonNull(client);
    }
}
