package cn.pelrodor.ai.home.impl.ui;

import androidx.fragment.app.Fragment;

import ui.callback.SessionResultCallback;
import app.ui.misc.CodeTaskHistoryBinder;

// Forwards the selected history item to the parent fragment, if it handles sessions.
public final class CodeTaskParentRunnable implements Runnable {

    public final CodeTaskFragment fragment;
    public final CodeTaskHistoryBinder.CodeHistoryItem listener;
    public final boolean enabled;
    public final String text;

    public CodeTaskParentRunnable(CodeTaskFragment fragment, CodeTaskHistoryBinder.CodeHistoryItem listener, boolean enabled, String text) {
        this.fragment = fragment;
        this.listener = listener;
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final void run() {
    	// Only a parent that implements SessionResultCallback receives the item. With no parent,
    	// or a parent of another type, the selection is dropped without error.
    	Fragment parentFragment = fragment.getParentFragment();
    	SessionResultCallback callback;
    	if (parentFragment instanceof SessionResultCallback) {
    	    callback = (SessionResultCallback) parentFragment;
    	} else {
    	    callback = null;
    	}
    	if (callback != null) {
    	    // Passes the session id, code environment and running flag in that order.
    	    callback.onSessionResult(listener.getSessionId(), text, enabled);
    	}
    }
}
