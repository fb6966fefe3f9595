package com.zendarel.yiyue;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
