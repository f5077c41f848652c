package cn.pelrodor.ai.rn.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
