/*
 * Shows a countdown as an ad element whose view is a TimerView. The timer is paused while the
 * element is inactive, and it follows playback by resuming or pausing. It starts from a time
 * string parsed to milliseconds. When the view's timer finishes, the inner listener records a
 * finish on the tracker. onCountdownFinished reports a click to the element listener and then
 * completes the element.
 */
package io.bidmachine.rendering.internal.adform.countdown;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.Repository;
import io.bidmachine.rendering.internal.AdapterConstants;
import io.bidmachine.rendering.internal.adform.AdElement;
import io.bidmachine.rendering.internal.adform.AdElementListener;
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector;
import io.bidmachine.rendering.internal.event.EventTracker;
import io.bidmachine.rendering.internal.view.TimerView;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.util.UtilsKt;

import java.util.Objects;

public final class CountdownAdElement extends AdElement {

    public final TimerView timerView;

    public CountdownAdElement(
            @NonNull Context context,
            @NonNull Object tag,
            @NonNull Repository repository,
            @NonNull AdElementParams params,
            @NonNull final AdElementListener adElementListener,
            @NonNull EventTracker eventTracker,
            @Nullable BrokenCreativeDetector brokenCreativeDetector
    ) {
        super(context, tag, repository, params, adElementListener, eventTracker, brokenCreativeDetector);
        // The listener is attached in the constructor, before getView can hand the view out.
        final TimerView timerView = new TimerView(Objects.requireNonNull(context));
        timerView.setListener(new SocketActionListener());
        this.timerView = timerView;
    }

    @Override
    public void activate() {
        // Base activation runs first and the timer is unpaused after it. Deactivation mirrors this
        // by pausing before the base deactivation.
        super.activate();
        setPaused(false);
    }

    @Override
    public void deactivate() {
        setPaused(true);
        super.deactivate();
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            timerView.resume();
        } else {
            timerView.pause();
        }
    }

    @Override
    public void startTimer(@NonNull String time) {
        // A null result means the string could not be read as a duration, so the timer is left
        // untouched and only a log line is written. On success the duration is set before start,
        // so start runs with the new length.
        final Long duration = UtilsKt.parseMillis(time, null, 1, null);
        if (duration != null) {
            timerView.setDurationMs(duration);
            timerView.start();
        } else {
            AdapterConstants.log("Can't obtain time to start (" + time + ")");
        }
    }

    @Override
    public void pauseTimer() {
        timerView.stop();
    }

    @NonNull
    @Override
    public View getView() {
        return timerView;
    }

    @Override
    public void onCountdownFinished() {
        getListener().onAdClicked(this);
        complete();
    }

    public final class SocketActionListener implements TimerView.Listener {

        @Override
        public void onTimerFinished() {
            getTracker().trackFinish();
        }
    }
}
