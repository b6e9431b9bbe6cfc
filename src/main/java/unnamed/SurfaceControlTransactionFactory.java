package unnamed;

import android.view.SurfaceControl;

/**
 * Factory for creating {@link SurfaceControl.Transaction} instances.
 */
public final class SurfaceControlTransactionFactory {
  public static SurfaceControl.Transaction create() {
    // Returns a new transaction on each call. None is reused here.
    return new SurfaceControl.Transaction();
  }
}
