package cn.pelrodor.ai.home.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
