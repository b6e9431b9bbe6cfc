/* Stands in for UMP's ConsentForm (com.google.android.ump): its dismissal listener. */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
