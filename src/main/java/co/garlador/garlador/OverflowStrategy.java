package co.garlador.garlador;

import androidx.annotation.Keep;

/**
 * What a recording does once it holds maxFrames frames. LATEST drops the oldest frame for each new
 * one, so the recording keeps the last moments; TIMELAPSE drops every other frame, so the recording
 * keeps spanning the whole session at a lower frame rate.
 */
@Keep
public enum OverflowStrategy {
    LATEST,
    TIMELAPSE
}
