/*
 * Passes asynchronous Play services task results to native code. Each public static listener
 * forwards its single argument unchanged to a matching native method: outerSuccess to the
 * connected callback, innerSuccess to the completed callback, and failure forwards the exception.
 */
package org.torbezo.hollywood;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocalizationController {
    public static OnSuccessListener<Object> innerSuccess = new OnSuccessListener<Object>() {
        @Override
        public void onSuccess(Object o) {
            translationApiCompleted(o);
        }
    };

    public static OnSuccessListener<Object> outerSuccess = new OnSuccessListener<Object>() {
        @Override
        public void onSuccess(Object s) {
            translationApiConnected(s);
        }
    };

    public static OnFailureListener failure = new OnFailureListener() {
        @Override
        public void onFailure(final Exception e) {
            translationApiFailed(e);
        }
    };

    /**
     * A loaded native library must supply these methods before any listener fires, or the call
     * throws UnsatisfiedLinkError.
     */
    private static native void translationApiConnected(final Object manager);

    private static native void translationApiCompleted(final Object manager);

    private static native void translationApiFailed(final Exception e);
}
