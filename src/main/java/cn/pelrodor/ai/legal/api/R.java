package cn.pelrodor.ai.legal.api;

public final class R {
}
