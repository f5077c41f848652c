package cn.pelrodor.ai.common.configs.core;

public final class R {
}
