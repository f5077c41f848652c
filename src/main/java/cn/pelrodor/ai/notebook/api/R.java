package cn.pelrodor.ai.notebook.api;

public final class R {
}
