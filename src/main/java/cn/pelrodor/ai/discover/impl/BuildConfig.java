package cn.pelrodor.ai.discover.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
