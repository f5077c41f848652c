/*
 * Runnable that performs one of two deferred tasks, chosen by which constructor built it. The
 * four-string constructor sets type 0, and run() forwards the user id, account name, token and
 * extra to the remote analytics service, printing any failure. The other constructor sets type 1.
 * For that type, run() fills a new xg_2 record from the ci_2 source, the event's option value, a
 * cached language-tag list and the label. It stores the record on the event wrapper, then hands
 * the event to source.c. The three Object fields hold strings or typed objects depending on type.
 */
package com.alibaba.analytics;

import android.content.res.Resources;
import android.os.LocaleList;

import com.google.android.gms.common.internal.i_2;
import com.google.android.gms.internal.mlkit_vision_barcode.ci_2;
import com.google.android.gms.internal.mlkit_vision_barcode.fi_2;
import com.google.android.gms.internal.mlkit_vision_barcode.vh_2;
import com.google.android.gms.internal.mlkit_vision_barcode.xg_2;
import com.google.android.gms.internal.mlkit_vision_barcode.yg_2;
import com.google.android.gms.internal.mlkit_vision_barcode.zzcs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;

import java.util.Locale;

public final class AccountUpdateTaskRunnable implements Runnable {
    /**
     * 0 selects the account update and any other value the event path; only the constructors set
     * it.
     */
    public final int type;
    /**
     * Holds the account name for type 0 or the ci_2 source for type 1, so run() casts it according
     * to type.
     */
    public final Object accountName;
    public final Object token;
    public final Object extra;
    public final String userId;

    public AccountUpdateTaskRunnable(String obj, String s1, String s2, String s3)
    {
        this.type = 0;
        this.userId = obj;
        this.accountName = s1;
        this.token = s2;
        this.extra = s3;
    }

    public AccountUpdateTaskRunnable(ci_2 source, vh_2 event, zzrc eventType, String s1)
    {
        this.type = 1;
        this.accountName = source;
        this.token = event;
        this.extra = eventType;
        this.userId = s1;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                ci_2 source = (ci_2) this.accountName;
                vh_2 event = (vh_2) this.token;
                zzrc eventType = (zzrc) this.extra;
                String label = this.userId;
                // The event must be an fi_2 instance, or this cast throws ClassCastException.
                fi_2 wrapper = (fi_2) event;
                anetwork.channel.entity.ObjectPair pair = wrapper.a;
                // The event type is stored in the pair's second slot before its first slot is read
                // as the options.
                pair.second = eventType;
                yg_2 options = (yg_2) pair.first;
                String optionValue;
                // Falls back to "NA" when the options are absent or their d value is null or
                // empty; otherwise the value goes through i_2.e before use.
                if (options != null && (optionValue = options.d) != null && !optionValue.isEmpty()) {
                    i_2.e(optionValue);
                } else {
                    optionValue = "NA";
                }
                xg_2 info = new xg_2();
                info.a = source.a;
                info.b = source.b;
                zzcs languages;
                // The language tag list is built once and cached on ci_2.
                synchronized (ci_2.class) {
                    languages = ci_2.k;
                    // The class lock means only one thread builds the list from system locales,
                    // and later calls reuse ci_2.k.
                    if (languages == null) {
                        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                        androidx.core.os.e_2 compat = new androidx.core.os.e_2(new androidx.core.os.g_2(locales));
                        com.google.android.gms.internal.common.a_2 builder = new com.google.android.gms.internal.common.a_2(1);
                        for (int i = 0; i < compat.a.a.size(); i++) {
                            Locale locale = compat.a.a.get(i);
                            com.google.android.gms.common.internal.f_2 logger = com.google.mlkit.common.sdkinternal.c_2.a;
                            // Adds each locale's BCP 47 tag in the system's preference order, for
                            // example en-US then de-DE.
                            builder.b(locale.toLanguageTag());
                        }
                        languages = builder.d();
                        ci_2.k = languages;
                    }
                }
                info.e = languages;
                info.h = Boolean.TRUE;
                info.d = optionValue;
                info.c = label;
                // Uses the value held in source.f when it is present, otherwise source.d.a().
                info.f = source.f.d() ? (String) source.f.b() : source.d.a();
                info.j = 10;
                info.k = source.h;
                // The record is attached to the wrapper before source.c.a receives the event, so
                // the handler gets the filled record.
                wrapper.b = info;
                source.c.a(event);
                return;
            case 0:
                try {
                    // The casts depend on the four-string constructor having set these fields; any
                    // failure, including a null remoteService, is only printed.
                    AnalyticsMgr.remoteService.updateUserAccount(this.userId, (String) this.accountName, (String) this.token, (String) this.extra);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
