package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.HealthCheckAnalyzer;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdOpportunityTrackedEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsReadyCheckedEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.LoadRequestedEvent;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer.CMPEvaluator;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer.HealthCheckAnalyzerFactory;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector.DefaultHealthCheckCollector;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository.InMemoryHealthCheckRepository;
import com.weldedor.android.xmediator.core.internal.ConsentListener;
import com.weldedor.android.xmediator.core.internal.WallClock;
import com.weldedor.android.xmediator.core.internal.ConsentRepository;
import com.weldedor.android.xmediator.core.internal.SafeDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The health check's rules, through the analyzer its factory builds: what the app did wrong, as
 * recorded events, gives the matching issue, and doing it right gives none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthCheckRulesTest {
    private static final SdkInterface SDK = SdkInterface.Simplified;

    private Map<String, HealthCheckIssueState> analyze(HealthCheckEvent... events) {
        HealthCheckAnalyzer analyzer = new HealthCheckAnalyzerFactory(consent(false)).create(RuntimeEnvironment.getApplication());
        Map<String, HealthCheckIssueState> issues = new HashMap<>();
        for (HealthCheckIssueState issue : analyzer.analyze(List.of(events))) {
            issues.put(issue.getId(), issue);
        }
        return issues;
    }

    @Test
    public void aLoadBeforeInitCompletedIsCritical() {
        Map<String, HealthCheckIssueState> issues = analyze(
                new InitStartedEvent(0, SDK, "app-key", false, false, null),
                new LoadRequestedEvent(10, SDK, "placement", AdType.INTERSTITIAL),
                new InitCompletedEvent(20, SDK),
                new LoadRequestedEvent(30, SDK, "other", AdType.REWARDED));
        HealthCheckIssueState issue = issues.get("no_load_before_init");
        assertEquals(HealthCheckIssueSeverity.CRITICAL, issue.getSeverity());
        assertEquals(1, issue.getEvidence().size());
        assertEquals("placement", issue.getEvidence().get(0).getInfo().get("placementId"));
    }

    @Test
    public void placeholderAppKeysPlacementsAndUserIdsAreFlagged() {
        Map<String, HealthCheckIssueState> issues = analyze(
                new InitStartedEvent(0, SDK, "", false, false, "user_id"),
                new InitCompletedEvent(5, SDK),
                new LoadRequestedEvent(10, SDK, "[ANDROID_BANNER_ID]", AdType.BANNER));
        assertTrue(issues.containsKey("invalid_app_key"));
        assertTrue(issues.containsKey("invalid_placement_id"));
        assertTrue(issues.containsKey("invalid_user_id"));
        assertFalse("real keys are not flagged", analyze(new InitStartedEvent(0, SDK, "app-key", false, false, "u1")).containsKey("invalid_app_key"));
    }

    @Test
    public void eightIsReadyChecksWithinTenSecondsArePolling() {
        List<HealthCheckEvent> events = new ArrayList<>();
        events.add(new InitStartedEvent(0, SDK, "app-key", false, false, null));
        events.add(new InitCompletedEvent(1, SDK));
        for (int i = 0; i < 8; i++) {
            events.add(new IsReadyCheckedEvent(100 + i * 1_000L, SDK, "placement", AdType.REWARDED, false));
        }
        assertTrue(analyze(events.toArray(new HealthCheckEvent[0])).containsKey("is_ready_polling"));
        events.add(4, new AdShownEvent(3_000, SDK, "placement", AdType.REWARDED, "space"));
        assertFalse("a show between the checks breaks the polling", analyze(events.toArray(new HealthCheckEvent[0])).containsKey("is_ready_polling"));
    }

    @Test
    public void aReleaseBuildWithTheTestFlagIsCritical() {
        HealthCheckIssueState issue = analyze(new InitStartedEvent(0, SDK, "app-key", true, false, null)).get("build_with_debug_flags");
        assertEquals(HealthCheckIssueSeverity.CRITICAL, issue.getSeverity());
        assertEquals("RELEASE", issue.getEvidence().get(0).getInfo().get("environment"));
    }

    @Test
    public void adsShownWithoutAdSpaceOrTrackedOpportunityAreReported() {
        Map<String, HealthCheckIssueState> issues = analyze(new AdShownEvent(0, SDK, "placement", AdType.INTERSTITIAL, null));
        assertTrue(issues.containsKey("ad_space_missing"));
        assertTrue(issues.containsKey("ad_opportunity_tracking"));
        issues = analyze(
                new AdOpportunityTrackedEvent(0, SDK, AdType.INTERSTITIAL, "level_end"),
                new AdShownEvent(1, SDK, "placement", AdType.INTERSTITIAL, "level_end"));
        assertFalse(issues.containsKey("ad_space_missing"));
        assertFalse(issues.containsKey("ad_opportunity_tracking"));
    }

    @Test
    public void cmpAutomationWithoutAProviderIsCritical() {
        assertEquals(HealthCheckIssueSeverity.CRITICAL, new CMPEvaluator(consent(true), () -> null).evaluate(List.of()).getSeverity());
        assertEquals(null, new CMPEvaluator(consent(false), () -> null).evaluate(List.of()));
    }

    @Test
    public void theCollectorRecordsTheCallsItHearsAndKeepsTheIssuesFound() {
        InMemoryHealthCheckRepository repository = new InMemoryHealthCheckRepository(500);
        List<HealthCheckState> reported = new ArrayList<>();
        DefaultHealthCheckCollector collector = new DefaultHealthCheckCollector(repository,
                new HealthCheckAnalyzerFactory(consent(false)).create(RuntimeEnvironment.getApplication()), new WallClock(),
                reported::add, () -> null);
        collector.loadRequested(SDK, "placement", AdType.REWARDED);
        collector.initStarted(SDK, new InitSettings(), "app-key");
        collector.initCompleted(SDK, List.of());
        assertEquals(3, repository.getEvents().size());
        assertTrue(repository.getIssues().containsKey("no_load_before_init"));
        assertTrue(reported.get(reported.size() - 1).getIssues().containsKey("no_load_before_init"));
    }

    private static ConsentRepository consent(boolean cmpAutomation) {
        ConsentInformation information = new ConsentInformation(true, false, false, cmpAutomation, null);
        return new ConsentRepository() {
            @Override public ConsentInformation getConsentInformation() { return information; }
            @Override public Object saveConsentInformation(ConsentInformation info, Continuation<? super Unit> continuation) { return Unit.INSTANCE; }
            @Override public void setConsentSource(String value) { }
            @Override public String getConsentSource() { return null; }
            @Override public Object loadConsent(SafeDataStore dataStore, Continuation<? super Unit> continuation) { return Unit.INSTANCE; }
            @Override public ConsentListener getStoredConsent() { return null; }
            @Override public Object fetchConsent(Continuation<? super ConsentInformation> continuation) { return information; }
            @Override public void applyConsentData(ConsentListener consentListener) { }
            @Override public Object clearConsent(Continuation<? super Unit> continuation) { return Unit.INSTANCE; }
        };
    }
}
