package com.ff.predictionpundit.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ff.predictionpundit.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "main";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.6";
  public static final Boolean enableCrashlytics = true;
}
