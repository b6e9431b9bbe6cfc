/*
 * Static facade that reads typed remote config values by key through GarrivoRemoteConfig; the
 * constructor hands the remote_config_defaults XML resource to the library as its defaults.
 */
package org.torbezo.hollywood;

import io.garrivo.remoteconfig.GarrivoRemoteConfig;

public class RemoteConfigController {
	public static final String TAG = "RemoteConfigController";
	public static boolean getBool( String key ) {
		return GarrivoRemoteConfig.getBoolean( key );
	}
	public static double getDouble( String key ) {
		return GarrivoRemoteConfig.getDouble( key );
	}
	public static float getFloat( String key ) {
		return (float)getDouble( key );
	}
	public static int getInt( String key ) {
		// The long is narrowed to int, keeping only its low 32 bits.
		return (int)GarrivoRemoteConfig.getLong( key );
	}
	public static String getString( String key ) {
		return GarrivoRemoteConfig.getString( key );
	}

	public static boolean hasValue( String key ) {
		return GarrivoRemoteConfig.hasKey( key );
	}

	public RemoteConfigController() {
		GarrivoRemoteConfig.initializeWithDefaults( R.xml.remote_config_defaults );
	}
}
