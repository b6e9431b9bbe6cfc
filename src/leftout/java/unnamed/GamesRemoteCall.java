/*
 * Captures a string id, a flag and an int. When the call runs, accept forwards them with the task
 * source to zzM on a zzai client; any other client or task-source type throws ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GamesRemoteCall implements RemoteCall {
    public final String id;
    public final boolean enabled;
    public final int delay;

    public GamesRemoteCall(String id, boolean always, int delay) {
        this.id = id;
        this.enabled = always;
        this.delay = delay;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        String id = this.id;
        boolean always = this.enabled;
        int delay = this.delay;
        TaskCompletionSource taskSource_ = (TaskCompletionSource) taskSource;
        ((zzai) client).zzM(taskSource_, id, always, delay);
    }
}
