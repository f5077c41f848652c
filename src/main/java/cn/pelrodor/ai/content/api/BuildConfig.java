package cn.pelrodor.ai.content.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
