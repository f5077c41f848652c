package com.taobao.android.tcrash_impl;

public final class R {
}
