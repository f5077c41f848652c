package cn.pelrodor.ai.common.logging;

public final class R {
}
