package cn.pelrodor.ai.content.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
