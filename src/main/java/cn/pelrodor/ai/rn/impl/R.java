package cn.pelrodor.ai.rn.impl;

public final class R {

}
