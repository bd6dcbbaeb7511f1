package com.npaw.lib6.exoplayer.globo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.npaw.lib6.exoplayer.globo";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 6007044;
  public static final String VERSION_NAME = "6.7.44";
}
