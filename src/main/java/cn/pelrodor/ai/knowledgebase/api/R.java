package cn.pelrodor.ai.knowledgebase.api;

public final class R {
}
