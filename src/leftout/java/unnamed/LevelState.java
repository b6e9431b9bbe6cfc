/*
 * Immutable value pairing an integer level with an enabled flag and compared by both fields.
 * DEFAULT is level 0, disabled, and the one-argument constructor fixes the level at 0.
 */
package unnamed;

import androidx.annotation.Nullable;

@ImmutableValue
public final class LevelState {
    public static final LevelState DEFAULT = new LevelState(0, false);
    public final int level;
    public final boolean enabled;

    public LevelState(boolean z) {
        this(0, z);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LevelState.class != obj.getClass()) {
            return false;
        }
        LevelState levelState = (LevelState) obj;
        return this.level == levelState.level && this.enabled == levelState.enabled;
    }

    @Override
    public int hashCode() {
        // Puts the flag in the low bit, so level 3 enabled gives 7. Levels differing only in the
        // top bit collide because the shift drops it.
        return (this.level << 1) + (this.enabled ? 1 : 0);
    }

    public LevelState(int i, boolean z) {
        this.level = i;
        this.enabled = z;
    }
}
