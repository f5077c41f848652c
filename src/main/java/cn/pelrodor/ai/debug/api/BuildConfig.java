package cn.pelrodor.ai.debug.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
