/*
 * The loyalty screens' loading spinner.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WPProgress extends ProgressBar {

    public WPProgress(Context context) {
        this(context, null);
    }

    public WPProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
