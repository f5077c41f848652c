/*
 * Maps community and discover layouts to their generated data-binding classes for the androidx
 * data-binding runtime. A static table turns each layout resource id into a code from 1 to 18.
 * getDataBinder looks up that code, checks the root view's tag against the tag string expected for
 * the layout and builds the matching binding. getLayoutId runs the other way, from tag string to
 * layout id, so both methods must list the same tag for each layout. Layouts that are not in the
 * table are left to the mappers returned by collectDependencies.
 */
package cn.pelrodor.ai.community.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import java.util.ArrayList;
import java.util.List;

import app.community.databinding.ArticleCardBinding;
import app.community.databinding.ArticleTagBinding;
import app.community.databinding.CategoryContainerBinding;
import app.community.databinding.CategoryFragmentBinding;
import app.community.databinding.CommunityContainerBinding;
import app.community.databinding.CommunityListBinding;
import app.community.databinding.CommunityPublishTaskBinding;
import app.community.databinding.CommunityReportCoverBinding;
import app.community.databinding.CommunityReportItemBinding;
import app.community.databinding.EmptyTaskBinding;
import app.community.databinding.MoreActionsBinding;
import app.community.databinding.PodcastPlayerDialogBinding;
import app.community.databinding.PodcastSpeedBinding;
import app.community.databinding.PublishConfirmBinding;
import app.community.databinding.PublishPreviewBinding;
import app.community.databinding.TabItemBinding;
import app.community.databinding.TaskItemBinding;

/**
 * For layouts absent from the table, every lookup here returns null or 0 rather than throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the switch codes used in getDataBinder; the
     * initial capacity matches the 18 entries below.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(18);

    static {
        // Codes run from 1 to 18, with no repeats and no 0. SparseIntArray.get returns 0 for a
        // missing key, and getDataBinder treats 0 as a layout it does not handle. Adding a layout
        // means adding a code here, a case in getDataBinder and a tag in getLayoutId.
        layoutCodes.put(R.layout.community_category_container_layout, 1);
        layoutCodes.put(R.layout.community_category_fragment, 2);
        layoutCodes.put(R.layout.community_category_list_item_layout, 3);
        layoutCodes.put(R.layout.community_category_tab_item, 4);
        layoutCodes.put(R.layout.community_container_fragment, 5);
        layoutCodes.put(R.layout.community_item_popup_layout, 6);
        layoutCodes.put(R.layout.community_list_item_layout, 7);
        layoutCodes.put(R.layout.community_publish_confirm_fragment, 8);
        layoutCodes.put(R.layout.community_publish_preview_layout, 9);
        layoutCodes.put(R.layout.community_publish_task_fragment, 10);
        layoutCodes.put(R.layout.community_rec_container_layout, 11);
        layoutCodes.put(R.layout.community_rec_item_layout, 12);
        layoutCodes.put(R.layout.community_task_empty_view, 13);
        layoutCodes.put(R.layout.community_task_item_layout, 14);
        layoutCodes.put(R.layout.community_task_search_empty_view, 15);
        layoutCodes.put(R.layout.discover_article_tag_layout, 16);
        layoutCodes.put(R.layout.discover_podcast_player_layout, 17);
        layoutCodes.put(R.layout.discover_podcast_speed_dialog_fragment, 18);
    }

    /**
     * Returns a new list on each call holding the base-adapters mapper and the mappers of three
     * other packages, which this mapper declares as its dependencies.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.router.api.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Binds a single root view for a layout id. For example, R.layout.community_rec_item_layout
     * gives code 12. A root tag of "layout/community_rec_item_layout_0" yields
     * CommunityReportCoverBinding, any other non-null tag throws IllegalArgumentException and a
     * null tag throws RuntimeException. A layout id missing from the table returns null without
     * reading the tag.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // SparseIntArray.get returns 0 when the id is absent, and the next check turns that into
        // the null result at the end.
        int code = layoutCodes.get(i);
        if (code > 0) {
            // The tag is read only for layouts in the table. Every accepted tag ends in _0, so a
            // tag naming the right layout with another suffix still fails.
            Object tag = view.getTag();
            if (tag != null) {
                // Each case compares with equals on the tag object, so a tag that is not a String
                // with exactly this text fails the match and throws.
                switch (code) {
                    case 1:
                        if ("layout/community_category_container_layout_0".equals(tag)) {
                            return new CategoryContainerBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_category_container_layout is invalid. Received: " + tag);
                    case 2:
                        if ("layout/community_category_fragment_0".equals(tag)) {
                            return new CategoryFragmentBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_category_fragment is invalid. Received: " + tag);
                    // Binding class names do not follow layout names here:
                    // community_category_list_item_layout builds ArticleCardBinding. Several other
                    // cases are paired the same way, so trace a layout to its binding through this
                    // switch, not by name.
                    case 3:
                        if ("layout/community_category_list_item_layout_0".equals(tag)) {
                            return new ArticleCardBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_category_list_item_layout is invalid. Received: " + tag);
                    case 4:
                        if ("layout/community_category_tab_item_0".equals(tag)) {
                            return new TabItemBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_category_tab_item is invalid. Received: " + tag);
                    case 5:
                        if ("layout/community_container_fragment_0".equals(tag)) {
                            return new CommunityContainerBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_container_fragment is invalid. Received: " + tag);
                    case 6:
                        if ("layout/community_item_popup_layout_0".equals(tag)) {
                            return new MoreActionsBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_item_popup_layout is invalid. Received: " + tag);
                    // community_list_item_layout builds CommunityReportItemBinding. Likewise, case
                    // 12 (community_rec_item_layout) builds CommunityReportCoverBinding and case
                    // 11 (community_rec_container_layout) builds CommunityListBinding.
                    case 7:
                        if ("layout/community_list_item_layout_0".equals(tag)) {
                            return new CommunityReportItemBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_list_item_layout is invalid. Received: " + tag);
                    case 8:
                        if ("layout/community_publish_confirm_fragment_0".equals(tag)) {
                            return new PublishConfirmBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_publish_confirm_fragment is invalid. Received: " + tag);
                    case 9:
                        if ("layout/community_publish_preview_layout_0".equals(tag)) {
                            return new PublishPreviewBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_publish_preview_layout is invalid. Received: " + tag);
                    case 10:
                        if ("layout/community_publish_task_fragment_0".equals(tag)) {
                            return new CommunityPublishTaskBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_publish_task_fragment is invalid. Received: " + tag);
                    case 11:
                        if ("layout/community_rec_container_layout_0".equals(tag)) {
                            return new CommunityListBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_rec_container_layout is invalid. Received: " + tag);
                    case 12:
                        if ("layout/community_rec_item_layout_0".equals(tag)) {
                            return new CommunityReportCoverBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_rec_item_layout is invalid. Received: " + tag);
                    case 13:
                        if ("layout/community_task_empty_view_0".equals(tag)) {
                            return new EmptyTaskBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_task_empty_view is invalid. Received: " + tag);
                    case 14:
                        if ("layout/community_task_item_layout_0".equals(tag)) {
                            return new TaskItemBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_task_item_layout is invalid. Received: " + tag);
                    // Codes 13 and 15 both lead to EmptyTaskBinding, but each still requires its
                    // own layout's tag.
                    case 15:
                        if ("layout/community_task_search_empty_view_0".equals(tag)) {
                            // Same views as community_task_empty_view.
                            return new EmptyTaskBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for community_task_search_empty_view is invalid. Received: " + tag);
                    case 16:
                        if ("layout/discover_article_tag_layout_0".equals(tag)) {
                            return new ArticleTagBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for discover_article_tag_layout is invalid. Received: " + tag);
                    case 17:
                        if ("layout/discover_podcast_player_layout_0".equals(tag)) {
                            return new PodcastPlayerDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for discover_podcast_player_layout is invalid. Received: " + tag);
                    case 18:
                        if ("layout/discover_podcast_speed_dialog_fragment_0".equals(tag)) {
                            return new PodcastSpeedBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for discover_podcast_speed_dialog_fragment is invalid. Received: " + tag);
                    // Not reached for codes from the table, which all have cases; it falls through
                    // to the null result.
                    default:
                        break;
                }
            } else {
                // A layout in the table whose root view carries no tag cannot be matched to a
                // binding, so this throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only for layout ids absent from the table; any known code either returns a
        // binding or throws.
        return null;
    }

    /**
     * Multi-view variant that always returns null, so no layout here is bound from an array of
     * root views. For a layout in the table it still throws when the first view has no tag. An
     * empty array skips that check, and only the first view is ever inspected.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        if (views.length != 0) {
            if (layoutCodes.get(i) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** No binding variables are named here. */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return null;
    }

    /** The layout a root view's data-binding tag names, or 0 for a layout of another module. */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // The null check must come first, because a Java switch on a null String throws
        // NullPointerException rather than taking the default branch.
        if (tag == null) {
            return 0;
        }
        // The tag strings mirror those compared in getDataBinder, one per table entry. For
        // example, "layout/community_task_search_empty_view_0" returns
        // R.layout.community_task_search_empty_view, which the table maps to code 15 and
        // getDataBinder binds with EmptyTaskBinding.
        switch (tag) {
            case "layout/community_category_container_layout_0":
                return R.layout.community_category_container_layout;
            case "layout/community_category_fragment_0":
                return R.layout.community_category_fragment;
            case "layout/community_category_list_item_layout_0":
                return R.layout.community_category_list_item_layout;
            case "layout/community_category_tab_item_0":
                return R.layout.community_category_tab_item;
            case "layout/community_container_fragment_0":
                return R.layout.community_container_fragment;
            case "layout/community_item_popup_layout_0":
                return R.layout.community_item_popup_layout;
            case "layout/community_list_item_layout_0":
                return R.layout.community_list_item_layout;
            case "layout/community_publish_confirm_fragment_0":
                return R.layout.community_publish_confirm_fragment;
            case "layout/community_publish_preview_layout_0":
                return R.layout.community_publish_preview_layout;
            case "layout/community_publish_task_fragment_0":
                return R.layout.community_publish_task_fragment;
            case "layout/community_rec_container_layout_0":
                return R.layout.community_rec_container_layout;
            case "layout/community_rec_item_layout_0":
                return R.layout.community_rec_item_layout;
            case "layout/community_task_empty_view_0":
                return R.layout.community_task_empty_view;
            case "layout/community_task_item_layout_0":
                return R.layout.community_task_item_layout;
            case "layout/community_task_search_empty_view_0":
                return R.layout.community_task_search_empty_view;
            case "layout/discover_article_tag_layout_0":
                return R.layout.discover_article_tag_layout;
            case "layout/discover_podcast_player_layout_0":
                return R.layout.discover_podcast_player_layout;
            case "layout/discover_podcast_speed_dialog_fragment_0":
                return R.layout.discover_podcast_speed_dialog_fragment;
            // Any other text gives 0, including a known layout name with a suffix other than _0.
            default:
                return 0;
        }
    }
}
