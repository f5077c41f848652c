package cn.pelrodor.ai.rn.api;

public final class R {

}
