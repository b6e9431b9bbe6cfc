package unnamed;

import android.view.translation.ViewTranslationCallback;

/**
 * Helper that casts an object to {@link ViewTranslationCallback}.
 *
 * @see android.view.translation.ViewTranslationCallback
 */
public final class ViewTranslationCallbackCast {
  public static ViewTranslationCallback cast(Object o) {
    // Other types throw ClassCastException. A null argument passes through and is returned as
    // null.
    return (ViewTranslationCallback) o;
  }
}
