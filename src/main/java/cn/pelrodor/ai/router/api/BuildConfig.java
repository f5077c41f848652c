package cn.pelrodor.ai.router.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
