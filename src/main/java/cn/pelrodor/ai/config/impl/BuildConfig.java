package cn.pelrodor.ai.config.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
