/*
 * Runs one of two actions, chosen by type. For type 0 it takes a File and, if it is non-null,
 * calls d0_2.c with the IO dispatcher and a DocDialog$startDownloadReport$1$1$1 built from the
 * DocDialog target and that file. For any other type it takes a Boolean and, if it is true, marks
 * the DocInputView target stopped and evaluates the "stopChat" script on its WebView through the
 * first registered WebNavigator. The target must be the class its type expects, or the casts throw
 * ClassCastException.
 */
package cn.pelrodor.ai.doc.impl;

import android.webkit.WebView;

import web.bridge.WebNavigator;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import app.zenrovan.ValueMapper;

import java.io.File;
import java.lang.ref.Reference;

import kotlin.Unit;

import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.d0_2;

import app.registry.ServiceRegistry;

import app.threading.MainDispatchers;

public final class DocDispatchCallback implements Function1 {

    /* 0: download report file, otherwise: stop chat result */
    public final int type;

    public final Object target;

    public DocDispatchCallback(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                File it = (File) obj;
                if (it != null) {
                    d0_2.c(c0_2.b(), MainDispatchers.ioDispatcher, null, new DocDialog$startDownloadReport$1$1$1((DocDialog) this.target, it, null), 2);
                }
                return Unit.INSTANCE;
            default:
                // The argument is unboxed directly, so a null Boolean throws NullPointerException
                // instead of being treated as false.
                if (((Boolean) obj).booleanValue()) {
                    DocInputView inputView = (DocInputView) this.target;
                    // The flag is set before the WebView lookup, so the view is marked stopped
                    // even when the reference is missing or has been cleared.
                    inputView.stopped = true;
                    Reference webViewRef = inputView.webViewRef;
                    if (webViewRef != null) {
                        WebView webView = (WebView) webViewRef.get();
                        if (webView != null) {
                            ServiceRegistry.firstOf(WebNavigator.class).evaluateScript(webView, "stopChat", new JsonObject(), new ValueMapper(6), false);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
