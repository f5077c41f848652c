package cn.pelrodor.ai.account.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
