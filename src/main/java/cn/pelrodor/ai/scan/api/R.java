package cn.pelrodor.ai.scan.api;

public final class R {

}
