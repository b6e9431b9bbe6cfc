/*
 * Shows the two confirmation dialogs for A/B-test actions, forcing a group and resetting a test,
 * through one shared instance. Each dialog runs the caller's onConfirm callback only when its
 * positive button is pressed. The negative button runs an empty handler, and AlertDialog closes
 * the dialog on either button.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabenex.xmediator.core.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ABTestDialogHelper {

    @NotNull
    public static final ABTestDialogHelper INSTANCE = new ABTestDialogHelper();

    /**
     * The positive button is labelled start. onConfirm is invoked synchronously from the click
     * handler on the thread that delivers the click.
     */
    public static void showForceGroupDialog(@NotNull Context context, @NotNull Function0<Unit> onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.com_weldedor_string_ab_testing_force_title)
                .setMessage(R.string.com_weldedor_string_ab_testing_force_message)
                .setPositiveButton(R.string.com_weldedor_string_start, (dialog, which) -> onForceConfirmClick(onConfirm, dialog, which))
                .setNegativeButton(R.string.com_weldedor_string_cancel, ABTestDialogHelper::onForceCancelClick)
                .show();
    }

    /**
     * Same shape as the force dialog, but the title is the general A/B-testing label and the
     * positive button is labelled reset.
     */
    public static void showResetGroupDialog(@NotNull Context context, @NotNull Function0<Unit> onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.com_weldedor_string_ab_testing_label)
                .setMessage(R.string.com_weldedor_string_ab_testing_reset_message)
                .setPositiveButton(R.string.com_weldedor_string_reset, (dialog, which) -> onResetConfirmClick(onConfirm, dialog, which))
                .setNegativeButton(R.string.com_weldedor_string_cancel, ABTestDialogHelper::onResetCancelClick)
                .show();
    }

    /**
     * Runs the callback and ignores the dialog and the button index.
     */
    public static final void onForceConfirmClick(Function0<Unit> function0, DialogInterface dialogInterface, int i) {
        function0.invoke();
    }

    /**
     * Empty body: cancelling only lets AlertDialog dismiss itself.
     */
    public static final void onForceCancelClick(DialogInterface dialogInterface, int i) {
    }

    /**
     * Identical to onForceConfirmClick; kept separate so each dialog has its own confirm handler.
     */
    public static final void onResetConfirmClick(Function0<Unit> function0, DialogInterface dialogInterface, int i) {
        function0.invoke();
    }

    public static final void onResetCancelClick(DialogInterface dialogInterface, int i) {
    }
}
