package cn.pelrodor.ai;

public final class R {

    public static final class dimen {
        public static int height_margin_top = 2131165414;
        public static int margin_top_tab = 2131165813;
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 2131231313;
        public static int splash_anim = 2131231909;
        public static int yw_1222 = 2131231955;
    }

    public static final class id {
        public static int iv = 2131362466;
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131427396;
    }

    public static final class layout {
        public static int fragment_strategy = 2131558555;
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        public static int app_name = 2131820607;
    }

    public static final class style {
        public static int Theme_SplashScreen_Splash = 2131886770;
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017160;
        public static int network_security_config_test = 2132017161;
    }
}
