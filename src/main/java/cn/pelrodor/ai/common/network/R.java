package cn.pelrodor.ai.common.network;

public final class R {
}
