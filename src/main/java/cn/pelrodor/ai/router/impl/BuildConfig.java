package cn.pelrodor.ai.router.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
