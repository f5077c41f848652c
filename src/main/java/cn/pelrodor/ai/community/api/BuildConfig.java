package cn.pelrodor.ai.community.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
