package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames of a recording as a preview plays them, in order; by default the preview repeats.
 */
@Keep
public final class PreviewData {
    private final List<PreviewFrame> frames;
    private int index = -1;
    private boolean repeat = true;

    PreviewData(@NonNull List<PreviewFrame> frames) {
        this.frames = new ArrayList<>(frames);
    }

    /** The frame last handed out by getNextFrame (the first one before that). */
    @NonNull
    synchronized PreviewFrame getCurrentFrame() {
        return frames.get(Math.max(index, 0));
    }

    /** @return the next frame, or null after the last when the preview doesn't repeat. */
    @Nullable
    synchronized PreviewFrame getNextFrame() {
        if (index + 1 >= frames.size()) {
            if (!repeat || frames.isEmpty()) {
                return null;
            }
            index = -1;
        }
        return frames.get(++index);
    }

    @Keep
    public int getNumberOfFrames() {
        return frames.size();
    }

    @Keep
    public synchronized void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @NonNull
    List<PreviewFrame> getFrames() {
        return frames;
    }
}
