package cn.pelrodor.ai.content.api;

public final class R {
}
