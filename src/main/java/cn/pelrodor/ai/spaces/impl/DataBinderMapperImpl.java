/*
 * Turns an inflated spaces view into its generated binding object for androidx data binding. A
 * layout resource id is first translated through layoutIds into a local index from 2 to 23. That
 * index selects a switch case, which checks the root view's tag and then builds the binding, while
 * getLayoutId maps the same tag strings back to layout ids. The table, the switch and getLayoutId
 * each list the same 22 layouts and must stay in step. A layout not found here gives null or 0,
 * meaning this mapper does not handle it.
 */
package cn.pelrodor.ai.spaces.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.EditFileNameDialogBindingImpl;
import app.binding2.EmptyStateBindingImpl;
import app.binding2.FileActionsBindingImpl;
import app.binding2.FileItemBindingImpl;
import app.binding2.FolderEditDialogBinding;
import app.binding2.FolderItemBinding;
import app.binding2.MultiSelectActionsBinding;
import app.binding2.SaveToListFragmentBinding;
import app.binding2.SearchFileFragmentBindingImpl;
import app.binding2.SearchTextWatcher;
import app.binding2.SelectorBindingImpl;
import app.binding2.SelectorDialogBindingImpl;
import app.binding2.SpaceFolderBinding;
import app.binding2.SpaceItemBinding;
import app.binding2.SpaceTitleBinding;
import app.binding2.SpacesChatHistoryBinding;
import app.binding2.SpacesEmptyStateBinding;
import app.binding2.SpacesFragmentBinding;
import app.binding2.SpacesListFragmentBinding;
import app.binding2.TextItemBinding;
import app.binding2.UploadItemBinding;
import app.binding2.UploadWebDialogBinding;
import app.binding2.UploadWebDialogBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: everything it looks up lives in the static layoutIds table and in the
 * string switches, so any instance answers the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps R.layout ids to local indexes 2 to 23 (index 1, fragment_space_answer, was the space
     * chat page's, which is absent). get() returns 0 for a layout not listed here, and that 0
     * means the layout belongs to another mapper.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(23);

    static {
        // Each value is a case label in getDataBinder, so adding a layout takes a put here, a case
        // there and a tag in getLayoutId, with the same name in all three.
        layoutIds.put(R.layout.spaces_chat_history_fragment, 2);
        layoutIds.put(R.layout.spaces_chat_history_header_layout, 3);
        layoutIds.put(R.layout.spaces_chat_history_item_layout, 4);
        layoutIds.put(R.layout.spaces_clipboard_url_confirm_fragment, 5);
        layoutIds.put(R.layout.spaces_edit_file_name_fragment, 6);
        layoutIds.put(R.layout.spaces_edit_file_popup_layout, 7);
        layoutIds.put(R.layout.spaces_empty_view, 8);
        layoutIds.put(R.layout.spaces_file_item_layout, 9);
        layoutIds.put(R.layout.spaces_folder_item_layout, 10);
        layoutIds.put(R.layout.spaces_fragment, 11);
        layoutIds.put(R.layout.spaces_list_fragment, 12);
        layoutIds.put(R.layout.spaces_manage_fragment, 13);
        layoutIds.put(R.layout.spaces_multi_select_bottom_actions_layout, 14);
        layoutIds.put(R.layout.spaces_save_to_folder_item_layout, 15);
        layoutIds.put(R.layout.spaces_save_to_list_fragment, 16);
        layoutIds.put(R.layout.spaces_search_file_fragment, 17);
        layoutIds.put(R.layout.spaces_selector_file_item, 18);
        layoutIds.put(R.layout.spaces_selector_folder_item, 19);
        layoutIds.put(R.layout.spaces_selector_list_dialog, 20);
        layoutIds.put(R.layout.spaces_selector_list_fragment, 21);
        layoutIds.put(R.layout.spaces_selector_load_file_item, 22);
        // The 22 entries fit the initial capacity of 23, so filling the table does not make it
        // grow.
        layoutIds.put(R.layout.spaces_upload_web_url_fragment, 23);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Returns a new four-element list on every call: the androidx base adapters mapper plus
        // the chat api, common util and spaces api mappers.
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, spaces_fragment's layout id gives 11, while an id missing from the table
        // gives 0 and skips straight to the final return null without reading the tag.
        int localizedLayoutId = layoutIds.get(layoutId);
        // The test is > 0 because get returns 0 for absent keys, and neither 0 nor 1 is ever
        // stored as an index.
        if (localizedLayoutId > 0) {
            // A listed layout's root must carry its layout tag, and a null tag throws before any
            // case runs.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with equals, so only the exact "layout/<name>_0" string
            // passes; any other tag throws IllegalArgumentException with the received value in the
            // message, rather than returning null.
            switch (localizedLayoutId) {
                // Most cases hand component and view straight to a binding constructor, and only
                // after the tag has matched.
                case 2:
                    if ("layout/spaces_chat_history_fragment_0".equals(tag)) {
                        return new SpacesChatHistoryBinding(component, view);
                    }
                    // A tag from another layout, say "layout/spaces_fragment_0" arriving with
                    // index 2, throws here with that tag in the message.
                    throw new IllegalArgumentException("The tag for spaces_chat_history_fragment is invalid. Received: " + tag);
                // Only these cases link a layout to a class, and a class's name need not echo its
                // layout's (this header layout gets TextItemBinding), so look the pairing up here
                // instead of inferring it from names.
                case 3:
                    if ("layout/spaces_chat_history_header_layout_0".equals(tag)) {
                        return new TextItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_chat_history_header_layout is invalid. Received: " + tag);
                case 4:
                    if ("layout/spaces_chat_history_item_layout_0".equals(tag)) {
                        return new SpaceTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_chat_history_item_layout is invalid. Received: " + tag);
                case 5:
                    if ("layout/spaces_clipboard_url_confirm_fragment_0".equals(tag)) {
                        return new UploadWebDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_clipboard_url_confirm_fragment is invalid. Received: " + tag);
                case 6:
                    if ("layout/spaces_edit_file_name_fragment_0".equals(tag)) {
                        return new EditFileNameDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_edit_file_name_fragment is invalid. Received: " + tag);
                case 7:
                    if ("layout/spaces_edit_file_popup_layout_0".equals(tag)) {
                        // Case 7 builds its binding inline instead: ViewMapping.map receives a
                        // count of 6 and the static sViewsWithIds, and slots 0 to 5 of its result
                        // are each cast to the widget type expected there, so a layout whose views
                        // change type fails with ClassCastException.
                        Object viewsWithIds = FileActionsBindingImpl.sViewsWithIds;
                        Object[] bindings = binding.ViewMapping.map(component, view, 6, null, FileActionsBindingImpl.sViewsWithIds);
                        LinearLayout linearLayout = (LinearLayout) bindings[5];
                        View view2 = (View) bindings[2];
                        View view3 = (View) bindings[4];
                        LinearLayout linearLayout2 = (LinearLayout) bindings[3];
                        LinearLayout linearLayout3 = (LinearLayout) bindings[1];
                        // After component and view, the arguments follow slots 5, 2, 4, 3 and 1;
                        // swapping two slots of the same type would still compile but bind the
                        // wrong views.
                        FileActionsBindingImpl fileActionsBindingImpl = new FileActionsBindingImpl(component, view, linearLayout, view2, view3, linearLayout2, linearLayout3);
                        // -1L sets all 64 bits of the dirty mask, so no field counts as already
                        // bound when invalidateAll runs.
                        fileActionsBindingImpl.mDirtyFlags = -1L;
                        ((CardView) bindings[0]).setTag(null);
                        // The binding is stored on the root under the dataBinding id, which is
                        // where androidx looks for the binding a view already has.
                        view.setTag(androidx.databinding.library.R.id.dataBinding, fileActionsBindingImpl);
                        fileActionsBindingImpl.invalidateAll();
                        return fileActionsBindingImpl;
                    }
                    throw new IllegalArgumentException("The tag for spaces_edit_file_popup_layout is invalid. Received: " + tag);
                case 8:
                    if ("layout/spaces_empty_view_0".equals(tag)) {
                        Object viewsWithIds = EmptyStateBindingImpl.sViewsWithIds;
                        // This map call gets a count of 5. Slots 1, 3 and 4 feed the constructor,
                        // and slot 0 is the NestedScrollView whose tag is cleared.
                        Object[] bindings = binding.ViewMapping.map(component, view, 5, null, EmptyStateBindingImpl.sViewsWithIds);
                        ImageView imageView = (ImageView) bindings[3];
                        TextView textView = (TextView) bindings[4];
                        LinearLayout linearLayout4 = (LinearLayout) bindings[2];
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        // Unlike the other constructors here, this one takes the view first and
                        // the component last, with slots 1, 3 and 4 in between.
                        EmptyStateBindingImpl emptyStateBindingImpl = new EmptyStateBindingImpl(view, frameLayout, imageView, textView, component);
                        emptyStateBindingImpl.mDirtyFlags = -1L;
                        ((NestedScrollView) bindings[0]).setTag(null);
                        // The order matches case 7: dirty mask, then the dataBinding tag, then
                        // invalidateAll last, once the binding is fully wired.
                        view.setTag(androidx.databinding.library.R.id.dataBinding, emptyStateBindingImpl);
                        emptyStateBindingImpl.invalidateAll();
                        return emptyStateBindingImpl;
                    }
                    throw new IllegalArgumentException("The tag for spaces_empty_view is invalid. Received: " + tag);
                case 9:
                    if ("layout/spaces_file_item_layout_0".equals(tag)) {
                        return new UploadItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_file_item_layout is invalid. Received: " + tag);
                case 10:
                    if ("layout/spaces_folder_item_layout_0".equals(tag)) {
                        return new FolderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_folder_item_layout is invalid. Received: " + tag);
                case 11:
                    if ("layout/spaces_fragment_0".equals(tag)) {
                        return new SpacesFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_fragment is invalid. Received: " + tag);
                case 12:
                    if ("layout/spaces_list_fragment_0".equals(tag)) {
                        return new SpacesListFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_list_fragment is invalid. Received: " + tag);
                case 13:
                    if ("layout/spaces_manage_fragment_0".equals(tag)) {
                        return new FolderEditDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_manage_fragment is invalid. Received: " + tag);
                case 14:
                    if ("layout/spaces_multi_select_bottom_actions_layout_0".equals(tag)) {
                        return new MultiSelectActionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_multi_select_bottom_actions_layout is invalid. Received: " + tag);
                case 15:
                    if ("layout/spaces_save_to_folder_item_layout_0".equals(tag)) {
                        return new SpaceItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_save_to_folder_item_layout is invalid. Received: " + tag);
                case 16:
                    if ("layout/spaces_save_to_list_fragment_0".equals(tag)) {
                        return new SaveToListFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_save_to_list_fragment is invalid. Received: " + tag);
                case 17:
                    if ("layout/spaces_search_file_fragment_0".equals(tag)) {
                        return new SearchFileFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_search_file_fragment is invalid. Received: " + tag);
                case 18:
                    if ("layout/spaces_selector_file_item_0".equals(tag)) {
                        return new FileItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_selector_file_item is invalid. Received: " + tag);
                case 19:
                    if ("layout/spaces_selector_folder_item_0".equals(tag)) {
                        return new SpaceFolderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_selector_folder_item is invalid. Received: " + tag);
                case 20:
                    if ("layout/spaces_selector_list_dialog_0".equals(tag)) {
                        return new SelectorDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_selector_list_dialog is invalid. Received: " + tag);
                case 21:
                    if ("layout/spaces_selector_list_fragment_0".equals(tag)) {
                        Object viewsWithIds = SelectorBindingImpl.sViewsWithIds;
                        // Case 21 also maps 6 slots; slots 0, 3, 2 and 1 are passed to the
                        // constructor in that order, while 4 and 5 are only cast.
                        Object[] bindings = binding.ViewMapping.map(component, view, 6, null, SelectorBindingImpl.sViewsWithIds);
                        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
                        RecyclerView recyclerView = (RecyclerView) bindings[3];
                        ImageView imageView2 = (ImageView) bindings[2];
                        LinearLayout linearLayout5 = (LinearLayout) bindings[4];
                        ImageView imageView3 = (ImageView) bindings[5];
                        EditText editText = (EditText) bindings[1];
                        SelectorBindingImpl selectorBindingImpl = new SelectorBindingImpl(component, view, constraintLayout, recyclerView, imageView2, editText);
                        // The watcher wraps the finished binding, so it can only be made after the
                        // constructor, and it is set before invalidateAll runs.
                        selectorBindingImpl.searchWatcher = new SearchTextWatcher(selectorBindingImpl);
                        selectorBindingImpl.mDirtyFlags = -1L;
                        // Here the tags are cleared through the binding's four view fields rather
                        // than through array slots.
                        selectorBindingImpl.rootLayout.setTag(null);
                        selectorBindingImpl.listRv.setTag(null);
                        selectorBindingImpl.searchIcon.setTag(null);
                        selectorBindingImpl.searchEt.setTag(null);
                        view.setTag(androidx.databinding.library.R.id.dataBinding, selectorBindingImpl);
                        selectorBindingImpl.invalidateAll();
                        return selectorBindingImpl;
                    }
                    throw new IllegalArgumentException("The tag for spaces_selector_list_fragment is invalid. Received: " + tag);
                case 22:
                    if ("layout/spaces_selector_load_file_item_0".equals(tag)) {
                        return new SpacesEmptyStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_selector_load_file_item is invalid. Received: " + tag);
                case 23:
                    if ("layout/spaces_upload_web_url_fragment_0".equals(tag)) {
                        return new UploadWebDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spaces_upload_web_url_fragment is invalid. Received: " + tag);
                // The table holds only 2 to 23, so any other positive index falls through to
                // return null.
                default:
                    break;
            }
        }
        // Reached for ids outside layoutIds; null tells the caller that this mapper has no binding
        // for the layout.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root overload: an empty array returns null before any lookup.
        if (views.length == 0) {
            return null;
        }
        // Only views[0]'s tag is checked, and a tagged, listed layout still returns null, so none
        // of these layouts gets a binding through this overload.
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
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
        // A switch on a null String throws NullPointerException, so null is answered with 0 first.
        if (tag == null) {
            return 0;
        }
        // The keys are the exact tag strings tested in getDataBinder. For example,
        // "layout/spaces_list_fragment_0" gives R.layout.spaces_list_fragment, which layoutIds
        // turns back into index 12.
        switch (tag) {
            case "layout/spaces_chat_history_fragment_0":
                return R.layout.spaces_chat_history_fragment;
            case "layout/spaces_chat_history_header_layout_0":
                return R.layout.spaces_chat_history_header_layout;
            case "layout/spaces_chat_history_item_layout_0":
                return R.layout.spaces_chat_history_item_layout;
            case "layout/spaces_clipboard_url_confirm_fragment_0":
                return R.layout.spaces_clipboard_url_confirm_fragment;
            case "layout/spaces_edit_file_name_fragment_0":
                return R.layout.spaces_edit_file_name_fragment;
            case "layout/spaces_edit_file_popup_layout_0":
                return R.layout.spaces_edit_file_popup_layout;
            case "layout/spaces_empty_view_0":
                return R.layout.spaces_empty_view;
            case "layout/spaces_file_item_layout_0":
                return R.layout.spaces_file_item_layout;
            case "layout/spaces_folder_item_layout_0":
                return R.layout.spaces_folder_item_layout;
            case "layout/spaces_fragment_0":
                return R.layout.spaces_fragment;
            case "layout/spaces_list_fragment_0":
                return R.layout.spaces_list_fragment;
            case "layout/spaces_manage_fragment_0":
                return R.layout.spaces_manage_fragment;
            case "layout/spaces_multi_select_bottom_actions_layout_0":
                return R.layout.spaces_multi_select_bottom_actions_layout;
            case "layout/spaces_save_to_folder_item_layout_0":
                return R.layout.spaces_save_to_folder_item_layout;
            case "layout/spaces_save_to_list_fragment_0":
                return R.layout.spaces_save_to_list_fragment;
            case "layout/spaces_search_file_fragment_0":
                return R.layout.spaces_search_file_fragment;
            case "layout/spaces_selector_file_item_0":
                return R.layout.spaces_selector_file_item;
            case "layout/spaces_selector_folder_item_0":
                return R.layout.spaces_selector_folder_item;
            case "layout/spaces_selector_list_dialog_0":
                return R.layout.spaces_selector_list_dialog;
            case "layout/spaces_selector_list_fragment_0":
                return R.layout.spaces_selector_list_fragment;
            case "layout/spaces_selector_load_file_item_0":
                return R.layout.spaces_selector_load_file_item;
            case "layout/spaces_upload_web_url_fragment_0":
                return R.layout.spaces_upload_web_url_fragment;
            // Any other string, including tags of other modules, gives 0.
            default:
                return 0;
        }
    }
}
