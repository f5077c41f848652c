package cn.pelrodor.ai.account.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
