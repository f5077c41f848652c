package cn.pelrodor.ai.router.impl;

public final class R {

}
