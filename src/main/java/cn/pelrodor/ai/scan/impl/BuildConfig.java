package cn.pelrodor.ai.scan.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
