package cn.pelrodor.ai.share.api;

public final class R {
}
