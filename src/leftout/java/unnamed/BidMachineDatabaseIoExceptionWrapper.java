package unnamed;

import android.database.SQLException;

import io.bidmachine.media3.database.DatabaseIOException;

/**
 * Wrapper that wraps SQLException into DatabaseIOException.
 *
 * <p>Detected pattern:
 *     throw new DatabaseIOException(SQLException);
 */
public final class BidMachineDatabaseIoExceptionWrapper {
  public static void wrap(SQLException e) throws DatabaseIOException {
    // Always throws. The declared checked type forces callers to catch or declare it.
    throw new DatabaseIOException(e);
  }
}
