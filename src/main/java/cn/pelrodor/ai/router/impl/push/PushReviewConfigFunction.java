/*
 * Runs as a no-argument Kotlin function. It wraps the task and the application in a
 * DispatchFunction, wraps that in a PushInitTask$checkReviewConfig$1, passes it to d0_2.c together
 * with c0_2.b() and MainDispatchers.ioDispatcher, and then returns Unit.
 */
package cn.pelrodor.ai.router.impl.push;

import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction;
import cn.pelrodor.ai.application.FlowApplication;

import kotlin.jvm.functions.Function0;

import app.threading.MainDispatchers;

import kotlin.Unit;

import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.d0_2;

public final class PushReviewConfigFunction implements Function0 {
    public final PushInitTask task;
    public final FlowApplication application;

    public PushReviewConfigFunction(PushInitTask task, FlowApplication application) {
        this.task = task;
        this.application = application;
    }

    @Override // Function0
    public final Object invoke() {
        FlowApplication application = this.application;
        PushInitTask task = this.task;
        DispatchFunction reviewCallback = new DispatchFunction(task, 9, application);
        d0_2.c(c0_2.b(), MainDispatchers.ioDispatcher, null, new PushInitTask$checkReviewConfig$1(reviewCallback, null), 2);
        return Unit.INSTANCE;
    }
}
