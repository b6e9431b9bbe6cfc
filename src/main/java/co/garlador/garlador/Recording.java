package co.garlador.garlador;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A recording: its frames, stored as PNG files in its own folder, oldest first, at most maxFrames
 * of them (the config's overflow strategy drops the others), and the score of its gif session.
 */
final class Recording {
    final ImmutableRecordingConfig config;
    private final List<String> frames = new ArrayList<>();
    private File directory;
    private int nextFrameNumber = 0;
    private int score = 0;
    private int width = 0;
    private int height = 0;
    private Date dateFinished;

    Recording(@NonNull ImmutableRecordingConfig config) {
        this.config = config;
    }

    @NonNull
    String getId() {
        return config.getRecordingId();
    }

    synchronized void storeIn(@NonNull File folder) {
        directory = folder;
    }

    /** Stores a frame; false if it could not be written. */
    synchronized boolean addFrame(@NonNull Bitmap bitmap) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Logger.warn("Cannot create " + directory);
            return false;
        }
        File file = new File(directory, "frame-" + nextFrameNumber++ + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
        frames.add(file.getPath());
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        if (frames.size() > config.getMaxFrames()) {
            for (String dropped : config.overflowStrategy.overflow(frames, config.getMaxFrames())) {
                new File(dropped).delete();
            }
        }
        return true;
    }

    synchronized int getNumberOfFrames() {
        return frames.size();
    }

    synchronized int getScore() {
        return score;
    }

    synchronized void addScore(int delta) {
        score += delta;
    }

    synchronized int getWidth() {
        return width;
    }

    synchronized int getHeight() {
        return height;
    }

    synchronized void finish() {
        dateFinished = ImageUtils.now();
    }

    /**
     * The frames as a preview plays them: each for 1000 / playbackFrameRate ms, the last for
     * lastFrameDelay ms. Null while there are none.
     */
    @Nullable
    synchronized PreviewData getPreviewData() {
        if (frames.isEmpty()) {
            return null;
        }
        int frameDelay = Math.round(1000f / config.getPlaybackFrameRate());
        List<PreviewFrame> previewFrames = new ArrayList<>(frames.size());
        for (int i = 0; i < frames.size(); i++) {
            previewFrames.add(new PreviewFrame(frames.get(i), i == frames.size() - 1 ? config.getLastFrameDelay() : frameDelay));
        }
        return new PreviewData(previewFrames);
    }

    synchronized void delete() {
        for (String frame : frames) {
            new File(frame).delete();
        }
        frames.clear();
        if (directory != null) {
            directory.delete();
        }
    }

    @Override
    public synchronized String toString() {
        return String.format(Locale.ENGLISH, "Recording(id=\"%s\", frames=%d, size=%dx%d, score=%d, finished=%s)",
                getId(), frames.size(), width, height, score, dateFinished);
    }
}
