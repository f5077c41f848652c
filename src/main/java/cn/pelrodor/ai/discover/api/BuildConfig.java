package cn.pelrodor.ai.discover.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
