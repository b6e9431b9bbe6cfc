package org.torbezo.hollywood;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.torbezo.hollywood";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1459;
  public static final String VERSION_NAME = "12.10";
}
