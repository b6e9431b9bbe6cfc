/*
 * Bridges the FIDO service callback to a Task: a boolean result completes the task, and a failure
 * Status fails it with an ApiException.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.fido2.Fido2PrivilegedApiClient;
import com.google.android.gms.internal.fido.zzd;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Fido2ResultCallback extends zzd {

    public final TaskCompletionSource taskSource;

    public Fido2ResultCallback(Fido2PrivilegedApiClient client, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void zzb(boolean result) {
        // setResult throws if the task is already complete, whereas the failure path uses
        // trySetException and ignores a second completion.
        taskSource.setResult(result);
    }

    @Override
    public final void zzc(Status status) {
        ApiException exception = new ApiException(status);
        taskSource.trySetException(exception);
    }
}
