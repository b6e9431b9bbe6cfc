package org.torbezo.hollywood;

import android.os.Build;

/**
 * The device's model name as the game shows it: "MANUFACTURER MODEL", or the model alone when it
 * already starts with the manufacturer. initialize works it out once, off the main thread at start;
 * getModel works it out itself if asked first.
 */
public class DeviceInfoManager {

    private static volatile String sModel = null;

    public static void initialize() {
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        sModel = model.toLowerCase().startsWith(brand.toLowerCase()) ? model : brand + " " + model;
    }

    public static String getModel() {
        if (sModel == null) {
            initialize();
        }
        return sModel;
    }
}
