/*
 * Adapts a Kotlin one-argument function by casting its argument to JsCallResult and passing it to
 * onPublishResult.
 */
package cn.pelrodor.ai.community.impl.ui.tasks;

import app.web.bridge.JsCallResult;

import kotlin.jvm.functions.Function1;

public final class PublishReportFunction implements Function1 {
    @Override
    public final Object invoke(Object result) {
        return CommunityPublishConfirmFragment$ViewModel$publishReport$1.onPublishResult((JsCallResult) result);
    }
}
