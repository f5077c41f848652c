package cn.pelrodor.ai.spaces.impl;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
