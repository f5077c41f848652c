package cn.pelrodor.ai.discover.impl;

public final class R {
  public static final class id {
    public static int btnSearch = 0x7f0a00ee;

    public static int cardRoot = 0x7f0a010a;

    public static int cl_search_container = 0x7f0a014c;

    public static int et_search = 0x7f0a0223;

    public static int fl_container = 0x7f0a024a;

    public static int flowLayout = 0x7f0a0254;

    public static int ivIllo = 0x7f0a02a9;

    public static int iv_clear_input = 0x7f0a02ce;

    public static int iv_delete = 0x7f0a02d5;

    public static int iv_search = 0x7f0a02eb;

    public static int knowledgeSearchView = 0x7f0a02fb;

    public static int ll_empty = 0x7f0a0322;

    public static int ll_history = 0x7f0a0324;

    public static int ll_input = 0x7f0a0325;

    public static int rv_result = 0x7f0a047d;

    public static int smartRefreshLyt = 0x7f0a04d0;

    public static int tvSectionTitle = 0x7f0a05c5;

    public static int tvSubtitle = 0x7f0a05cd;

    public static int tvTitle = 0x7f0a05d1;

    public static int tv_cancel = 0x7f0a05d9;

    public static int tv_empty_text = 0x7f0a05f1;
  }

  public static final class color {
    public static int discover_bg = 0x7f060153;

    public static int discover_card_bone = 0x7f060154;

    public static int discover_card_border_inner = 0x7f060155;

    public static int discover_card_cream = 0x7f060156;

    public static int discover_card_lavender = 0x7f060157;

    public static int discover_card_pink = 0x7f060158;

    public static int discover_card_sky = 0x7f060159;

    public static int discover_card_warm = 0x7f06015a;

    public static int discover_ink_1 = 0x7f06015b;

    public static int discover_ink_2 = 0x7f06015c;

    public static int discover_ink_3 = 0x7f06015d;

    public static int discover_ink_4 = 0x7f06015e;

    public static int discover_search_border = 0x7f060170;

    public static int discover_search_input_bg = 0x7f060171;
  }

  public static final class drawable {
    public static int discover_bg_search_input = 0x7f0801e3;

    public static int discover_ic_search = 0x7f0801e4;

    public static int discover_illo_brain = 0x7f0801e5;

    public static int discover_illo_chip = 0x7f0801e6;

    public static int discover_illo_dish = 0x7f0801e7;

    public static int discover_illo_docs = 0x7f0801e8;

    public static int discover_illo_map = 0x7f0801e9;

    public static int discover_illo_mortar = 0x7f0801ea;

    public static int discover_search_btn_bg = 0x7f0801ec;

    public static int discover_search_input_bg = 0x7f0801ed;
  }

  public static final class layout {
    public static int discover_fragment = 0x7f0d0084;

    public static int discover_item_feature_card = 0x7f0d0085;

    public static int discover_item_header = 0x7f0d0086;

    public static int discover_item_knowledge_search_section_header = 0x7f0d0087;

    public static int discover_knowledge_search_fragment = 0x7f0d0088;

    public static int discover_layout_empty_history = 0x7f0d0089;

    public static int discover_layout_knowledge_search = 0x7f0d008a;
  }

  public static final class string {
    public static int discover_my_knowledge_base = 0x7f110146;

    public static int discover_official_recommend = 0x7f110147;

    public static int discover_search_empty = 0x7f110148;

    public static int discover_search_hint = 0x7f110149;

    public static int discover_search_history_empty = 0x7f11014a;

    public static int discover_sources_count = 0x7f11014b;

    public static int discover_title = 0x7f11014c;
  }
}
