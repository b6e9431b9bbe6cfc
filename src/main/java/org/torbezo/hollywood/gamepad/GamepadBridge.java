/*
 * Turns Android gamepad key events, joystick motion and touch down/up into calls on native
 * handlers, each posted to the GL thread through queueEvent. Keys map to logical button numbers,
 * and joystick motion yields left and right stick vectors. The D-pad hat is compared with the last
 * sent direction, and the triggers become button presses with hysteresis. A trigger can arrive as
 * an L2/R2 key or as an analog axis; the two sources are OR-ed per side and only changes reach
 * native code. Static state is kept across calls, and the first gamepad event registers a
 * device-removal listener that clears held input.
 */
package org.torbezo.hollywood.gamepad;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.input.InputManager;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public final class GamepadBridge {
    /**
     * A hat axis counts as pressed once its magnitude reaches 0.5, in either direction.
     */
    private static final float HAT_THRESHOLD = 0.5f;
    /**
     * Press and release thresholds differ, so an axis value between 0.3 and 0.5 keeps the previous
     * state; for example, 0.4 after 0.6 stays pressed and 0.4 after 0.2 stays released.
     */
    private static final float TRIGGER_PRESS = 0.5f;
    private static final float TRIGGER_RELEASE = 0.3f;

    /**
     * Side indices into the three trigger arrays.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * Logical button numbers passed to nativeOnButton; the native side reads these same values.
     */
    private static final int BUTTON_UP = 0;
    private static final int BUTTON_DOWN = 1;
    private static final int BUTTON_LEFT = 2;
    private static final int BUTTON_RIGHT = 3;
    private static final int BUTTON_CONFIRM = 4;
    private static final int BUTTON_BACK = 5;
    private static final int BUTTON_PREV_TAB = 6;
    private static final int BUTTON_NEXT_TAB = 7;
    private static final int BUTTON_PREV_VERTICAL_TAB = 8;
    private static final int BUTTON_NEXT_VERTICAL_TAB = 9;

    /**
     * Last direction sent per hat axis, as -1, 0 or 1, so the old direction can be released before
     * a new one is pressed.
     */
    private static int sHatX;
    private static int sHatY;
    /**
     * Per side: whether L2/R2 is held as a key, whether the analog axis is past hysteresis, and
     * the state last sent to native code.
     */
    private static final boolean[] sTriggerKey = new boolean[2];
    private static final boolean[] sTriggerAxis = new boolean[2];
    private static final boolean[] sTriggerSent = new boolean[2];
    /**
     * Weak, so the static field does not keep the view alive; it is replaced on every gamepad
     * event.
     */
    private static WeakReference<GLSurfaceView> sView = new WeakReference<>(null);
    /**
     * Prevents registering a second device listener; it is never cleared.
     */
    private static boolean sListeningForDevices = false;

    private GamepadBridge() {}

    // Lets gamepad A/B act as confirm/back inside a dialog.
    public static void attachTo(AlertDialog dialog) {
        // Returns false for non-gamepad events and for keys other than A/B, so the dialog handles
        // them normally.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (!isGamepadEvent(event)) {
                return false;
            }
            int mappedKeyCode;
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                mappedKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
            } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                mappedKeyCode = KeyEvent.KEYCODE_BACK;
            } else {
                return false;
            }
            if (dialog.getWindow() == null) {
                return false;
            }
            // Re-dispatches a copy with the same timing, action and repeat count but a mapped key
            // code and DPAD source. The mapped code is neither A nor B, so if this listener sees
            // the copy it returns false instead of looping.
            dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    mappedKeyCode,
                    event.getRepeatCount(),
                    event.getMetaState(),
                    event.getDeviceId(),
                    event.getScanCode(),
                    event.getFlags(),
                    InputDevice.SOURCE_DPAD));
            return true;
        });
    }

    /**
     * Maps an axis value to -1, 0 or 1; for example, -0.7 gives -1 and 0.3 gives 0.
     */
    private static int axisDirection(float value) {
        if (value <= -HAT_THRESHOLD) {
            return -1;
        }
        if (value >= HAT_THRESHOLD) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns -1 for keys with no mapping. L2/R2 are handled as triggers in onKey before this is
     * reached.
     */
    private static int buttonForKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return BUTTON_CONFIRM;
            case KeyEvent.KEYCODE_BUTTON_B:
                return BUTTON_BACK;
            case KeyEvent.KEYCODE_BUTTON_L1:
                return BUTTON_PREV_TAB;
            case KeyEvent.KEYCODE_BUTTON_R1:
                return BUTTON_NEXT_TAB;
            case KeyEvent.KEYCODE_DPAD_UP:
                return BUTTON_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return BUTTON_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return BUTTON_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return BUTTON_RIGHT;
            default:
                return -1;
        }
    }

    /**
     * Masks with each whole source constant, so an event matches only when it carries all bits of
     * gamepad, joystick or D-pad.
     */
    private static boolean isGamepadEvent(InputEvent event) {
        int source = event.getSource();
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                || (source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
    }

    /**
     * Read by the removal listener to reach the most recently used view.
     */
    public static WeakReference<GLSurfaceView> getView() {
        return sView;
    }

    public static void resetHeldInput(GLSurfaceView view) {
        resetHeldDirections(view);
    }

    /**
     * Updates the stored view on every call but registers the listener at most once. If no
     * InputManager is available, the flag stays false and registration is retried on the next
     * event.
     */
    private static void listenForDeviceRemoval(GLSurfaceView view) {
        sView = new WeakReference<>(view);
        if (sListeningForDevices) {
            return;
        }

        InputManager manager = (InputManager) view.getContext().getSystemService(Context.INPUT_SERVICE);
        if (manager == null) {
            return;
        }

        manager.registerInputDeviceListener(new InputManager.InputDeviceListener() {
            @Override
            public void onInputDeviceAdded(int deviceId) {}

            @Override
            public void onInputDeviceChanged(int deviceId) {}

            @Override
            public void onInputDeviceRemoved(int deviceId) {
                GLSurfaceView targetView = getView().get();
                if (targetView != null) {
                    resetHeldInput(targetView);
                }
            }
        }, null);
        sListeningForDevices = true;
    }

    /**
     * These are always called through queueEvent, so they run on the GL renderer thread.
     */
    private static native void nativeOnButton(int button, boolean down);
    private static native void nativeOnInputReset();
    private static native void nativeOnRightStick(float x, float y);
    private static native void nativeOnStick(float x, float y);
    private static native void nativeOnTouch(boolean down);

    /**
     * Clears held hat and trigger state and releases touch, so nothing stays pressed after focus
     * is lost.
     */
    public static void onFocusLost(GLSurfaceView view) {
        resetHeldDirections(view);
        view.queueEvent(() -> nativeOnTouch(false));
    }

    /**
     * Handles only joystick move events and consumes them by returning true.
     */
    public static boolean onGenericMotion(GLSurfaceView view, MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
                || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        listenForDeviceRemoval(view);
        final float leftX = event.getAxisValue(MotionEvent.AXIS_X);
        // Negated because Android reports Y as positive downward; stick vectors sent to native
        // code are positive upward.
        final float leftY = -event.getAxisValue(MotionEvent.AXIS_Y);
        view.queueEvent(() -> nativeOnStick(leftX, leftY));

        float rightX = event.getAxisValue(MotionEvent.AXIS_Z);
        float rightY = event.getAxisValue(MotionEvent.AXIS_RZ);
        // Controllers report the right stick on either Z/RZ or RX/RY. When Z and RZ both read
        // exactly zero, the RX/RY pair is used instead.
        if (rightX == 0.0f && rightY == 0.0f) {
            rightX = event.getAxisValue(MotionEvent.AXIS_RX);
            rightY = event.getAxisValue(MotionEvent.AXIS_RY);
        }
        final float finalRightX = rightX;
        final float finalRightY = -rightY;
        view.queueEvent(() -> nativeOnRightStick(finalRightX, finalRightY));

        float leftTrigger = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        float rightTrigger = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
        // Same fallback for triggers: when both LTRIGGER and RTRIGGER are zero, BRAKE and GAS are
        // read.
        if (leftTrigger == 0.0f && rightTrigger == 0.0f) {
            leftTrigger = event.getAxisValue(MotionEvent.AXIS_BRAKE);
            rightTrigger = event.getAxisValue(MotionEvent.AXIS_GAS);
        }
        setTriggerAxis(view, LEFT, leftTrigger);
        setTriggerAxis(view, RIGHT, rightTrigger);

        int hatX = axisDirection(event.getAxisValue(MotionEvent.AXIS_HAT_X));
        int hatY = axisDirection(event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        // On a change, the old direction is released and then the new one pressed. For example,
        // going from -1 to 1 sends LEFT up then RIGHT down; going from 0 to 1 sends only RIGHT
        // down, because sendHat skips 0.
        if (hatX != sHatX) {
            sendHat(view, sHatX, BUTTON_LEFT, BUTTON_RIGHT, false);
            sendHat(view, hatX, BUTTON_LEFT, BUTTON_RIGHT, true);
            sHatX = hatX;
        }
        if (hatY != sHatY) {
            sendHat(view, sHatY, BUTTON_UP, BUTTON_DOWN, false);
            sendHat(view, hatY, BUTTON_UP, BUTTON_DOWN, true);
            sHatY = hatY;
        }
        return true;
    }

    public static boolean onKey(GLSurfaceView view, KeyEvent event) {
        if (!isGamepadEvent(event)) {
            return false;
        }
        int keyCode = event.getKeyCode();
        // L2/R2 go into trigger state instead of the button path, so key and axis reporting merge;
        // repeats are still consumed.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_L2 || keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
            listenForDeviceRemoval(view);
            if (event.getRepeatCount() == 0) {
                int side = keyCode == KeyEvent.KEYCODE_BUTTON_L2 ? LEFT : RIGHT;
                sTriggerKey[side] = event.getAction() == KeyEvent.ACTION_DOWN;
                updateTrigger(view, side);
            }
            return true;
        }
        int button = buttonForKey(keyCode);
        if (button < 0) {
            return false;
        }
        listenForDeviceRemoval(view);
        // Auto-repeat events are consumed without sending, so a held button produces one down and
        // one up.
        if (event.getRepeatCount() == 0) {
            boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
            view.queueEvent(() -> nativeOnButton(button, down));
        }
        return true;
    }

    /**
     * Only down, up and cancel are forwarded; moves and extra pointers are ignored, and the event
     * is not consumed.
     */
    public static void onTouch(GLSurfaceView view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.queueEvent(() -> nativeOnTouch(true));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.queueEvent(() -> nativeOnTouch(false));
        }
    }

    /**
     * Java-side state is cleared before the native reset is queued, so the next motion event
     * compares against neutral values.
     */
    private static void resetHeldDirections(GLSurfaceView view) {
        sHatX = 0;
        sHatY = 0;
        for (int i = LEFT; i <= RIGHT; i++) {
            sTriggerKey[i] = false;
            sTriggerAxis[i] = false;
            sTriggerSent[i] = false;
        }
        view.queueEvent(() -> nativeOnInputReset());
    }

    /**
     * A direction of 0 maps to no button and sends nothing.
     */
    private static void sendHat(GLSurfaceView view, int direction, int negative, int positive, boolean down) {
        if (direction == 0) {
            return;
        }
        int button = direction < 0 ? negative : positive;
        view.queueEvent(() -> nativeOnButton(button, down));
    }

    /**
     * Values between the two thresholds leave the axis flag unchanged.
     */
    private static void setTriggerAxis(GLSurfaceView view, int side, float value) {
        if (value > TRIGGER_PRESS) {
            sTriggerAxis[side] = true;
        } else if (value < TRIGGER_RELEASE) {
            sTriggerAxis[side] = false;
        }
        updateTrigger(view, side);
    }

    /**
     * Sends only transitions of the OR of key and axis. For example, if the key goes down while
     * the axis is already pressed, nothing is sent; the left side maps to the previous vertical
     * tab and the right side to the next.
     */
    private static void updateTrigger(GLSurfaceView view, int side) {
        boolean down = sTriggerKey[side] || sTriggerAxis[side];
        if (down == sTriggerSent[side]) {
            return;
        }
        sTriggerSent[side] = down;
        int button = side == LEFT ? BUTTON_PREV_VERTICAL_TAB : BUTTON_NEXT_VERTICAL_TAB;
        view.queueEvent(() -> nativeOnButton(button, down));
    }
}
