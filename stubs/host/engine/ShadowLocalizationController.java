/* The engine's side of LocalizationController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.LocalizationController;

import host.Sandbox;

@Implements(LocalizationController.class)
public class ShadowLocalizationController {

    @Implementation
    protected static void translationApiConnected(Object manager) {
        Sandbox.engine("LocalizationController.translationApiConnected", manager);
    }

    @Implementation
    protected static void translationApiCompleted(Object manager) {
        Sandbox.engine("LocalizationController.translationApiCompleted", manager);
    }

    @Implementation
    protected static void translationApiFailed(Exception e) {
        Sandbox.engine("LocalizationController.translationApiFailed", e);
    }
}
