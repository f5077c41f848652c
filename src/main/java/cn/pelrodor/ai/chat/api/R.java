package cn.pelrodor.ai.chat.api;

public final class R {
}
