package cn.pelrodor.ai.spaces.api;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
