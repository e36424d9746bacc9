package com.renvabex.candyland;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvabex.candyland";
  public static final String BUILD_TYPE = "googlePlayRelease";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "";
  public static final boolean GAME_DEBUG = false;
}
