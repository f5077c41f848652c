package cn.pelrodor.ai.rn.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
