package cn.pelrodor.ai.account.api;

public final class R {

    public static final class drawable {
        public static int ic_checkbox_checked = 2131231260;
        public static int ic_checkbox_checked2 = 2131231261;
        public static int ic_checkbox_unchecked = 2131231262;
        public static int ic_checkbox_unchecked2 = 2131231263;
    }

    public static final class id {
        public static int btn_close = 2131362043;
        public static int iv_close_login = 2131362514;
        public static int iv_logo = 2131362527;
        public static int tv_switch = 2131363358;
        public static int tv_title = 2131363369;
    }

    public static final class layout {
        public static int activity_one_key_login = 2131558433;
        public static int custom_port_dialog_action_bar = 2131558498;
        public static int fragment_one_key_login = 2131558551;
        public static int view_one_key_login = 2131558815;
    }
}
