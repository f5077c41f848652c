package cn.pelrodor.ai.config.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
