package cn.pelrodor.ai.doc.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
