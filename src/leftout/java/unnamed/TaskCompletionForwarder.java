/*
 * Mirrors a finished Task onto a SettableFuture: cancellation cancels the future without
 * interrupting, success sets the result, and failure sets the task's exception.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionForwarder implements OnCompleteListener {
  public final SettableFuture future;

  public TaskCompletionForwarder(SettableFuture settableFuture) {
    this.future = settableFuture;
  }

  @Override
  public final void onComplete(Task task) {
    SettableFuture settableFuture = this.future;
    // Cancellation is tested first because a canceled Task also reports not successful and would
    // otherwise fall into the failure branch.
    if (task.isCanceled()) {
      settableFuture.cancel(false);
    } else if (task.isSuccessful()) {
      settableFuture.set(task.getResult());
    } else {
      Exception exception = task.getException();
      if (exception != null) {
        settableFuture.setException(exception);
      } else {
        // A failed task that carries no exception leaves the future unset here and calls
        // TaskFailures.missingException instead.
        TaskFailures.missingException();
      }
    }
  }
}
