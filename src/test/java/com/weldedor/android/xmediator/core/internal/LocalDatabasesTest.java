package com.weldedor.android.xmediator.core.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;
import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The queries of the SDK's Room databases, on real SQLite: the session stats counters, the purchase
 * summaries by SKU, the filtered impression aggregates and the waterfall result history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabasesTest {
    private SessionStatsDatabase stats;
    private XMediatorDatabase xmediator;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        stats = Room.inMemoryDatabaseBuilder(app, SessionStatsDatabase.class).build();
        xmediator = Room.inMemoryDatabaseBuilder(app, XMediatorDatabase.class).build();
    }

    @After
    public void tearDown() {
        stats.close();
        xmediator.close();
    }

    /** Runs one suspending DAO call to its end. */
    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<? super T>) continuation));
    }

    @Test
    public void sessionStatsCountImpressionsAndClosesPerSession() throws Exception {
        SessionStatsDao dao = stats.getSessionStatsDao();
        run(c -> dao.insertSession(new SessionStatsEntity("s1", 1_000L, 0L, 0L), c));
        run(c -> dao.insertSession(new SessionStatsEntity("s2", 5_000L, 0L, 0L), c));
        run(c -> dao.recordBannerImpression("s1", 2.5, c));
        run(c -> dao.recordBannerImpression("s1", 2.5, c));
        run(c -> dao.recordRewardedImpression("s1", 10.0, c));
        run(c -> dao.recordRewardedClose("s1", 3_000L, c));
        run(c -> dao.recordNativeImpression("s2", 4.0, c));

        SessionStatsReportEntity s1 = run(c -> dao.getStatsForSession("s1", c));
        assertEquals(2, s1.getBannerImpressions());
        assertEquals(5.0, s1.getSumBannerEcpm(), 0.001);
        assertEquals(1, s1.getRewardedImpressions());
        assertEquals(1, s1.getRewardedCloses());
        assertEquals(3_000L, s1.getSumRewardedDuration());
        assertEquals(0, s1.getNativeImpressions());

        SessionStatsReportEntity window = run(c -> dao.getStatsBetween(1_000L, 5_000L, c));
        assertEquals("the window is half-open", 1, window.getSessionCount());
        SessionStatsReportEntity total = run(c -> dao.getStatsTotal(c));
        assertEquals(2, total.getSessionCount());
        assertEquals(1, total.getNativeImpressions());
        assertEquals(Collections.singletonList("s1"), run(c -> dao.getRecentSessionIds("s2", 5, c)));
    }

    @Test
    public void purchasesAreSummedBySkuAndUnconvertedOnesFilledIn() throws Exception {
        PurchaseDao dao = stats.getPurchaseDao();
        run(c -> dao.insertPurchase(new PurchaseEntity("p1", "s1", 1_000L, 4.99, "USD", 4.99, "gems", "Gems"), c));
        run(c -> dao.insertPurchase(new PurchaseEntity("p2", "s1", 2_000L, 3.0, "EUR", null, "gems", "Gems"), c));
        run(c -> dao.insertPurchase(new PurchaseEntity("p3", "s2", 3_000L, 1.0, "USD", 1.0, "coins", "Coins"), c));

        PurchasesStatsReportEntity gems = sku(run(c -> dao.getLifetimeSummary(c)), "gems");
        assertEquals(2, gems.getPurchaseCount());
        assertEquals(4.99, gems.getTotalAmount(), 0.001);
        assertEquals(1, gems.getUnconvertedCount());
        List<PurchaseEntity> unconverted = run(c -> dao.getPurchasesWithoutUsdAmount(c));
        assertEquals("p2", unconverted.get(0).getId());

        run(c -> dao.updatePurchaseUsdAmount("p2", 3.3, c));
        gems = sku(run(c -> dao.getLifetimeSummary(c)), "gems");
        assertEquals(8.29, gems.getTotalAmount(), 0.001);
        assertEquals(0, gems.getUnconvertedCount());
        assertEquals(1, ((List<?>) run(c -> dao.getSummaryBySession("s2", c))).size());
    }

    @Test
    public void impressionAggregatesFollowTheirFilters() throws Exception {
        ImpressionDao dao = stats.getImpressionDao();
        run(c -> dao.insert(new ImpressionEntity("i1", "s1", 1_000L, "p1", "banner", 2.0f, "top", null), c));
        run(c -> dao.insert(new ImpressionEntity("i2", "s1", 2_000L, "p2", "rewarded", 10.0f, null, null), c));
        run(c -> dao.insert(new ImpressionEntity("i3", "s2", 3_000L, "p2", "rewarded", 12.0f, "shop", null), c));
        run(c -> dao.updateDuration("i2", 4_000L, c));
        run(c -> dao.updateDuration("i3", 6_000L, c));

        List<String> none = Collections.emptyList();
        List<String> rewarded = Collections.singletonList("rewarded");
        assertEquals(Integer.valueOf(3), run(c -> dao.countImpressions(null, null, null, none, 0, none, 0, c)));
        assertEquals(Integer.valueOf(2), run(c -> dao.countImpressions(null, null, null, rewarded, 1, none, 0, c)));
        assertEquals(Long.valueOf(10_000L), run(c -> dao.sumDuration(null, null, null, rewarded, 1, none, 0, c)));
        assertEquals(Long.valueOf(4_000L), run(c -> dao.sumDuration("s1", null, null, none, 0, none, 0, c)));
        assertEquals(22.0, (Double) run(c -> dao.sumEcpm(null, 2_000L, 3_000L, none, 0, none, 0, c)), 0.001);
        assertEquals(Integer.valueOf(1), run(c -> dao.countImpressions(null, null, null, none, 0, Arrays.asList("shop"), 1, c)));
        assertEquals(Integer.valueOf(2), run(c -> dao.countByAdType("rewarded", c)));
    }

    @Test
    public void waterfallResultsAreReadNewestFirstAndEcpmsOldestFirst() throws Exception {
        WaterfallResultDao dao = xmediator.getDao();
        run(c -> dao.insertResult(new WaterfallResultEntity(0L, "unit", "banner", "netA", 1L, 1.0f, 100L, 1_000L), c));
        run(c -> dao.insertResult(new WaterfallResultEntity(0L, "unit", "banner", "netB", 1L, 2.0f, 100L, 2_000L), c));
        run(c -> dao.insertResult(new WaterfallResultEntity(0L, "unit", "banner", "netC", 2L, 3.0f, 100L, 3_000L), c));

        List<WaterfallResult> recent = run(c -> dao.getRecentResults("unit", 2, c));
        assertEquals(Arrays.asList("netC", "netB"), Arrays.asList(recent.get(0).getNetwork(), recent.get(1).getNetwork()));
        assertEquals(Arrays.asList(2.0f, 3.0f), run(c -> dao.getRecentEcpms("unit", 1_500L, c)));
        assertEquals(Long.valueOf(2L), run(c -> dao.getLatestSessionCounter(c)));
        assertEquals(Long.valueOf(2L), run(c -> dao.countSessionResults(1L, "unit", c)));
    }

    private static PurchasesStatsReportEntity sku(List<PurchasesStatsReportEntity> summaries, String sku) {
        for (PurchasesStatsReportEntity summary : summaries) {
            if (sku.equals(summary.getSku())) {
                return summary;
            }
        }
        throw new AssertionError("no summary for " + sku);
    }
}
