package cn.pelrodor.ai.share.impl;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
