/*
 * Builds a device identifier from the Android ID held in secure settings. It returns the MD5 of
 * that ID as 32 upper-case hex characters, or an empty string when the ID is empty or MD5 is
 * unavailable.
 */
package com.drabenex.xmediator.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import kotlin.text.Charsets;

public final class DeviceInformation {

    @NotNull
    public final Context context;

    public DeviceInformation(@NotNull Context context) {
        context.getClass();
        this.context = context;
    }

    // Upper-case MD5 hex digest of the Android ID, or "" when unavailable.
    @SuppressLint({"HardwareIds"})
    @NotNull
    public final String getDeviceId() {
        Context context2 = this.context;
        // A null or empty value returns "" at once, so no digest is computed.
        String string = Settings.Secure.getString(context2.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // Encoded with the charset held in Charsets.UTF_8; a different charset would give a different
            // digest for the same ID.
            byte[] bytes = string.getBytes(Charsets.UTF_8);
            bytes.getClass();
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and then "ff"
                // rather than a negative value.
                String hexString = Integer.toHexString(b & 255);
                // toHexString drops leading zeros, so 10 gives "a", which is padded to "0a"; every
                // byte adds two characters, giving 32 for MD5's 16 bytes.
                while (hexString.length() < 2) {
                    hexString = "0".concat(hexString);
                }
                sb.append(hexString);
            }
            string = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            string = "";
        }
        // Locale.ROOT keeps the case conversion the same whatever the device locale.
        String upperCase = string.toUpperCase(Locale.ROOT);
        upperCase.getClass();
        return upperCase;
    }
}
