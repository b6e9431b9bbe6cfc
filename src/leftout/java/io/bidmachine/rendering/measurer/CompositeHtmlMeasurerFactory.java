/*
 * Combines several measurer factories into one HTML measurer factory. Each factory is asked for an
 * HTML measurer using the application context, and factories that throw or return null are
 * skipped. The measurers that remain are wrapped in one CompositeHtmlMeasurer, or null is returned
 * when none remain.
 */
package io.bidmachine.rendering.measurer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompositeHtmlMeasurerFactory implements HtmlMeasurerFactory {

    public final List<? extends MeasurerFactory> measurerFactories;

    public CompositeHtmlMeasurerFactory(@Nullable List<? extends MeasurerFactory> measurerFactories) {
        this.measurerFactories = measurerFactories;
    }

    @Override
    @Nullable
    public HtmlMeasurer createHtmlMeasurer(@NotNull Context context) {
        // A null or empty factory list returns null before the context is touched.
        if (measurerFactories == null || measurerFactories.isEmpty()) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        List<HtmlMeasurer> allHtmlMeasurers = new ArrayList<>();
        for (MeasurerFactory measurerFactory : measurerFactories) {
            HtmlMeasurer htmlMeasurer = null;
            // Any Throwable from one factory is swallowed, so the loop goes on to the next
            // factory.
            try {
                htmlMeasurer = measurerFactory.createHtmlMeasurer(applicationContext);
            } catch (Throwable ignored) {
            }
            if (htmlMeasurer != null) {
                allHtmlMeasurers.add(htmlMeasurer);
            }
        }
        return allHtmlMeasurers.isEmpty() ? null : new CompositeHtmlMeasurer(allHtmlMeasurers);
    }
}
