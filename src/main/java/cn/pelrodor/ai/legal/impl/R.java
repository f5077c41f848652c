package cn.pelrodor.ai.legal.impl;

public final class R {

    public static final class id {
        public static int tv_no = 2131363337;
        public static int tv_privacy_content = 2131363345;
        public static int tv_privacy_title = 2131363346;
        public static int tv_yes = 2131363375;
    }

    public static final class layout {
        public static int dialog_privacy = 2131558525;
    }
}
