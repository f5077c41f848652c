package cn.pelrodor.ai.legal.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
