package com.pellelix.hzb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pellelix.hzb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pellelix_3658";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean LOG_DEBUG = false;
}
