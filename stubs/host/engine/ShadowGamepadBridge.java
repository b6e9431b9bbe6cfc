/* The engine's side of GamepadBridge's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.gamepad.GamepadBridge;

import host.Sandbox;

@Implements(GamepadBridge.class)
public class ShadowGamepadBridge {

    @Implementation
    protected static void nativeOnButton(int button, boolean down) {
        Sandbox.engine("GamepadBridge.nativeOnButton", button, down);
    }

    @Implementation
    protected static void nativeOnInputReset() {
        Sandbox.engine("GamepadBridge.nativeOnInputReset");
    }

    @Implementation
    protected static void nativeOnRightStick(float x, float y) {
        Sandbox.engine("GamepadBridge.nativeOnRightStick", x, y);
    }

    @Implementation
    protected static void nativeOnStick(float x, float y) {
        Sandbox.engine("GamepadBridge.nativeOnStick", x, y);
    }

    @Implementation
    protected static void nativeOnTouch(boolean down) {
        Sandbox.engine("GamepadBridge.nativeOnTouch", down);
    }
}
