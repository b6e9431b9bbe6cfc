package com.weldedor.android.xmediator.core.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How the consent the SDK reports is mapped: the app's flags and the IAB strings a consent platform
 * stored in the app's preferences, each under its own key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentMappingTest {

    @Test
    public void flagsAndConsentStringsGoToTheirKeys() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_TCString", "CO-tc-string")
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABUSPrivacy_String", "1YNN")
                .commit();
        ConsentData data = new ConsentData(new ConsentInformation(true, false, true, false, null), ConsentStrings.Companion.read(context));

        JsonObject json = new Gson().toJsonTree(ConsentDto.ConsentDtoFactory.fromConsentData(data)).getAsJsonObject();

        assertEquals(true, json.get("has_user_consent").getAsBoolean());
        assertEquals(false, json.get("do_not_sell").getAsBoolean());
        assertEquals(true, json.get("is_child_directed").getAsBoolean());
        assertEquals("CO-tc-string", json.get("consent_string").getAsString());
        assertEquals(1, json.get("gdpr_applies").getAsInt());
        assertEquals("1YNN", json.get("us_privacy_string").getAsString());
        assertEquals(false, json.has("gpp_string"));
    }

    @Test
    public void unsetFlagsAndMissingStringsAreLeftOut() {
        ConsentData data = new ConsentData(new ConsentInformation(null, true, null, false, null), ConsentStrings.Companion.read(RuntimeEnvironment.getApplication()));

        JsonObject json = new Gson().toJsonTree(ConsentDto.ConsentDtoFactory.fromConsentData(data)).getAsJsonObject();

        assertEquals(false, json.has("has_user_consent"));
        assertEquals(true, json.get("do_not_sell").getAsBoolean());
        assertEquals(false, json.has("is_child_directed"));
        assertEquals(false, json.has("consent_string"));
        assertEquals(false, json.has("gdpr_applies"));
    }
}
