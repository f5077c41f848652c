package cn.pelrodor.ai.notebook.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
