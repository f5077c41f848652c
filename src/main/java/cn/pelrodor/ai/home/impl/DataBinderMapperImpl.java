/*
 * Maps this module's data-binding layouts to their binding classes. The static table turns each of
 * 28 layout resource IDs into a local index from 1 to 28. The single-view getDataBinder reads that
 * index, requires the root view's tag to equal "layout/<name>_0" for the same layout and
 * constructs the paired binding. getLayoutId goes the other way, from tag to resource ID. A layout
 * missing from the table yields null or 0 rather than an error. The table, the switch cases and
 * the tag list must stay in step, or a layout silently returns null or throws.
 */
package cn.pelrodor.ai.home.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ArrowItemBinding;
import app.binding.AttachmentItemBinding;
import app.binding.AttachmentListBindingImpl;
import app.binding.AttachmentPanelBindingImpl;
import app.binding.AttachmentPreviewBinding;
import app.binding.AttachmentPreviewItemBinding;
import app.binding.FilePreviewBindingImpl;
import app.binding.AudioFloatingViewBindingImpl;
import app.binding.CodeFragmentBindingImpl;
import app.binding.CodeTaskFragmentBindingImpl;
import app.binding.CodeTaskItemBindingImpl;
import app.binding.DateItemBinding;
import app.binding.DateItemBindingImpl;
import app.binding.HomeBindingImpl;
import app.binding.HomeFragmentBinding;
import app.binding.HotItemBinding;
import app.binding.ImagePreviewItemBinding;
import app.binding.PreviewItemBindingImpl;
import app.binding.QuickToolsItemBindingImpl;
import app.binding.QuickToolsPanelBindingImpl;
import app.binding.ScholarToolsBindingImpl;
import app.binding.SearchItemBinding;
import app.binding.SearchPageBinding;
import app.binding.SessionItemBindingImpl;
import app.binding.TranslateToolBindingImpl;
import app.binding.UploadItemBindingImpl;
import app.binding.WebContainerItemBinding;
import app.binding.WsToolBindingImpl;

import cn.pelrodor.ai.common.ui.view.MyDrawerLayout;
import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.common.ui.view.RotatingImageView;
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView;
import cn.pelrodor.ai.home.impl.ui.view.FlowTabContainer;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses the androidx DataBinderMapper, so each override below receives the layout IDs and
 * root-view tags of inflated layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sparse map from R.layout ID to local index. An absent ID reads back as 0, which every lookup
     * below treats as a layout this module does not bind. The initial capacity of 28 equals the
     * number of entries put in the static block.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(28);

    static {
        // Indices follow the alphabetical order of the layout names. Each index must equal the
        // case number that builds its binding in getDataBinder. For example,
        // R.layout.fragment_code maps to 10, and case 10 builds CodeFragmentBindingImpl.
        layoutIds.put(R.layout.attachment_preivew_image_item, 1);
        layoutIds.put(R.layout.attachment_preview_code_file_item, 2);
        layoutIds.put(R.layout.attachment_preview_file_item, 3);
        layoutIds.put(R.layout.attachment_preview_layout, 4);
        layoutIds.put(R.layout.attachment_preview_remote_file_item, 5);
        layoutIds.put(R.layout.attachment_preview_remote_image_item, 6);
        layoutIds.put(R.layout.attachment_preview_space_file_item, 7);
        layoutIds.put(R.layout.attachment_type_item_layout, 8);
        layoutIds.put(R.layout.attachment_type_panel_layout, 9);
        layoutIds.put(R.layout.fragment_code, 10);
        layoutIds.put(R.layout.fragment_code_task, 11);
        layoutIds.put(R.layout.home_container_fragment, 12);
        layoutIds.put(R.layout.item_code_task_history, 13);
        layoutIds.put(R.layout.item_code_task_time, 14);
        layoutIds.put(R.layout.item_history, 15);
        layoutIds.put(R.layout.item_recommend_vertical, 16);
        layoutIds.put(R.layout.item_time, 17);
        layoutIds.put(R.layout.item_upload_file_intention, 18);
        layoutIds.put(R.layout.layout_search_history, 19);
        layoutIds.put(R.layout.main_chat_fragment, 20);
        layoutIds.put(R.layout.main_fragment, 21);
        layoutIds.put(R.layout.podcast_floating_ball_layout, 22);
        layoutIds.put(R.layout.quick_tools_item_layout, 23);
        layoutIds.put(R.layout.quick_tools_scholar_view, 24);
        layoutIds.put(R.layout.quick_tools_translate_view, 25);
        layoutIds.put(R.layout.quick_tools_web_summary_view, 26);
        layoutIds.put(R.layout.research_rec_question_item_layout, 27);
        layoutIds.put(R.layout.research_rec_questions_view, 28);
    }

    /**
     * Builds a new list on each call instead of caching one, so callers may keep or change the
     * result without affecting later calls.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below: the androidx base adapters and
        // the chat, common and spaces modules.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout with a single root view. It first maps layoutId to a local
     * index. For a known layout it requires a tag on the root, then compares that tag with the one
     * expected for the index.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.item_time gives 17. A layout from another module gives 0, skips
        // the whole block and ends in the final null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked against its expected tag, so
            // this throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag for its own layout. Any other tag, including
            // that of another known layout, throws IllegalArgumentException naming the layout and
            // the tag received.
            switch(localizedLayoutId) {
                case  1: {
                    if("layout/attachment_preivew_image_item_0".equals(tag)) {
                        // Binding class names do not follow the layout names, so this switch is
                        // the only place that pairs each layout with its class. Here the image
                        // item pairs with AttachmentPreviewBinding.
                        return new AttachmentPreviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preivew_image_item is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/attachment_preview_code_file_item_0".equals(tag)) {
                        return new PreviewItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_code_file_item is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/attachment_preview_file_item_0".equals(tag)) {
                        return new UploadItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_file_item is invalid. Received: " + tag);
                }
                case  4: {
                    // attachment_preview_layout (4) and attachment_type_panel_layout (9) build
                    // AttachmentPanelBindingImpl and AttachmentListBindingImpl respectively, so
                    // the two panel layouts cannot share a binding.
                    if("layout/attachment_preview_layout_0".equals(tag)) {
                        return new AttachmentPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_layout is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/attachment_preview_remote_file_item_0".equals(tag)) {
                        return new AttachmentPreviewItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_remote_file_item is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/attachment_preview_remote_image_item_0".equals(tag)) {
                        return new ImagePreviewItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_remote_image_item is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/attachment_preview_space_file_item_0".equals(tag)) {
                        // The space file item (7) builds FilePreviewBindingImpl, while the plain
                        // file item (3) builds UploadItemBindingImpl. Each case compares the whole
                        // tag, so the two are never mixed.
                        return new FilePreviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_preview_space_file_item is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/attachment_type_item_layout_0".equals(tag)) {
                        return new AttachmentItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_type_item_layout is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/attachment_type_panel_layout_0".equals(tag)) {
                        return new AttachmentListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for attachment_type_panel_layout is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/fragment_code_0".equals(tag)) {
                        return new CodeFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_code is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/fragment_code_task_0".equals(tag)) {
                        return new CodeTaskFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_code_task is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/home_container_fragment_0".equals(tag)) {
                        // The binding maps 7 slots (slot 0 is the root drawer), in the order of
                        // HomeBindingImpl.sViewsWithIds.
                        return new HomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_container_fragment is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/item_code_task_history_0".equals(tag)) {
                        return new CodeTaskItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_code_task_history is invalid. Received: " + tag);
                }
                case  14: {
                    // Index 14 builds DateItemBinding, while item_time at index 17 builds
                    // DateItemBindingImpl. Passing one layout's tag with the other's ID throws.
                    if("layout/item_code_task_time_0".equals(tag)) {
                        // There are two slots: 0 is the root and 1 the text view.
                        return new DateItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_code_task_time is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/item_history_0".equals(tag)) {
                        return new SessionItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
                }
                case  16: {
                    if("layout/item_recommend_vertical_0".equals(tag)) {
                        return new HotItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recommend_vertical is invalid. Received: " + tag);
                }
                case  17: {
                    if("layout/item_time_0".equals(tag)) {
                        return new DateItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_time is invalid. Received: " + tag);
                }
                case  18: {
                    if("layout/item_upload_file_intention_0".equals(tag)) {
                        return new ArrowItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_upload_file_intention is invalid. Received: " + tag);
                }
                case  19: {
                    if("layout/layout_search_history_0".equals(tag)) {
                        return new SearchPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_history is invalid. Received: " + tag);
                }
                case  20: {
                    if("layout/main_chat_fragment_0".equals(tag)) {
                        // The tag is checked against the layout of this index only. For example,
                        // "layout/main_fragment_0" passed with R.layout.main_chat_fragment throws
                        // here and does not build HomeFragmentBinding.
                        return new WebContainerItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_chat_fragment is invalid. Received: " + tag);
                }
                case  21: {
                    if("layout/main_fragment_0".equals(tag)) {
                        return new HomeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
                }
                case  22: {
                    if("layout/podcast_floating_ball_layout_0".equals(tag)) {
                        return new AudioFloatingViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for podcast_floating_ball_layout is invalid. Received: " + tag);
                }
                case  23: {
                    if("layout/quick_tools_item_layout_0".equals(tag)) {
                        return new QuickToolsItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for quick_tools_item_layout is invalid. Received: " + tag);
                }
                case  24: {
                    if("layout/quick_tools_scholar_view_0".equals(tag)) {
                        return new ScholarToolsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for quick_tools_scholar_view is invalid. Received: " + tag);
                }
                case  25: {
                    if("layout/quick_tools_translate_view_0".equals(tag)) {
                        return new TranslateToolBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for quick_tools_translate_view is invalid. Received: " + tag);
                }
                case  26: {
                    if("layout/quick_tools_web_summary_view_0".equals(tag)) {
                        return new WsToolBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for quick_tools_web_summary_view is invalid. Received: " + tag);
                }
                case  27: {
                    if("layout/research_rec_question_item_layout_0".equals(tag)) {
                        // The tags for index 27 and index 28 share a long prefix, but equals
                        // compares the full string, so the question item and the questions view
                        // stay apart.
                        return new SearchItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for research_rec_question_item_layout is invalid. Received: " + tag);
                }
                case  28: {
                    if("layout/research_rec_questions_view_0".equals(tag)) {
                        return new QuickToolsPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for research_rec_questions_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for a layout ID missing from layoutIds. Every index from 1 to 28 has
        // already either returned a binding or thrown.
        return null;
    }

    /**
     * Overload for a layout inflated with several root views. After the tag check it returns null
     * for every layout, so no binding is built from a view array here.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty array returns null before any lookup, so the views[0] access below always has
        // an element.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root view's tag is inspected. The other views in the array are not
            // read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path of this overload ends here with null, unless the tag check above has thrown.
        return null;
    }

    /** No binding variables are named here. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /** The layout a root view's data-binding tag names, or 0 for a layout of another module. */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the switch, because switching on a null String throws
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Each tag is the inverse of a case in getDataBinder. For example,
        // "layout/fragment_code_0" gives R.layout.fragment_code, which layoutIds maps to 10.
        switch (tag) {
            case "layout/attachment_preivew_image_item_0":
                return R.layout.attachment_preivew_image_item;
            case "layout/attachment_preview_code_file_item_0":
                return R.layout.attachment_preview_code_file_item;
            case "layout/attachment_preview_file_item_0":
                return R.layout.attachment_preview_file_item;
            case "layout/attachment_preview_layout_0":
                return R.layout.attachment_preview_layout;
            case "layout/attachment_preview_remote_file_item_0":
                return R.layout.attachment_preview_remote_file_item;
            case "layout/attachment_preview_remote_image_item_0":
                return R.layout.attachment_preview_remote_image_item;
            case "layout/attachment_preview_space_file_item_0":
                return R.layout.attachment_preview_space_file_item;
            case "layout/attachment_type_item_layout_0":
                return R.layout.attachment_type_item_layout;
            case "layout/attachment_type_panel_layout_0":
                return R.layout.attachment_type_panel_layout;
            case "layout/fragment_code_0":
                return R.layout.fragment_code;
            case "layout/fragment_code_task_0":
                return R.layout.fragment_code_task;
            case "layout/home_container_fragment_0":
                return R.layout.home_container_fragment;
            case "layout/item_code_task_history_0":
                return R.layout.item_code_task_history;
            case "layout/item_code_task_time_0":
                return R.layout.item_code_task_time;
            case "layout/item_history_0":
                return R.layout.item_history;
            case "layout/item_recommend_vertical_0":
                return R.layout.item_recommend_vertical;
            case "layout/item_time_0":
                return R.layout.item_time;
            case "layout/item_upload_file_intention_0":
                return R.layout.item_upload_file_intention;
            case "layout/layout_search_history_0":
                return R.layout.layout_search_history;
            case "layout/main_chat_fragment_0":
                return R.layout.main_chat_fragment;
            case "layout/main_fragment_0":
                return R.layout.main_fragment;
            case "layout/podcast_floating_ball_layout_0":
                return R.layout.podcast_floating_ball_layout;
            case "layout/quick_tools_item_layout_0":
                return R.layout.quick_tools_item_layout;
            case "layout/quick_tools_scholar_view_0":
                return R.layout.quick_tools_scholar_view;
            case "layout/quick_tools_translate_view_0":
                return R.layout.quick_tools_translate_view;
            case "layout/quick_tools_web_summary_view_0":
                return R.layout.quick_tools_web_summary_view;
            case "layout/research_rec_question_item_layout_0":
                return R.layout.research_rec_question_item_layout;
            case "layout/research_rec_questions_view_0":
                return R.layout.research_rec_questions_view;
        }
        // Any other tag yields 0, including a known layout name with a suffix other than "_0".
        return 0;
    }
}
