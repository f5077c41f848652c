package cn.pelrodor.ai.share.api;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
