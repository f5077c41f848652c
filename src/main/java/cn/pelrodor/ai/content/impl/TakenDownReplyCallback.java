package cn.pelrodor.ai.content.impl;

import app.web.bridge.JsCallResult;

import kotlin.jvm.functions.Function1;

public final class TakenDownReplyCallback implements Function1 {
  @Override
  public final Object invoke(Object s) {
    // The argument must be a JsCallResult; any other type throws ClassCastException.
    return handleResult((JsCallResult)s);
  }

  /**
   * The reply to the manusReportStatusUpdate event that MyContentListFragment.onSelect sends is not
   * used, as with the empty callback there.
   */
  private static Object handleResult(JsCallResult result) {
    return kotlin.Unit.INSTANCE;
  }
}
