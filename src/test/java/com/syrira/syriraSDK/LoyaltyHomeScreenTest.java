package com.syrira.syriraSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrira.syriraSDK.loyalty.base.wrappers.WPResizedText;
import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextResizedButton;
import com.syrira.syriraSDK.loyalty.ui.mainmenu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** showLoyaltyView opens the loyalty home screen, which shows the points and offers the backend gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyHomeScreenTest {

    @Test
    public void theHomeScreenShowsTheBackendsPointsAndOffers() throws Exception {
        TestSession.start();
        Syrira.getInstance().showLoyaltyView("store_button");
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());

        MainMenuActivity screen = Robolectric.buildActivity(MainMenuActivity.class, started).setup().get();
        // The spinner goes once the backend's answer has been shown.
        View progress = screen.findViewById(R.id.progress_main_menu_bar);
        TestSession.waitFor(() -> progress.getVisibility() == View.GONE);
        WPResizedText points = screen.findViewById(R.id.toolbar_title);
        assertEquals("2,500 points", points.getText().toString());
        RecyclerView tiles = screen.findViewById(R.id.recycler_view);
        assertEquals(3, tiles.getAdapter().getItemCount());
        WPTextResizedButton lifetime = screen.findViewById(R.id.life_time_points);
        assertEquals("Lifetime: 12,000", lifetime.getText().toString());
        FrameLayout chips = screen.findViewById(R.id.chips_view);
        assertEquals(2, ((ViewGroup) chips.getChildAt(0)).getChildCount());
    }
}
