/*
 * Builds the concrete ad element for a parameter set. It chooses the class from the element type
 * in the params, and gives each element the shared application context and repository plus the
 * caller's tag, listener, tracker and optional broken-creative detector. Mraid elements also get a
 * composite HTML measurer factory and the HTML params. Video elements get a video measurer built
 * from the params' factories. A type with no branch throws instead of producing an element.
 */
package io.bidmachine.rendering.internal.adform;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.Repository;
import io.bidmachine.rendering.internal.adform.countdown.CountdownAdElement;
import io.bidmachine.rendering.internal.adform.html.HtmlAdElement;
import io.bidmachine.rendering.internal.adform.image.ImageAdElement;
import io.bidmachine.rendering.internal.adform.label.LabelAdElement;
import io.bidmachine.rendering.internal.adform.progress.ProgressAdElement;
import io.bidmachine.rendering.internal.adform.video.VideoAdElement;
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector;
import io.bidmachine.rendering.internal.event.EventTracker;
import io.bidmachine.rendering.measurer.CompositeHtmlMeasurerFactory;
import io.bidmachine.rendering.measurer.CompositeVideoMeasurer;
import io.bidmachine.rendering.measurer.VideoMeasurer;
import io.bidmachine.rendering.measurer.VideoMeasurerFactory;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.AdElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.NoWhenBranchMatchedException;


public final class AdElementFactory {

    public final Repository repository;
    public final Context context;

    /**
     * Keeps the application context rather than the one passed in, so the factory does not hold a
     * reference to an Activity context. A null context or repository fails here with
     * NullPointerException.
     */
    public AdElementFactory(@NonNull Context context, @NonNull Repository repository) {
        Objects.requireNonNull(context);
        this.repository = Objects.requireNonNull(repository);
        this.context = context.getApplicationContext();
    }

    public final AdElement createAdElement(
            @NonNull Object tag,
            @NonNull AdElementParams params,
            @NonNull AdElementListener adElementListener,
            @NonNull EventTracker eventTracker,
            @Nullable BrokenCreativeDetector brokenCreativeDetector
    ) {
        tag = Objects.requireNonNull(tag);
        params = Objects.requireNonNull(params);
        adElementListener = Objects.requireNonNull(adElementListener);
        eventTracker = Objects.requireNonNull(eventTracker);
        // Every case passes the same leading arguments, and the detector may be null for any type.
        // Only the Mraid and Video cases add measuring.
        final AdElementType adElementType = params.getType();
        switch (adElementType) {
            case Mraid: {
                return new HtmlAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector,
                        new CompositeHtmlMeasurerFactory(params.getMeasurerFactories()),
                        params.getHtmlParams()
                );
            }
            case Video: {
                // The measurer may be null when no video measurer factory produced one, and the
                // element receives that null.
                return new VideoAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector,
                        createVideoMeasurer(params.getMeasurerFactories())
                );
            }
            case Image: {
                return new ImageAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector
                );
            }
            case Label: {
                return new LabelAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector
                );
            }
            case Progress: {
                return new ProgressAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector
                );
            }
            case Countdown: {
                return new CountdownAdElement(
                        Objects.requireNonNull(context),
                        tag,
                        repository,
                        params,
                        adElementListener,
                        eventTracker,
                        brokenCreativeDetector
                );
            }
            // The helper always throws NoWhenBranchMatchedException. The method therefore returns
            // an element for each handled type and fails for any other.
            default: {
                // Unhandled element type
                noBranchMatched();
                return null;
            }
        }
    }

    private static void noBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    @Nullable
    public final VideoMeasurer createVideoMeasurer(@Nullable List<VideoMeasurerFactory> factories) {
        // Null or empty input returns null at once, without using the context.
        if (factories == null || factories.isEmpty()) {
            return null;
        }

        final List<VideoMeasurer> videoMeasurers = new ArrayList<>();
        for (VideoMeasurerFactory videoMeasurerFactory : factories) {
            VideoMeasurer videoMeasurer = null;
            // Any Throwable from a factory, and any null it returns, only drops that factory, so
            // the remaining factories still run. For example, with three factories where one
            // throws and one returns null, the result is a composite holding one measurer.
            try {
                videoMeasurer = videoMeasurerFactory.createVideoMeasurer(Objects.requireNonNull(context));
            } catch (Throwable t) {
                // A failing factory is skipped
            }
            if (videoMeasurer != null) {
                videoMeasurers.add(videoMeasurer);
            }
        }

        // If no factory produced a measurer, null is returned rather than an empty composite.
        if (videoMeasurers.isEmpty()) {
            return null;
        }

        return new CompositeVideoMeasurer(videoMeasurers);
    }
}
