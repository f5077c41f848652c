package com.taobao.android.boutique.fastsp.face;

public final class R {
}
