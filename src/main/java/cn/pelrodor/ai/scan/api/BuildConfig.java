package cn.pelrodor.ai.scan.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
