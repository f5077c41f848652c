package cn.pelrodor.ai.community.impl;

import android.support.v4.media.b_2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

import app.community.databinding.ArticleCardBinding;
import app.community.databinding.ArticleTagBinding;
import app.community.databinding.CategoryBinding;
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
import app.community.databinding.TaskSearchEmptyBinding;

/**
 * Resolves ViewDataBinding instances for this module's 18 layouts. Views from layouts not listed
 * here get null, so another mapper can handle them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource id to a local code from 1 to 18. The constructor argument 18 is only
     * the initial capacity. SparseIntArray.get returns 0 for an absent key, so 0 always means "not
     * ours".
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(18);

    static {
        // Each code must match a case in getDataBinder. A layout added here without a matching
        // case falls through to the default branch and gets null.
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

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.router.api.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int code = layoutCodes.get(i);
        // The layout lookup happens before the tag is read. An untagged view from an unknown
        // layout therefore returns null instead of throwing.
        if (code > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                // Binding class names do not follow layout names. For example, code 3 builds
                // ArticleCardBinding, 7 builds CommunityReportItemBinding, 11 builds
                // CommunityListBinding and 12 builds CommunityReportCoverBinding.
                switch (code) {
                    case 1:
                        // Only the _0 tag is accepted for each layout. A view carrying any other
                        // suffix for the same layout is rejected.
                        if ("layout/community_category_container_layout_0".equals(tag)) {
                            return new CategoryBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_category_container_layout is invalid. Received: "));
                    case 2:
                        if ("layout/community_category_fragment_0".equals(tag)) {
                            return new CategoryFragmentBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_category_fragment is invalid. Received: "));
                    case 3:
                        if ("layout/community_category_list_item_layout_0".equals(tag)) {
                            return new ArticleCardBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_category_list_item_layout is invalid. Received: "));
                    case 4:
                        if ("layout/community_category_tab_item_0".equals(tag)) {
                            return new TabItemBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_category_tab_item is invalid. Received: "));
                    case 5:
                        if ("layout/community_container_fragment_0".equals(tag)) {
                            return new CommunityContainerBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_container_fragment is invalid. Received: "));
                    case 6:
                        if ("layout/community_item_popup_layout_0".equals(tag)) {
                            // Unlike most cases, this binding is assembled here. mapBindings
                            // collects 8 entries, indexed 0 to 7, with
                            // MoreActionsBinding.includedIds.
                            Object[] views = ViewDataBinding.mapBindings(component, view, 8, null, MoreActionsBinding.includedIds);
                            View view2 = (View) views[6];
                            View view3 = (View) views[4];
                            View view4 = (View) views[2];
                            LinearLayout linearLayout2 = (LinearLayout) views[5];
                            LinearLayout linearLayout3 = (LinearLayout) views[3];
                            // Constructor arguments take views[7], 6, 4, 2, 5, 3 and 1 in that
                            // order, not index order. Each position must keep matching the
                            // constructor's parameter types.
                            MoreActionsBinding moreActionsBinding2 = new MoreActionsBinding(component, view, (LinearLayout) views[7], view2, view3, view4, linearLayout2, linearLayout3, (LinearLayout) views[1]);
                            // -1L sets all 64 bits of dirtyFlags before u and m are called. The
                            // same sequence of flags, tag clearing, u and m is repeated in cases
                            // 13 and 15.
                            moreActionsBinding2.dirtyFlags = -1L;
                            ((ShadowLayout) views[0]).setTag(null);
                            moreActionsBinding2.u(view);
                            moreActionsBinding2.m();
                            return moreActionsBinding2;
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_item_popup_layout is invalid. Received: "));
                    case 7:
                        if ("layout/community_list_item_layout_0".equals(tag)) {
                            return new CommunityReportItemBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_list_item_layout is invalid. Received: "));
                    case 8:
                        if ("layout/community_publish_confirm_fragment_0".equals(tag)) {
                            return new PublishConfirmBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_publish_confirm_fragment is invalid. Received: "));
                    case 9:
                        if ("layout/community_publish_preview_layout_0".equals(tag)) {
                            return new PublishPreviewBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_publish_preview_layout is invalid. Received: "));
                    case 10:
                        if ("layout/community_publish_task_fragment_0".equals(tag)) {
                            return new CommunityPublishTaskBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_publish_task_fragment is invalid. Received: "));
                    case 11:
                        if ("layout/community_rec_container_layout_0".equals(tag)) {
                            return new CommunityListBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_rec_container_layout is invalid. Received: "));
                    case 12:
                        if ("layout/community_rec_item_layout_0".equals(tag)) {
                            return new CommunityReportCoverBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_rec_item_layout is invalid. Received: "));
                    case 13:
                        if ("layout/community_task_empty_view_0".equals(tag)) {
                            // Cases 13 and 15 have the same shape. They map 5 entries with
                            // viewIds, use a NestedScrollView at index 0, and pass component last
                            // to the constructor instead of first.
                            Object[] views = ViewDataBinding.mapBindings(component, view, 5, null, EmptyTaskBinding.viewIds);
                            EmptyTaskBinding emptyTaskBinding = new EmptyTaskBinding(view, (FrameLayout) views[1], (TextView) views[4], component);
                            emptyTaskBinding.dirtyFlags = -1L;
                            ((NestedScrollView) views[0]).setTag(null);
                            emptyTaskBinding.u(view);
                            emptyTaskBinding.m();
                            return emptyTaskBinding;
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_task_empty_view is invalid. Received: "));
                    case 14:
                        if ("layout/community_task_item_layout_0".equals(tag)) {
                            return new TaskItemBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_task_item_layout is invalid. Received: "));
                    case 15:
                        if ("layout/community_task_search_empty_view_0".equals(tag)) {
                            Object[] views = ViewDataBinding.mapBindings(component, view, 5, null, TaskSearchEmptyBinding.viewIds);
                            TaskSearchEmptyBinding taskSearchEmptyBinding = new TaskSearchEmptyBinding(view, (FrameLayout) views[1], (TextView) views[4], component);
                            taskSearchEmptyBinding.dirtyFlags = -1L;
                            ((NestedScrollView) views[0]).setTag(null);
                            taskSearchEmptyBinding.u(view);
                            taskSearchEmptyBinding.m();
                            return taskSearchEmptyBinding;
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for community_task_search_empty_view is invalid. Received: "));
                    case 16:
                        if ("layout/discover_article_tag_layout_0".equals(tag)) {
                            return new ArticleTagBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for discover_article_tag_layout is invalid. Received: "));
                    case 17:
                        if ("layout/discover_podcast_player_layout_0".equals(tag)) {
                            return new PodcastPlayerDialogBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for discover_podcast_player_layout is invalid. Received: "));
                    case 18:
                        if ("layout/discover_podcast_speed_dialog_fragment_0".equals(tag)) {
                            return new PodcastSpeedBinding(component, view);
                        }
                        throw new IllegalArgumentException(b_2.i(tag, "The tag for discover_podcast_speed_dialog_fragment is invalid. Received: "));
                    // Unreachable while the static table holds only codes 1 to 18. Reaching it
                    // would make the method return null.
                    default:
                        break;
                }
            } else {
                // Thrown only for views whose layout is in this module's table.
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        if (views.length != 0) {
            if (layoutCodes.get(i) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
