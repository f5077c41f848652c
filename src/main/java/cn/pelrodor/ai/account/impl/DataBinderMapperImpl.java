/*
 * Data-binding mapper for the account module's layouts: a static table turns each R.layout id into
 * a local number from 1 to 22, and getDataBinder switches on that number, checks the root view's
 * tag and constructs the binding class for it. An id missing from the table yields null, letting
 * the merged mapper try the dependency mappers listed in collectDependencies. A tag that does not
 * match the expected layout path throws IllegalArgumentException. The array overload and the tag
 * and BR lookups build nothing and return null or 0.
 */
package cn.pelrodor.ai.account.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AccountDeleteBinding;
import app.databinding.AboutBinding;
import app.databinding.AccountSettingBinding;
import app.databinding.DeleteAccountDialogBindingImpl;
import app.databinding.EditProfileBinding;
import app.databinding.NotificationCenterBindingImpl;
import app.databinding.NotificationCommentBinding;
import app.databinding.NotificationLikeItemBinding;
import app.databinding.NotificationListBindingImpl;
import app.databinding.NotificationRemindItemBinding;
import app.databinding.NotificationReviewDetailBindingImpl;
import app.databinding.NotificationReviewItemBinding;
import app.databinding.PageStateBindingImpl;
import app.databinding.ProfileSettingBindingImpl;
import app.databinding.SettingFragmentBinding;
import app.databinding.SettingsBindingImpl;
import app.databinding.UserEditBindingImpl;
import app.databinding.UserProfileBinding;
import app.databinding.VerifyCodeLayoutBindingImpl;
import app.databinding.VerifyCodeLoginCodeBindingAltImpl;
import app.databinding.VerifyCodeLoginCodeBindingImpl;
import app.databinding.VerifyCodeLoginPhoneBindingImpl;
import app.databinding.FragmentVerifyCodeLoginImageCodeBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps R.layout ids to case numbers 1 to 22 in getDataBinder; SparseIntArray.get returns 0 for
     * absent keys, and 0 is never stored, so 0 means not this module's layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(22);

    static {
        // The number given here must equal the switch case that builds the binding; a layout added
        // to the map without a case, or to the switch without a map entry, makes getDataBinder
        // return null for it either way.
        layoutIds.put(R.layout.account_delete_confirm_layout, 1);
        layoutIds.put(R.layout.account_delete_layout, 2);
        layoutIds.put(R.layout.edit_profile_layout, 3);
        layoutIds.put(R.layout.fragment_about, 4);
        layoutIds.put(R.layout.fragment_account_setting, 5);
        layoutIds.put(R.layout.fragment_edit_profile, 6);
        layoutIds.put(R.layout.fragment_message_notification, 7);
        layoutIds.put(R.layout.fragment_setting, 8);
        layoutIds.put(R.layout.fragment_theme_setting, 9);
        layoutIds.put(R.layout.fragment_verify_code_login, 10);
        layoutIds.put(R.layout.fragment_verify_code_login_code, 11);
        layoutIds.put(R.layout.fragment_verify_code_login_image_code, 12);
        layoutIds.put(R.layout.fragment_verify_code_login_phone, 13);
        layoutIds.put(R.layout.notification_center_fragment, 14);
        layoutIds.put(R.layout.notification_comment_item_layout, 15);
        layoutIds.put(R.layout.notification_empty_view, 16);
        layoutIds.put(R.layout.notification_like_item_layout, 17);
        layoutIds.put(R.layout.notification_list_fragment, 18);
        layoutIds.put(R.layout.notification_remind_item_layout, 19);
        layoutIds.put(R.layout.notification_review_detail_fragment, 20);
        layoutIds.put(R.layout.notification_review_item_layout, 21);
        // Highest number; the array was sized 22 for these entries, and SparseIntArray grows if
        // more are put.
        layoutIds.put(R.layout.user_profile_fragment, 22);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Six dependencies, matching the capacity: the library base adapters, common.util and the
        // api packages of chat, content, router and scan; the merged mapper queries these for
        // layouts not in layoutIds.
        ArrayList<DataBinderMapper> result = new ArrayList<>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.content.api.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.router.api.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.scan.api.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown ids give 0 here and return null at once, before the view is touched, so the view
        // is read only for this module's layouts.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is the layout path string data binding writes on the inflated root; for a known
        // layout a missing tag throws rather than returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Shared prefix of every mismatch message, e.g. "The tag for fragment_about is invalid.
        // Received: " followed by the tag.
        String str = "The tag for ";
        // Each case calls equals on the expected literal, so a non-String tag, or a path from a
        // different layout, fails to match and reaches the throw.
        switch (localizedLayoutId) {
            case 1:
                // Case 1 builds DeleteAccountDialogBindingImpl, whose name differs from the layout
                // name, so the pairing of layout and class is kept only in this switch.
                if ("layout/account_delete_confirm_layout_0".equals(tag)) {
                    return new DeleteAccountDialogBindingImpl(component, view);
                }
                // A mismatched tag means the view was inflated from another layout or variant; the
                // message names the expected layout and echoes the received tag.
                throw new IllegalArgumentException(str + "account_delete_confirm_layout is invalid. Received: " + tag);
            case 2:
                if ("layout/account_delete_layout_0".equals(tag)) {
                    return new AccountDeleteBinding(component, view);
                }
                throw new IllegalArgumentException(str + "account_delete_layout is invalid. Received: " + tag);
            case 3:
                if ("layout/edit_profile_layout_0".equals(tag)) {
                    return new EditProfileBinding(component, view);
                }
                throw new IllegalArgumentException(str + "edit_profile_layout is invalid. Received: " + tag);
            case 4:
                if ("layout/fragment_about_0".equals(tag)) {
                    return new AboutBinding(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_about is invalid. Received: " + tag);
            case 5:
                if ("layout/fragment_account_setting_0".equals(tag)) {
                    return new AccountSettingBinding(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_account_setting is invalid. Received: " + tag);
            case 6:
                if ("layout/fragment_edit_profile_0".equals(tag)) {
                    // fragment_edit_profile is bound by UserEditBindingImpl, while
                    // edit_profile_layout in case 3 uses EditProfileBinding; these are separate
                    // layouts with separate classes.
                    return new UserEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_edit_profile is invalid. Received: " + tag);
            case 7:
                if ("layout/fragment_message_notification_0".equals(tag)) {
                    // Here and in case 9 the binding class name does not echo the layout name, so
                    // check the pairing in this switch before renaming either.
                    return new SettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_message_notification is invalid. Received: " + tag);
            case 8:
                if ("layout/fragment_setting_0".equals(tag)) {
                    return new SettingFragmentBinding(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_setting is invalid. Received: " + tag);
            case 9:
                if ("layout/fragment_theme_setting_0".equals(tag)) {
                    return new ProfileSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_theme_setting is invalid. Received: " + tag);
            case 10: {
                // Reversed form of the same check: a mismatch throws first, then the one valid tag
                // falls through to construction, with the same result as the other cases.
                if (!"layout/fragment_verify_code_login_0".equals(tag)) {
                    throw new IllegalArgumentException(str + "fragment_verify_code_login is invalid. Received: " + tag);
                }
                // The binding collects its views (root, fl_child, v_shadow, sl_verify, fl_verify).
                return new VerifyCodeLayoutBindingImpl(component, view);
            }
            case 11:
                // This layout has a default and a layout-sw600dp variant; the default tag is tried
                // first and gets VerifyCodeLoginCodeBindingImpl.
                if ("layout/fragment_verify_code_login_code_0".equals(tag)) {
                    return new VerifyCodeLoginCodeBindingImpl(component, view);
                }
                // Example: when the sw600dp resources were used, the tag is
                // "layout-sw600dp/fragment_verify_code_login_code_0", so this check passes and
                // VerifyCodeLoginCodeBindingAltImpl is built; any other tag throws.
                if (!"layout-sw600dp/fragment_verify_code_login_code_0".equals(tag)) {
                    throw new IllegalArgumentException(str + "fragment_verify_code_login_code is invalid. Received: " + tag);
                }
                return new VerifyCodeLoginCodeBindingAltImpl(component, view);
            case 12:
                // Both variants of this layout build the same
                // FragmentVerifyCodeLoginImageCodeBinding class, so checking the sw600dp tag first
                // changes nothing in the result.
                if ("layout-sw600dp/fragment_verify_code_login_image_code_0".equals(tag)) {
                    return new FragmentVerifyCodeLoginImageCodeBinding(component, view);
                }
                if (!"layout/fragment_verify_code_login_image_code_0".equals(tag)) {
                    throw new IllegalArgumentException(str + "fragment_verify_code_login_image_code is invalid. Received: " + tag);
                }
                return new FragmentVerifyCodeLoginImageCodeBinding(component, view);
            case 13:
                if ("layout/fragment_verify_code_login_phone_0".equals(tag)) {
                    return new VerifyCodeLoginPhoneBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "fragment_verify_code_login_phone is invalid. Received: " + tag);
            case 14:
                if ("layout/notification_center_fragment_0".equals(tag)) {
                    return new NotificationCenterBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "notification_center_fragment is invalid. Received: " + tag);
            case 15:
                if ("layout/notification_comment_item_layout_0".equals(tag)) {
                    return new NotificationCommentBinding(component, view);
                }
                throw new IllegalArgumentException(str + "notification_comment_item_layout is invalid. Received: " + tag);
            case 16: {
                if (!"layout/notification_empty_view_0".equals(tag)) {
                    throw new IllegalArgumentException(str + "notification_empty_view is invalid. Received: " + tag);
                }
                // The binding collects its views (root, container, state view, image, text).
                return new PageStateBindingImpl(component, view);
            }
            case 17:
                if ("layout/notification_like_item_layout_0".equals(tag)) {
                    return new NotificationLikeItemBinding(component, view);
                }
                throw new IllegalArgumentException(str + "notification_like_item_layout is invalid. Received: " + tag);
            case 18: {
                if (!"layout/notification_list_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(str + "notification_list_fragment is invalid. Received: " + tag);
                }
                // The binding collects its views (root, list, refresh layout, state container).
                return new NotificationListBindingImpl(component, view);
            }
            case 19:
                if ("layout/notification_remind_item_layout_0".equals(tag)) {
                    return new NotificationRemindItemBinding(component, view);
                }
                throw new IllegalArgumentException(str + "notification_remind_item_layout is invalid. Received: " + tag);
            case 20:
                if ("layout/notification_review_detail_fragment_0".equals(tag)) {
                    return new NotificationReviewDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException(str + "notification_review_detail_fragment is invalid. Received: " + tag);
            case 21:
                if ("layout/notification_review_item_layout_0".equals(tag)) {
                    return new NotificationReviewItemBinding(component, view);
                }
                throw new IllegalArgumentException(str + "notification_review_item_layout is invalid. Received: " + tag);
            case 22:
                if ("layout/user_profile_fragment_0".equals(tag)) {
                    return new UserProfileBinding(component, view);
                }
                throw new IllegalArgumentException(str + "user_profile_fragment is invalid. Received: " + tag);
            // Every value stored in layoutIds has a case, so this is reached only if the map gains
            // a number without a matching case.
            default:
                return null;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Array form: an empty array, an unknown layout or a tagged first view all return null;
        // only a known layout whose first view has no tag throws. No binding is built for any
        // input.
        if (views.length != 0) {
            // The || short-circuits, so getTag is read only for this module's layouts.
            if (layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
