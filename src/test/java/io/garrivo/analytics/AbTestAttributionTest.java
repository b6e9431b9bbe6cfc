package io.garrivo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;

/**
 * The A/B test attribution gate: from the fetched values it logs the experiments ("_abt_" keys
 * with a valid event parameter name) once, and tells the caller when it is done.
 */
public class AbTestAttributionTest {

    @Test
    public void validExperimentsAreLoggedOnceAndInvalidNamesDropped() {
        List<String> events = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        AbTestAttributionReporter gate = new AbTestAttributionReporter(
                (name, parameters) -> { events.add(name + " " + parameters); return Unit.INSTANCE; },
                message -> { warnings.add(message); return Unit.INSTANCE; });

        Map<String, String> values = new LinkedHashMap<>();
        values.put("daily_bonus_gems", "10");
        assertFalse("nothing to attribute yet", gate.logAttribution(values));
        assertTrue(events.isEmpty());

        values.put("_abt_shop_layout", "grid_b");
        values.put("_abt_daily_bonus", "bonus_10");
        values.put("_abt_ga_variant", "reserved prefix");
        values.put("_abt_9lives", "not a name");
        values.put("_abt_", "no name");
        assertTrue(gate.logAttribution(values));
        assertEquals(List.of("ABTestAttribution {daily_bonus=bonus_10, shop_layout=grid_b}"), events);
        assertEquals(2, warnings.size());

        assertTrue(gate.logAttribution(values));
        assertEquals(1, events.size());
    }

    @Test
    public void longValuesAreCutAndOnlyTwentyFiveExperimentsKept() {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < 30; i++) values.put(String.format("_abt_exp%02d", i), "v".repeat(120));
        Map<String, String> kept = AbTestAttribution.INSTANCE.extractParameters(values, message -> Unit.INSTANCE);
        assertEquals(25, kept.size());
        assertTrue(kept.containsKey("exp24"));
        assertFalse(kept.containsKey("exp25"));
        assertEquals(100, kept.get("exp00").length());
    }
}
