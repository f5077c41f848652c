package cn.pelrodor.ai.doc.api;

public final class R {}
