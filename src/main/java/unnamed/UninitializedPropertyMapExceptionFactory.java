/*
 * Returns a new InspectionCompanion.UninitializedPropertyMapException rather than throwing it, so
 * the caller decides whether and where to throw it.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;

/**
 * Factory for creating {@link InspectionCompanion.UninitializedPropertyMapException} instances.
 */
public final class UninitializedPropertyMapExceptionFactory {
  public static InspectionCompanion.UninitializedPropertyMapException create() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }
}
