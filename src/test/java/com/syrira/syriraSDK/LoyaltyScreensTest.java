package com.syrira.syriraSDK;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.syrira.syriraSDK.loyalty.FontProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * O2: the loyalty screens over the game's Syrira session, walked as examples/purchases.calls walks
 * them: showLoyaltyView opens the home screen, whose tiles and buttons open the other screens, each
 * showing what the backend stand-in gives for it.
 */
@RunWith(GameStart.class)
public class LoyaltyScreensTest {

    /** What the screen opened last showed. */
    private static String screen() {
        List<String> printed = Sandbox.printed();
        for (int i = printed.size() - 1; i >= 0; i--) {
            if (printed.get(i).startsWith("  screen ")) return printed.get(i);
        }
        throw new AssertionError("no screen shown");
    }

    @Test
    public void theHomeScreensTilesAndButtonsOpenTheirScreensWithTheBackendsContent() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        // The game's session has started once the backend has enabled loyalty.
        for (int i = 0; i < 100 && !FontProvider.getInstance().loyaltyEnabled; i++) player.play("sleep 0.1");
        player.play("com.syrira.syriraSDK.Syrira.showLoyaltyView store_button").play("open started");
        assertEquals("  screen MainMenuActivity \"Hollywood\": \"2,500 points\" \"Offers for you\" \"Spend your points\" \"Lifetime: 12,000\" \"1:30:00\""
                + "\n    row 1: \"Daily scratch card\" \"1:30:00\"\n    row 2: \"Achievements\"\n    row 3: \"Happy hour: double points\" \"0:30:00\"",
                screen());
        // The lifetime button's background is the backend's radial gradient, spread over the button
        // once the button is drawn.
        ArrayList<View> found = new ArrayList<>();
        player.top().getWindow().getDecorView().findViewsWithText(found, "Lifetime: 12,000", View.FIND_VIEWS_WITH_TEXT);
        View lifetime = found.get(0);
        lifetime.draw(new Canvas(Bitmap.createBitmap(lifetime.getWidth(), lifetime.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(Math.max(lifetime.getWidth(), lifetime.getHeight()) / 2f + 1,
                ((GradientDrawable) lifetime.getBackground()).getGradientRadius(), 0.01f);
        player.play("tap \"Daily scratch card\"").play("open started");
        assertEquals("  screen ScratchActivity \"Daily scratch card\": \"Tap the card to turn it over\" \"Collect\" \"Daily scratch card\"", screen());
        player.play("back").play("tap Achievements").play("open started");
        assertEquals("  screen AchievementActivity \"Collector\": \"Available\" \"History\" \"Collector\""
                + "\n    row 1: \"Play 10 levels\" \"200\" \"Redeem\"\n    row 2: \"Play 50 levels\" \"500\" \"Redeem\"", screen());
        player.play("back").play("tap toolbar_how_to_win_button").play("open started");
        assertEquals("  screen EarnPointsActivity \"How to win points\": \"How to win points\""
                + "\n    row 1: \"Win a level\" \"10\"\n    row 2: \"Buy any pack\" \"500\"\n    row 3: \"Log in daily\" \"20\"", screen());
        player.play("back").play("tap chips_view").play("open started");
        assertEquals("  screen RewardDetailsActivity \"Coins\": \"You have 2,500 points\" \"Coins\""
                + "\n    row 1: \"100 coins\" \"1,000\" \"Redeem\"\n    row 2: \"1000 coins\" \"8,000\" \"Redeem\"", screen());
        player.play("back").play("back");
        assertEquals(player.activity(), player.top());
        player.finish();
    }
}
