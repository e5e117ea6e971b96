package com.branovo.hysteria_android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lancashire.hysteria_android.three";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "app_three";

  public static final int VERSION_CODE = 180520;

  public static final String VERSION_NAME = "1.6.7.1";

}
