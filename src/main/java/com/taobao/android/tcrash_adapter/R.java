package com.taobao.android.tcrash_adapter;

public final class R {

    public static final class bool {
        public static int tbrest_test = 2131034118;
    }

    public static final class string {
        public static int app_name = 2131820607;
    }
}
