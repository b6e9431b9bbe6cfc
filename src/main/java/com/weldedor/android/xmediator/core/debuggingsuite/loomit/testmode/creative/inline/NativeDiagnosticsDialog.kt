/*
 * Dialog of the test native ad's info icon: it lists which components the publisher's layout
 * binds.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.app.AlertDialog
import android.content.Context

internal object NativeDiagnosticsDialog {
    fun show(context: Context, report: NativeIntegrationReport) {
        AlertDialog.Builder(context)
            .setTitle("Native integration")
            .setMessage(report.toString())
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
