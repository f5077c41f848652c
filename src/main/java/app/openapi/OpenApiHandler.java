/*
 * Routes callback Intents from the Douyin client to typed request and response objects, and
 * launches the Douyin common-ability screen for sharing. The constructor builds a shared config
 * and holder and creates the ability helpers from the application context. It also registers two
 * IntentTypeHandler instances under keys 1 and 2. handleIntent reads a type code from the extras.
 * It either delegates to one of those handlers or parses the bundle itself, passing valid objects
 * to the IntentCallback. share checks ability support and the request's arguments, packs the
 * request and caller details into a Bundle, and starts the Douyin activity for a result through
 * the weakly held Activity.
 */
package app.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.ability.CommonAbilityImpl;
import app.ability.CommonAbilityRequest;
import app.ability.CommonAbilityResponse;
import app.base.BaseRequest;
import app.base.BaseResponse;
import app.extra.ExtraRequest;
import app.extra.ExtraResponse;
import app.intent.IntentCallback;
import app.intent.IntentTypeHandler;
import app.primary.PrimaryIntentHandler;
import app.report.EventReporter;
import app.secondary.SecondaryIntentHandler;
import app.tracking.Tracker;

import com.bytedance.sdk.open.douyin.model.OpenRecord;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class OpenApiHandler {

    /**
     * 按类型分发 Intent 的处理器映射
     */
    public final HashMap handlers = new HashMap(2);

    /**
     * Activity 弱引用
     */
    public final WeakReference<Activity> activityRef;

    /**
     * SDK 公共配置
     */
    public final ShareConfig config;

    public final Tracker tracker;

    /**
     * 公共能力（分享等）
     */
    public final CommonAbilityImpl commonAbility;

    /**
     * 能力检测
     */
    public final AbilityChecker abilityChecker;

    /**
     * Built with the Activity as it is at construction time and the same ConfigHolder stored in
     * config.b, so the session handler and the config share one holder object.
     */
    public final SessionHandler sessionHandler;

    /**
     * Needs a non-null Activity. The helpers and config keep only the application context, while
     * the Activity is held through a weak reference, so share returns false once the Activity has
     * been collected.
     */
    public OpenApiHandler(Activity activity) {
        Context context = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
        // The holder starts with b set to null and is attached both to the config and to the
        // session handler.
        ConfigHolder holder = new ConfigHolder();
        holder.b = null;
        ShareConfig config = new ShareConfig();
        config.a = context.getApplicationContext();
        config.c = "YOUR_CLIENT_KEY";
        config.b = holder;
        this.config = config;
        this.tracker = new Tracker();

        // 能力检测和公共能力使用 ApplicationContext 构造
        this.commonAbility = new CommonAbilityImpl(context);
        this.abilityChecker = new AbilityChecker(context);
        this.sessionHandler = new SessionHandler(activityRef.get(), holder);

        // Keys are boxed Integer values, and handleIntent looks them up with get(1) and get(2);
        // changing the key type would make those lookups return null.
        this.handlers.put(1, new PrimaryIntentHandler());
        this.handlers.put(2, new SecondaryIntentHandler());
    }

    /**
     * 处理来自抖音客户端的回调 Intent
     *
     * @param intent   Intent 回调
     * @param listener 回调接收器
     * @return 是否处理 Intent 成功
     */
    public final boolean handleIntent(Intent intent, IntentCallback listener) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        // Bundle.getInt returns 0 for a missing key, so the older key is read only when the newer
        // one is absent or holds 0. If both keys are missing, type stays 0 and takes the default
        // path.
        int type = extras.getInt("_bytedance_params_type");
        if (type == 0) {
            type = extras.getInt("_aweme_open_sdk_params_type");
        }
        switch (type) {
            // For example, type 0 or 11 is logged and then reaches the first handler with that
            // type value unchanged.
            default:
                Log.d("DouYinOpenApiImpl", "handleIntent: unknown type " + type);
                // 未知类型记录日志后交给第一个处理器
            case 1:
            case 2:
                // Types 1 and 2 share the first handler, which receives the type to tell them
                // apart; its boolean result is returned as is.
                return ((IntentTypeHandler) this.handlers.get(1)).handle(type, extras, listener);
            case 3:
            case 4:
                return ((IntentTypeHandler) this.handlers.get(2)).handle(type, extras, listener);
            case 5: {
                // For types 5 to 10, the object is built from the extras and then checked. On a
                // failed check the listener is not called and false is returned.
                BaseRequest req = new ExtraRequest(extras);
                if (!req.checkArgs()) {
                    return false;
                }
                listener.onRequest(req);
                return true;
            }
            case 6: {
                ExtraResponse resp = new ExtraResponse();
                resp.fromBundle(extras);
                if (!resp.checkArgs()) {
                    return false;
                }
                listener.onResponse(resp);
                return true;
            }
            case 7: {
                OpenRecord.Request req = new OpenRecord.Request(extras);
                if (!req.checkArgs()) {
                    return false;
                }
                listener.onRequest(req);
                return true;
            }
            case 8: {
                BaseResponse resp = new OpenRecord.Response(extras);
                if (!resp.checkArgs()) {
                    return false;
                }
                listener.onResponse(resp);
                return true;
            }
            case 9: {
                CommonAbilityRequest req = new CommonAbilityRequest();
                req.fromBundle(extras);
                if (!req.checkArgs()) {
                    return false;
                }
                listener.onRequest(req);
                return true;
            }
            case 10: {
                CommonAbilityResponse resp = new CommonAbilityResponse();
                resp.fromBundle(extras);
                if (!resp.checkArgs()) {
                    return false;
                }
                listener.onResponse(resp);
                return true;
            }
        }
    }

    /**
     * 外部第三方开发者通过传入正常的分享参数来调用分享能力
     *
     * @return false表示isSupportCommonAbility()==false、参数校验失败或者分享请求唤起失败
     */
    public final boolean share(CommonAbilityRequest request) {
        // Stays false unless ability support, the Activity and the argument check all pass and
        // startActivityForResult returns without throwing.
        boolean success = false;
        if (this.abilityChecker.isSupportCommonAbility(request.type)) {
            Activity activity = this.activityRef.get();
            CommonAbilityImpl commonAbility = this.commonAbility;
            if (activity == null) {
                Log.d("CommonAbilityImpl", "share: activity is null");
            } else if (TextUtils.isEmpty("com.ss.android.ugc.aweme")) {
                Log.d("CommonAbilityImpl", "share: remotePackageName is com.ss.android.ugc.aweme");
            } else if (!request.checkArgs()) {
                Log.d("CommonAbilityImpl", "share: checkArgs fail");
            } else {
                Bundle bundle = new Bundle();
                // The request's fields are written first and the caller details are added after
                // them, so a caller key overwrites any same-named key coming from the request.
                request.toBundle(bundle);
                bundle.putString("_aweme_open_sdk_params_ability_client_key", "YOUR_CLIENT_KEY");
                Context context = commonAbility.context;
                bundle.putString("_aweme_open_sdk_params_ability_caller_package", context.getPackageName());
                bundle.putString("_aweme_open_sdk_params__ability_caller_sdk_version", "1");
                bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-china-external");
                bundle.putString("_aweme_params_caller_open_sdk_version", "0.2.0.2");
                // For example, with package com.example.app and no caller entry, the entry becomes
                // com.example.app.douyinapi.DouYinEntryActivity.
                if (TextUtils.isEmpty(request.callerLocalEntry)) {
                    bundle.putString("_bytedance_params_from_entry",
                            context.getPackageName() + ".douyinapi.DouYinEntryActivity");
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.ss.android.ugc.aweme",
                        "com.ss.android.ugc.aweme.openability.CommonAbilityActivity"));
                intent.putExtras(bundle);
                try {
                    // Request code 104 identifies this launch when its result arrives in the
                    // Activity's onActivityResult.
                    activity.startActivityForResult(intent, 104);
                    // Reached only after the launch call returns, so an exception from
                    // startActivityForResult skips this report.
                    EventReporter.report(TextUtils.equals("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme") ? "douyin"
                            : TextUtils.equals("com.ss.android.ugc.aweme.lite", "com.ss.android.ugc.aweme")
                            ? "douyinLite"
                            : TextUtils.equals("com.ss.android.ugc.live", "com.ss.android.ugc.aweme") ? "dyhts" : "",
                            "common");
                    success = true;
                } catch (Exception e) {
                    // Launch failures, such as the target activity not being installed, are logged
                    // and leave success false.
                    Log.d("CommonAbilityImpl", "fail to startActivity", e);
                }
            }
        }
        return success;
    }
}
