package cn.pelrodor.ai.home.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
