package cn.pelrodor.ai.spaces.api;

public final class R {
}
