package cn.pelrodor.ai.content.impl;

import app.web.bridge.JsCallResult;

import kotlin.jvm.functions.Function1;

public final class BtmDialogEnsureAction1 implements Function1 {
  @Override
  public final Object invoke(Object s) {
    // The argument must be a JsCallResult; any other type throws ClassCastException.
    return MyContentListFragment$onBtmDialogEnsure$1$1$1.handleResult((JsCallResult)s);
  }
}
