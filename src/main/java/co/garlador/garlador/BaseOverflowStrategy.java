package co.garlador.garlador;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies an {@link OverflowStrategy} to a recording's frames once there are more than maxFrames.
 */
final class BaseOverflowStrategy {
    @NonNull final OverflowStrategy strategy;

    private BaseOverflowStrategy(@NonNull OverflowStrategy strategy) {
        this.strategy = strategy;
    }

    @NonNull
    static BaseOverflowStrategy create(@NonNull Context context, @Nullable OverflowStrategy strategy) {
        return new BaseOverflowStrategy(strategy != null ? strategy : OverflowStrategy.LATEST);
    }

    /**
     * Takes frames (oldest first) out of the list until it holds maxFrames at most.
     *
     * @return the frames taken out
     */
    @NonNull
    List<String> overflow(@NonNull List<String> frames, int maxFrames) {
        List<String> dropped = new ArrayList<>();
        if (strategy == OverflowStrategy.TIMELAPSE && maxFrames > 1) {
            List<String> kept = new ArrayList<>();
            for (int i = 0; i < frames.size(); i++) {
                // Every other frame goes; the newest stays.
                if (i % 2 == 0 || i == frames.size() - 1) {
                    kept.add(frames.get(i));
                } else {
                    dropped.add(frames.get(i));
                }
            }
            frames.clear();
            frames.addAll(kept);
        }
        while (frames.size() > maxFrames) {
            dropped.add(frames.remove(0));
        }
        return dropped;
    }
}
