package cn.pelrodor.ai.community.api;

public final class R {
}
