package cn.pelrodor.ai.legal.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
