package cn.pelrodor.ai.scan.impl;

public final class R {
    public static final class id {
        public static int cl_gallery = 0x7F0A013E;
        public static int cl_light = 0x7F0A0141;
        public static int guideline_scan_bottom = 0x7F0A0270;
        public static int iv_back = 0x7F0A02C5;
        public static int iv_close = 0x7F0A02CF;
        public static int iv_icon = 0x7F0A02DA;
        public static int previewView = 0x7F0A03F6;
        public static int root = 0x7F0A0460;
        public static int scanOverlay = 0x7F0A0488;
        public static int tvHint = 0x7F0A05AE;
        public static int tv_cancel = 0x7F0A05D9;
        public static int tv_content = 0x7F0A05DF;
        public static int tv_desc = 0x7F0A05E4;
        public static int tv_device_type_key = 0x7F0A05E8;
        public static int tv_device_type_value = 0x7F0A05E9;
        public static int tv_ensure = 0x7F0A05F2;
        public static int tv_location_key = 0x7F0A0600;
        public static int tv_location_value = 0x7F0A0601;
        public static int tv_title = 0x7F0A0629;
        public static int v_bg1 = 0x7F0A0650;
        public static int v_bg2 = 0x7F0A0651;
        public static int v_line1 = 0x7F0A065E;
        public static int v_line2 = 0x7F0A065F;
        public static int v_line3 = 0x7F0A0660;
    }

    public static final class layout {
        public static int activity_qr_scan = 0x7F0D0022;
        public static int fragment_scan_ensure = 0x7F0D0098;
    }

}
