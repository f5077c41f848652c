package cn.pelrodor.ai.doc.impl;

public final class R {}
