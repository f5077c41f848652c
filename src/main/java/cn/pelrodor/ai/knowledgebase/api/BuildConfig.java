package cn.pelrodor.ai.knowledgebase.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
