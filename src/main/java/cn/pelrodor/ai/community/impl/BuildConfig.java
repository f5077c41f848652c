package cn.pelrodor.ai.community.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
