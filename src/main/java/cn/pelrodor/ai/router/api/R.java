package cn.pelrodor.ai.router.api;

public final class R {

}
