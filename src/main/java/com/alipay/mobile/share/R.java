package com.alipay.mobile.share;

public final class R {

    private R() {
    }

    public static final class id {
        public static int at_frind_view = 2131361902;
        public static int at_urer_search_bar = 2131361903;
        public static int auth_web_page = 2131361917;
        public static int avatar_iv = 2131361952;
        public static int btn_cancel = 2131362042;
        public static int btn_search_bar_clear = 2131362048;
        public static int edit_text_box_notify_view = 2131362312;
        public static int edit_text_layout = 2131362314;
        public static int frind_list = 2131362403;
        public static int grid_view = 2131362413;
        public static int layout_past = 2131362562;
        public static int layout_viewgroup = 2131362563;
        public static int search_bar_button = 2131362968;
        public static int search_bar_button_text = 2131362969;
        public static int search_bar_icon = 2131362970;
        public static int search_bar_inputbox = 2131362971;
        public static int search_bar_inputbox_layout = 2131362972;
        public static int search_bar_inputbox_layout_target = 2131362973;
        public static int search_bar_inputbox_target = 2131362974;
        public static int search_bar_search_btn_target = 2131362975;
        public static int share_content = 2131363001;
        public static int share_img = 2131363002;
        public static int switch_container = 2131363101;
        public static int titleBar = 2131363177;
        public static int title_bar = 2131363180;
        public static int title_bar_back_button = 2131363181;
        public static int title_bar_generic_button = 2131363182;
        public static int title_bar_left_button = 2131363183;
        public static int title_bar_progress = 2131363184;
        public static int title_bar_right_button = 2131363185;
        public static int title_bar_title = 2131363186;
        public static int title_bar_title_second = 2131363187;
        public static int title_bar_top_ll = 2131363188;
        public static int titlebar_kenel = 2131363191;
        public static int usename_tv = 2131363395;

        private id() {
        }
    }

    public static final class attr {
        public static int ap_genericButtonIcon = 2130968636;
        public static int ap_genericButtonText = 2130968637;
        public static int ap_leftButtonIcon = 2130968638;
        public static int ap_leftText = 2130968639;
        public static int ap_rightButtonIcon = 2130968640;
        public static int ap_rightText = 2130968641;
        public static int ap_showBackButton = 2130968642;
        public static int ap_showGenericButton = 2130968643;
        public static int ap_showSwitch = 2130968644;
        public static int ap_titleText = 2130968645;
        public static int showInputTarget = 2130969692;

        private attr() {
        }
    }

    public static final class dimen {
        public static int title_bar_icon_height = 2131166080;
        public static int title_bar_icon_margin_right = 2131166081;
        public static int title_bar_icon_margin_right_generic = 2131166082;
        public static int title_bar_icon_margin_seperator = 2131166083;
        public static int title_bar_icon_width = 2131166084;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ap_app_titlebar_bg = 2131230939;
        public static int ap_def_share_icon = 2131230940;
        public static int ap_input_normal = 2131230941;
        public static int ap_search_bar_clear_btn = 2131230942;
        public static int ap_search_bar_unactivity_icon = 2131230943;
        public static int ap_search_bg = 2131230944;
        public static int ap_title_bar_btn_bg = 2131230945;
        public static int ap_title_bar_btn_bg_press = 2131230946;
        public static int ap_user_head_cover = 2131230947;
        public static int bottom_dialog_bg = 2131231062;
        public static int btn_dialog_bg = 2131231067;
        public static int btn_dialog_bg_press = 2131231068;
        public static int dark_trans = 2131231188;
        public static int dark_trans_125 = 2131231189;
        public static int dialog_button_bg = 2131231199;
        public static int selector_share_item = 2131231867;

        private drawable() {
        }
    }

    public static final class layout {
        public static int ap_activity_transparent = 2131558440;
        public static int ap_footview_more_loading = 2131558441;
        public static int ap_friend_item_view = 2131558442;
        public static int ap_layout_weibo_auth = 2131558443;
        public static int ap_layout_weibo_edit = 2131558444;
        public static int ap_search_bar = 2131558445;
        public static int ap_title_bar = 2131558446;
        public static int ap_weibo_friend_list = 2131558447;
        public static int layout_share_select = 2131558613;

        private layout() {
        }
    }

    public static final class string {
        public static int about_check_new_app = 2131820573;
        public static int about_confirm = 2131820574;
        public static int about_copyright1 = 2131820575;
        public static int about_feedback = 2131820576;
        public static int about_feedback_cant_empty = 2131820577;
        public static int about_feedback_submit = 2131820578;
        public static int about_goto_score = 2131820579;
        public static int about_is_new_client = 2131820581;
        public static int about_update_find_new_version = 2131820582;
        public static int about_update_force_process = 2131820583;
        public static int about_update_next_time_to_choice = 2131820584;
        public static int about_update_now = 2131820585;
        public static int about_version = 2131820586;
        public static int about_version_desc = 2131820587;
        public static int app_name = 2131820607;
        public static int cancel = 2131820706;
        public static int commit_error = 2131820793;
        public static int commit_success = 2131820794;
        public static int dingding_not_install = 2131820867;
        public static int dingding_not_support_api = 2131820868;
        public static int disk_error = 2131820877;
        public static int drawbmp = 2131820907;
        public static int edit_text_box_notify = 2131820915;
        public static int feed_add_picture = 2131820947;
        public static int feed_assistant = 2131820948;
        public static int feed_back_floatwindow = 2131820949;
        public static int feed_close_floatwindow = 2131820950;
        public static int feed_completed = 2131820951;
        public static int feed_go_assistant = 2131820952;
        public static int feed_has_selected = 2131820953;
        public static int feed_max_pics = 2131820954;
        public static int feed_network_error = 2131820955;
        public static int feed_no_photo = 2131820956;
        public static int feed_photo = 2131820957;
        public static int feed_screen_shot = 2131820958;
        public static int feedback_send_ok = 2131820960;
        public static int flow_network_error = 2131820968;
        public static int imgpreview = 2131821014;
        public static int laiwang_def_title = 2131821062;
        public static int laiwang_not_install = 2131821063;
        public static int link_copy_success = 2131821074;
        public static int loading_now = 2131821077;
        public static int most_select_pic = 2131821166;
        public static int most_select_pic_count = 2131821167;
        public static int multi_picture_selected_full = 2131821232;
        public static int net_not_connected = 2131821517;
        public static int photo_is_invalid = 2131821581;
        public static int please_input_feed_back = 2131821593;
        public static int please_input_feedback_phone = 2131821594;
        public static int please_input_mobile_no = 2131821595;
        public static int please_input_right_mobile_no = 2131821596;
        public static int preview = 2131821607;
        public static int share_auth = 2131821768;
        public static int share_auth_fail = 2131821769;
        public static int share_fail = 2131821774;
        public static int share_friend = 2131821775;
        public static int share_loading = 2131821776;
        public static int share_name_laiwang = 2131821777;
        public static int share_name_laiwang_timeline = 2131821778;
        public static int share_name_linkcopy = 2131821779;
        public static int share_name_sms = 2131821780;
        public static int share_name_weibo = 2131821781;
        public static int share_ok = 2131821782;
        public static int share_search = 2131821783;
        public static int share_str = 2131821784;
        public static int share_success = 2131821785;
        public static int share_to_weibo = 2131821787;
        public static int share_uninstall = 2131821789;
        public static int total_pic = 2131821960;
        public static int total_pic_count = 2131821961;
        public static int tryAgin = 2131821964;
        public static int update_now = 2131821973;
        public static int useragent = 2131821983;
        public static int warnning = 2131822007;
        public static int weixin_not_install = 2131822018;
        public static int weixin_not_support_api = 2131822019;

        private string() {
        }
    }

    public static final class style {
        public static int dialogButtonStyle = 2131887286;
        public static int friend_item_view = 2131887287;
        public static int share_select_dialog = 2131887302;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] APSearchBar = {16843104, 2130969692};
        public static int APSearchBar_android_maxLength;
        public static int APSearchBar_showInputTarget = 1;
        public static int[] APTitleBar = {2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645};
        public static int APTitleBar_ap_genericButtonIcon = 0;
        public static int APTitleBar_ap_genericButtonText = 1;
        public static int APTitleBar_ap_leftButtonIcon = 2;
        public static int APTitleBar_ap_leftText = 3;
        public static int APTitleBar_ap_rightButtonIcon = 4;
        public static int APTitleBar_ap_rightText = 5;
        public static int APTitleBar_ap_showBackButton = 6;
        public static int APTitleBar_ap_showGenericButton = 7;
        public static int APTitleBar_ap_showSwitch = 8;
        public static int APTitleBar_ap_titleText = 9;

        private styleable() {
        }
    }
}
