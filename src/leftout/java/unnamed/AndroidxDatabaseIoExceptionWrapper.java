package unnamed;

import android.database.SQLException;

import androidx.media3.database.DatabaseIOException;

/**
 * Wrapper that wraps SQLException into DatabaseIOException.
 *
 * <p>Detected pattern:
 *     throw new DatabaseIOException(SQLException);
 */
public final class AndroidxDatabaseIoExceptionWrapper {
  public static void wrap(SQLException e) throws DatabaseIOException {
    // Always throws, but callers still need a throw or return after the call for flow analysis.
    throw new DatabaseIOException(e);
  }
}
