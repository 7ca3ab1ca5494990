package com.dravilor.android.mallOrder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravilor.android.mallOrder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 60907;
  public static final String VERSION_NAME = "6.9.7";
}
