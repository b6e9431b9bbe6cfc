/* The engine's side of NanoAlertDialog's native method: the button pressed is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.NanoAlertDialog;

import host.Sandbox;

@Implements(NanoAlertDialog.class)
public class ShadowNanoAlertDialog {

    @Implementation
    protected static void onDialogButtonClicked(int objectID, int button) {
        Sandbox.engine("NanoAlertDialog.onDialogButtonClicked", objectID, button);
    }
}
