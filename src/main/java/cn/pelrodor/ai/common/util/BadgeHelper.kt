/*
 * Pushes the stored badge count to the home-screen launcher. badgeCount lives in a multi-process
 * MMKV store, so every process reads the same value. updateBadge reads that value through
 * getBadgeCount2 and chooses one delivery path from RomUtils.brand: a content-provider call, one
 * or two broadcasts, or, for brands without a branch on API 26 and above, a generic
 * BADGE_COUNT_UPDATE broadcast. Callers set badgeCount first and then call updateBadge; nothing in
 * this object calls updateBadge.
 */
package cn.pelrodor.ai.common.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import cn.pelrodor.ai.application.FlowApplication
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty
import app.core.AppHolder

object BadgeHelper {
    private val mmkv: MMKV = MMKV.mmkvWithID("badge_repo", MMKV.MULTI_PROCESS_MODE)
    /**
     * Stored under the key badge_count with a default of 0; getBadgeCount2 returns it as an Int,
     * so the property's type is Int.
     */
    var badgeCount by LongPreferenceProperty(Int::class, mmkv, "badge_count", 0)

    fun getBadgeCount2(): Int {
        return badgeCount
    }

    /**
     * Each branch reads the count again when it sends and catches its own exceptions, so a missing
     * launcher component never reaches the caller; some branches log the error and others drop it
     * silently.
     */
    fun updateBadge() {
        // Branches are tested in order and === compares enum identity, so at most one path runs; a
        // brand without its own branch gets no update below API 26.
        if (RomUtils.brand === RomUtils.Brand.HUAWEI) {
            try {
                var bundle = Bundle()
                bundle.putString(
                    "package",
                    (AppHolder.getInstance() as FlowApplication).packageName
                ) // 包名
                // The component is named here and in later branches by the literal class-name
                // string, so renaming that activity means changing every copy in this method.
                bundle.putString(
                    "class",
                    "cn.pelrodor.ai.ui.SplashActivity"
                ) // 类名
                // The provider call carries the count under badgenumber; if no provider answers,
                // the resulting exception is swallowed by the empty catch.
                bundle.putInt("badgenumber", BadgeHelper.getBadgeCount2())
                (AppHolder.getInstance() as FlowApplication).contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                )
            } catch (e: Exception) {
            }
        } else if (RomUtils.brand === RomUtils.Brand.VIVO) {
            try {
                var intent: Intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                intent.addFlags(0x01000000)
                intent.putExtra(
                    "packageName",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent.putExtra(
                    "className",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                intent.putExtra("notificationNum", BadgeHelper.getBadgeCount2())
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (RomUtils.brand === RomUtils.Brand.OPPO) {
            try {
                var intent: Intent = Intent("com.oppo.unsettledevent")
                intent.putExtra(
                    "packageName",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent.putExtra("number", BadgeHelper.getBadgeCount2())
                intent.putExtra("upgradeNumber", BadgeHelper.getBadgeCount2())
                // Looks for a receiver of this action first; only when none is registered does it
                // fall back to the badge content provider.
                val queryBroadcastReceivers =
                    (AppHolder.getInstance() as FlowApplication).packageManager.queryBroadcastReceivers(
                        intent,
                        0
                    )
                if (queryBroadcastReceivers.size > 0) {
                    (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
                } else {
                    try {
                        var bundle = Bundle()
                        // The nested try keeps a failing provider call from reaching the outer
                        // catch; both catches drop the error silently.
                        bundle.putInt("app_badge_count", BadgeHelper.getBadgeCount2())
                        (AppHolder.getInstance() as FlowApplication).contentResolver.call(
                            Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount",
                            null,
                            bundle
                        )
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
            }
        } else if (RomUtils.brand === RomUtils.Brand.SAMSUNG) {
            try {
                var intent: Intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                // This set of extras (badge_count plus package and class name) is the same one
                // sent by the later BADGE_COUNT_UPDATE branches.
                intent.putExtra("badge_count", BadgeHelper.getBadgeCount2())
                intent.putExtra(
                    "badge_count_package_name",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent.putExtra(
                    "badge_count_class_name",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (RomUtils.brand === RomUtils.Brand.SONY) {
            try {
                var intent: Intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                // SHOW_MESSAGE is true only for counts above 0: a count of 0 sends false and "0",
                // and a count of 5 sends true and "5".
                intent.putExtra(
                    "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
                    BadgeHelper.getBadgeCount2() > 0
                )
                intent.putExtra(
                    "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                intent.putExtra(
                    "com.sonyericsson.home.intent.extra.badge.MESSAGE",
                    BadgeHelper.getBadgeCount2().toString()
                )
                intent.putExtra(
                    "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (RomUtils.brand === RomUtils.Brand.LG) {
            try {
                var intent: Intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                intent.putExtra("badge_count", BadgeHelper.getBadgeCount2())
                intent.putExtra(
                    "badge_count_package_name",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent.putExtra(
                    "badge_count_class_name",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (RomUtils.brand === RomUtils.Brand.HTC || RomUtils.brand === RomUtils.Brand.MOTOROLA) {
            try {
                // This branch covers two brands and sends two broadcasts, one keyed by component
                // and one by package; an exception in the first skips the second.
                var intent: Intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
                intent.putExtra(
                    "com.htc.launcher.extra.COMPONENT",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                intent.putExtra("com.htc.launcher.extra.COUNT", BadgeHelper.getBadgeCount2())
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
                var intent3: Intent = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
                intent3.putExtra(
                    "packagename",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent3.putExtra("count", BadgeHelper.getBadgeCount2())
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent3)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                var intent: Intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                intent.putExtra("badge_count", BadgeHelper.getBadgeCount2())
                intent.putExtra(
                    "badge_count_package_name",
                    (AppHolder.getInstance() as FlowApplication).packageName
                )
                intent.putExtra(
                    "badge_count_class_name",
                    "cn.pelrodor.ai.ui.SplashActivity"
                )
                (AppHolder.getInstance() as FlowApplication).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
