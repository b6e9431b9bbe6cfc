package io.garrivo;

public final class BuildConfig {
   public static final boolean DEBUG = false;
   public static final String APPLICATION_ID = "io.garrivo";
   public static final String BUILD_TYPE = "release";
}
