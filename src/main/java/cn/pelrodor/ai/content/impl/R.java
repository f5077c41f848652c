package cn.pelrodor.ai.content.impl;

public final class R {
  public static final class id {
    public static int cl_tab = 0x7f0a014f;

    public static int cv_cover = 0x7f0a01a4;

    public static int filter_button = 0x7f0a023d;

    public static int fl_empty = 0x7f0a024b;

    public static int iv_avatar = 0x7f0a02c4;

    public static int iv_cover = 0x7f0a02d3;

    public static int iv_menu = 0x7f0a02e1;

    public static int tabNameTv = 0x7f0a052a;

    public static int tab_layout = 0x7f0a0539;

    public static int tv_comment = 0x7f0a05dc;

    public static int tv_content = 0x7f0a05df;

    public static int tv_filter = 0x7f0a05f5;

    public static int tv_like = 0x7f0a05fe;

    public static int tv_nick = 0x7f0a0608;

    public static int tv_title = 0x7f0a0629;

    public static int tv_view = 0x7f0a062d;

    public static int v_btm = 0x7f0a0653;

    public static int v_filter = 0x7f0a065b;

    public static int viewPager = 0x7f0a066f;
  }

  public static final class color {
    public static int content_status_text_color = 0x7f060109;

    public static int content_tab_indicator = 0x7f06010a;

    public static int content_tab_normal = 0x7f06010b;

    public static int content_tab_selected = 0x7f06010c;

    public static int content_tab_text_color = 0x7f06010d;

    public static int content_tab_text_selector = 0x7f06010e;
  }

  public static final class dimen {
    public static int content_tab_indicator_height = 0x7f0700ab;
  }

  public static final class drawable {
    public static int content_tab_indicator = 0x7f0801cf;
  }

  public static final class layout {
    public static int content_item_tab_list = 0x7f0d005d;

    public static int content_tab_item = 0x7f0d005e;

    public static int content_view_custom_tab_list = 0x7f0d005f;

    public static int content_view_custom_tab_list2 = 0x7f0d0060;

    public static int my_content_list_fragment = 0x7f0d010b;

    public static int my_content_tab_item = 0x7f0d010c;
  }

  public static final class style {
    public static int ContentTabTextAppearance = 0x7f12013d;

    public static int ContentTabTextAppearance_Selected = 0x7f12013e;
  }
}
