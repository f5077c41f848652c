package cn.pelrodor.ai.doc.impl;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import app.web.bridge.JsCallResult;

import kotlin.Unit;

public final class DocStateCallback implements Function1 {

    public final boolean done;

    public final DocInputView inputView;

    public DocStateCallback(boolean done, DocInputView docInputView) {
        this.done = done;
        this.inputView = docInputView;
    }

    @Override
    public final Object invoke(Object obj) {
        JsCallResult it = (JsCallResult) obj;
        boolean done = this.done;
        DocInputView inputView = this.inputView;
        // Only a result that is not done marks the start of sending. It notifies onStart, hides
        // send, shows cancel and clears stopped. Each view may be null and is then skipped.
        if (!done) {
            Function0<Unit> onStart = inputView.getOnSendCallback();
            if (onStart != null) {
                onStart.invoke();
            }
            View mIvSend = inputView.getIvSend();
            if (mIvSend != null) {
                mIvSend.setVisibility(View.GONE);
            }
            View mIvCancel = inputView.getIvCancel();
            if (mIvCancel != null) {
                mIvCancel.setVisibility(View.VISIBLE);
            }
            inputView.setStopped(false);
        }
        // sending is cleared on every result, whatever the value of done.
        inputView.setSending(false);
        return Unit.INSTANCE;
    }
}
