package cn.pelrodor.ai.doc.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
