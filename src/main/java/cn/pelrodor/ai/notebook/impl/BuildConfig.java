package cn.pelrodor.ai.notebook.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
