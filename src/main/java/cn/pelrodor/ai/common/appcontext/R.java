package cn.pelrodor.ai.common.appcontext;

public final class R {
}
