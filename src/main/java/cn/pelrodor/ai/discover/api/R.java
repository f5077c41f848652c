package cn.pelrodor.ai.discover.api;

public final class R {
}
