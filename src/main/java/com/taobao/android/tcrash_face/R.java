package com.taobao.android.tcrash_face;

public final class R {
}
