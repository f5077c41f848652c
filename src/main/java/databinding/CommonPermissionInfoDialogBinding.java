/*
 * View binding for the permission rationale window: it holds the layout's root and its two text
 * views, the description and the title, all passed in already found.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout common_permission_info_dialog (the permission rationale window).
 */
public final class CommonPermissionInfoDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView commonPermissionDescTv;

    @NonNull
    public final TextView commonPermissionTitleTv;

    public CommonPermissionInfoDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView commonPermissionDescTv, @NonNull TextView commonPermissionTitleTv) {
        this.rootView = rootView;
        this.commonPermissionDescTv = commonPermissionDescTv;
        this.commonPermissionTitleTv = commonPermissionTitleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root passed to the constructor on every call, typed as ConstraintLayout
        // rather than plain View.
        return rootView;
    }
}
