/*
 * Wraps a TransitionConfig as the animation superclass type, and getData$animation_release() returns the config given at
 * construction, unchanged.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@ImmutableType
public final class ContentTransformWrapper extends androidx.compose.animation.EnterTransition {
    @NotNull
    public final TransitionConfig target;

    public ContentTransformWrapper(@NotNull TransitionConfig transform) {
        super(null);
        this.target = transform;
    }

    @Override
    @NotNull
    public TransitionConfig getData$animation_release() {
        return this.target;
    }
}
