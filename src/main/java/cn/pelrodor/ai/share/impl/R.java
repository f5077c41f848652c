package cn.pelrodor.ai.share.impl;

public final class R {

    public static final class id {
        public static int cl_title = 2131362129;
        public static int cl_title2 = 2131362130;
        public static int iv_avatar = 2131362500;
        public static int iv_close = 2131362511;
        public static int iv_close1 = 2131362512;
        public static int iv_close2 = 2131362513;
        public static int iv_icon = 2131362522;
        public static int iv_preview_image = 2131362536;
        public static int ll_root1 = 2131362603;
        public static int ll_root2 = 2131362604;
        public static int root = 2131362912;
        public static int rv_options = 2131362940;
        public static int rv_share = 2131362942;
        public static int rv_tags = 2131362944;
        public static int rv_tool = 2131362945;
        public static int space = 2131363047;
        public static int sv_content = 2131363098;
        public static int tv_channel = 2131363291;
        public static int tv_date = 2131363297;
        public static int tv_generate = 2131363320;
        public static int tv_name = 2131363334;
        public static int tv_preview_content = 2131363342;
        public static int tv_preview_title = 2131363343;
        public static int tv_query = 2131363347;
        public static int tv_root_title1 = 2131363352;
        public static int tv_root_title2 = 2131363353;
        public static int tv_share = 2131363355;
        public static int tv_tag = 2131363362;
        public static int tv_title = 2131363369;
        public static int xhs_cover_view = 2131363473;
    }

    public static final class layout {
        public static int dialog_hot = 2131558522;
        public static int dialog_share = 2131558528;
        public static int item_hot = 2131558573;
        public static int item_hot_tag = 2131558575;
        public static int item_share = 2131558582;
        public static int view_comment_preview = 2131558801;
        public static int view_hot_preview = 2131558811;
    }

    public static final class xml {
        public static int filepath = 2132017157;
    }
}
