package unnamed;

import android.database.SQLException;

import com.google.android.exoplayer2.database.DatabaseIOException;

/**
 * Wrapper that wraps SQLException into DatabaseIOException.
 *
 * <p>Detected pattern:
 *     throw new DatabaseIOException(SQLException);
 */
public final class DatabaseIoExceptionWrapper {
  public static void wrap(SQLException e) throws DatabaseIOException {
    // Always throws, but the void return means callers still need a throw or return after the
    // call.
    throw new DatabaseIOException(e);
  }
}
