package cn.pelrodor.ai.knowledgebase.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
