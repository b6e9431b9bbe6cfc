/*
 * The dialog the engine asks for through NanoAndroidFunctions.nanoDialogSpawner: a title, a body and
 * up to three buttons (cancel, ok, neutral; a button without text is left out). Like the quit
 * dialog's answer, the button pressed reaches the engine on its thread, with the dialog's object id:
 * 0 cancel, 1 ok, 2 neutral; a dialog cancelled without a button (back) answers cancel. Gamepad A
 * and B work inside it as in the quit dialog.
 */
package org.torbezo.hollywood;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.hollywood.gamepad.GamepadBridge;

public class NanoAlertDialog {

    public static final int BUTTON_CANCEL = 0;
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_NEUTRAL = 2;

    /** Shows the dialog; runs on the UI thread. */
    public void createDialog(String title, String body, String cancelText, String okText, String neutralText, int objectID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Cocos2dxActivity.getContext(), android.R.style.Theme_DeviceDefault_Dialog));
        builder.setTitle(title);
        builder.setMessage(body);
        if (!cancelText.isEmpty()) {
            builder.setNegativeButton(cancelText, (dialog, which) -> dialog.cancel());
        }
        if (!okText.isEmpty()) {
            builder.setPositiveButton(okText, (dialog, which) -> reportButton(objectID, BUTTON_OK));
        }
        if (!neutralText.isEmpty()) {
            builder.setNeutralButton(neutralText, (dialog, which) -> reportButton(objectID, BUTTON_NEUTRAL));
        }
        builder.setOnCancelListener(dialog -> reportButton(objectID, BUTTON_CANCEL));
        AlertDialog dialog = builder.create();
        GamepadBridge.attachTo(dialog);
        dialog.show();
    }

    private static void reportButton(int objectID, int button) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(() -> onDialogButtonClicked(objectID, button));
    }

    private static native void onDialogButtonClicked(int objectID, int button);
}
