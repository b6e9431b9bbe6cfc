package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt packages load under Robolectric, under the ids that R.java keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void packagedResourcesResolveUnderTheIdsOfRJava() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("Hollywood", res.getString(R.string.app_name));
        assertEquals("LaunchTheme", res.getResourceEntryName(R.style.LaunchTheme));
        // The notifications' large icon is decoded from the drawable.
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.ic_launcher));
    }

    @Test
    public void anSdkLayoutInflatesUnderTheIdsOfItsGeneratedR() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.drabenex.xmediator.core.R.layout.com_weldedor_layout_activity_user_info, null);
        assertTrue(screen.findViewById(com.drabenex.xmediator.core.R.id.user_id) instanceof TextView);
    }

    @Test
    public void androidxAndMaterialViewsReadTheirPackagedAttributesAndStyles() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AttributeSet listAttributes = Robolectric.buildAttributeSet()
                .addAttribute(androidx.recyclerview.R.attr.layoutManager, LinearLayoutManager.class.getName())
                .build();
        RecyclerView list = new RecyclerView(context, listAttributes);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);

        AttributeSet constraintAttributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(androidx.constraintlayout.widget.R.attr.layout_constraintTop_toTopOf, "parent")
                .build();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(context, constraintAttributes);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);

        // The tab colours come from the theme's TabLayout style; a tab inflates material's tab layout.
        TabLayout tabs = new TabLayout(context);
        assertNotNull(tabs.getTabTextColors());
        tabs.addTab(tabs.newTab().setText("Available"));
        assertEquals(1, tabs.getTabCount());
    }
}
