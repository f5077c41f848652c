package app.runnables;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import androidx.camera.camera2.internal.o_2;
import androidx.camera.core.w0_2;

import app.compat.AppUtils;
import app.web2.JsBridge;

import capture.CaptureNode;
import capture.CaptureRequest;
import capture.PictureCallback;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogNative;
import com.taobao.tao.log.utils.TLogMultiProcessReceiver;

import java.lang.ref.Reference;

import logging.PushLogger;
import message.PushMessage;
import push.BaseStrategy;
import seek.SeekTable;
import tlog.LogConfig;

/**
 * Runs one of several unrelated callbacks chosen by kind; target and payload are cast to the types
 * that kind expects, so a mismatched pair throws ClassCastException.
 */
public final class ActionRunner implements Runnable {

    // Fields

    public final Object target;
    public final Object payload;
    public final int kind;
    // Constructor

    public ActionRunner(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    // Execution

    @Override
    public final void run() {
        // Any kind other than 0 to 4 is treated as a broadcast Intent.
        switch (this.kind) {
            case 0 -> {
                final HandlerHolder handlerHolder = (HandlerHolder) this.target;
                final Exception ex = (Exception) this.payload;
                // Forwards the codec exception to the listener's r on whatever thread runs this.
                handlerHolder.eventListener.this$0.r.onCodecError(ex);
            }
            case 1 -> {
                final JsBridge jsBridge = (JsBridge) this.target;
                final String url = (String) this.payload;
                // A null reference, or one whose WebView has gone, skips the load.
                final Reference ref = jsBridge.webViewRef;
                if (ref != null) {
                    final WebView webView = (WebView) ref.get();
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            }
            case 2 -> {
                final com.google.android.exoplayer2.source.k_2 mediaPeriod = (com.google.android.exoplayer2.source.k_2) this.target;
                final SeekTable seekTable = (SeekTable) this.payload;
                // Any non-null r replaces the table with an unseekable one, but the duration below
                // still comes from the given table.
                mediaPeriod.y = mediaPeriod.r == null ? seekTable : new SeekTable.Unseekable(-9223372036854775807L);
                mediaPeriod.z = seekTable.getDurationUs();
                // A is true only when F is -1 and the duration equals the same sentinel passed to
                // Unseekable above.
                mediaPeriod.A = mediaPeriod.F == -1L && seekTable.getDurationUs() == -9223372036854775807L;
                // B becomes 7 when A holds, otherwise 1.
                mediaPeriod.B = mediaPeriod.A ? 7 : 1;
                mediaPeriod.g.s(mediaPeriod.z, seekTable.isSeekable(), mediaPeriod.A);
                // r() is called only while v is false.
                if (!mediaPeriod.v) {
                    mediaPeriod.r();
                }
            }
            case 3 -> {
                final CaptureNode node = (CaptureNode) this.target;
                final w0_2 image = (w0_2) this.payload;
                final CaptureRequest request = node.request;
                androidx.camera.core.impl.utils.n_2.a();
                // An aborted request closes the image and returns, so it is neither leaked nor
                // delivered.
                if (request.aborted) {
                    image.close();
                    return;
                }
                // Throws unless the capture future is already done.
                AppUtils.checkState("onImageCaptured() must be called before onFinalResult()", request.captureCompleter.future.isDone());
                request.markComplete();
                final PictureCallback callback = request.callback;
                // The callback runs on its own executor, not on this thread.
                callback.getExecutor().execute(new o_2(callback, 23, image));
            }
            case 4 -> {
                final BaseStrategy strategy = (BaseStrategy) this.target;
                final Context context = (Context) this.payload;
                if (strategy.matchCondition()) {
                    final Intent[] intents = strategy.buildRequestIntents(context);
                    if (intents.length > 0) {
                        // Each intent has its own try, so one failing start does not stop the
                        // rest.
                        for (final Intent intent : intents) {
                            try {
                                // Every request intent is redirected to one fixed package and
                                // action, overriding what buildRequestIntents set.
                                intent.setPackage("com.meizu.cloud");
                                intent.setAction("com.meizu.cloud.pushservice.action.PUSH_MANAGER_SERVICE");
                                context.startService(intent);
                            } catch (Exception ex) {
                                PushLogger.error("BaseStrategy", "sendRequestMessage error " + ex.getMessage());
                            }
                        }
                    }
                }
                else {
                    PushLogger.error("BaseStrategy", "exec fail, mismatch condition");
                    final PushMessage message = strategy.buildCallbackMessage();
                    // A null callback message sends nothing.
                    if (message != null) {
                        final String messageValue = strategy.encode(message);
                        try {
                            final Intent callbackIntent = new Intent();
                            // Category and package are both the caller's own package, so only this
                            // app receives the broadcast.
                            callbackIntent.addCategory(context.getPackageName());
                            callbackIntent.setPackage(context.getPackageName());
                            callbackIntent.setAction("com.meizu.flyme.push.intent.MESSAGE");
                            callbackIntent.putExtra("method", strategy.getMethod());
                            callbackIntent.putExtra("messageValue", messageValue);
                            context.sendBroadcast(callbackIntent);
                        } catch (Exception ex) {
                            PushLogger.error("BaseStrategy", "sendCallbackMessage error " + ex.getMessage());
                        }
                    }
                }
            }
            default -> {
                final Intent intent = (Intent) this.payload;
                try {
                    Log.d("TLogProcessReceiver", "Receive action: " + intent.getAction());

                    // A missing extra gives -1, which never matches a real pid, so such intents
                    // are handled.
                    final int intExtra = intent.getIntExtra("tlog_pid", -1);
                    if (android.os.Process.myPid() == intExtra) {
                        Log.d("TLogProcessReceiver", "The sender is current process!");
                        return;
                    }
                    // A null action throws here and ends in the outer catch; unknown actions fall
                    // through and do nothing.
                    switch (intent.getAction()) {
                        case "com.taobao.tao.log.flush": {
                            try {
                                Log.e("TLogProcessReceiver", "TLog MultiProcess flushLog");
                                try {
                                    // Only the process that owns the native appender flushes it
                                    if (TLogNative.b == android.os.Process.myPid()) {
                                        TLogNative.appenderFlush(false);
                                    }
                                }
                                catch (UnsatisfiedLinkError ex) {
                                    Log.e("TLogNative", "appenderFlushData failure, unsatisfied link error", (Throwable)ex);
                                }
                                catch (Exception ex) {
                                    Log.e("TLogNative", "appenderFlushData failure", (Throwable)ex);
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                        case "com.taobao.tao.log.change.loglevel": {
                            Log.e("TLogProcessReceiver", "TLog MultiProcess changeLogLevel");
                            try {
                                // A missing or wrong-typed extra is caught and leaves the level
                                // unchanged.
                                final LogLevel logLevel = (LogLevel)intent.getSerializableExtra("tlog_log_level");
                                LogConfig.Holder.INSTANCE.logLevel = logLevel;
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                        case "com.taobao.tao.log.change.modulelevel": {
                            TLogMultiProcessReceiver.a(intent);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
