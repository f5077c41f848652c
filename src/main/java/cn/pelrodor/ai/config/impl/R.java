package cn.pelrodor.ai.config.impl;

public final class R {
}
