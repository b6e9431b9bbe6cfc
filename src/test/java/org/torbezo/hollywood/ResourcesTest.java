package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
