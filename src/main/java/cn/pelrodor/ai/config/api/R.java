package cn.pelrodor.ai.config.api;

public final class R {
}
