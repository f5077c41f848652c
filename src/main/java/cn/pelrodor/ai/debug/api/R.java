package cn.pelrodor.ai.debug.api;

public final class R {
}
