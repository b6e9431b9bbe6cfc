/* Stands in for UMP's FormError (com.google.android.ump). */
package com.google.android.ump;

public class FormError {

    private final String mMessage;

    public FormError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
