/*
 * Holds the handles for the publish preview dialog: close and back icons, a container for a web
 * page, and the dialog fragment that receives clicks. Subclasses implement setFragment, and bind
 * attaches to a view inflated from the preview layout.
 */
package app.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment;

public abstract class PublishPreviewBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final ImageView closeIcon;
    public final ImageView backIcon;
    public final FrameLayout webContainer;
    public CommunityPublishPreviewDialogFragment fragment;

    public PublishPreviewBaseBinding(DataBindingComponent component, View root, ImageView closeIcon, ImageView backIcon, FrameLayout webContainer) {
        // Passes 0 observable fields; the three handles are stored as given.
        super(component, root, 0);
        this.closeIcon = closeIcon;
        this.backIcon = backIcon;
        this.webContainer = webContainer;
    }

    public abstract void setFragment(CommunityPublishPreviewDialogFragment fragment);

    /**
     * Binds a view that is already inflated against community_publish_preview_layout and casts the
     * result, which throws ClassCastException for another binding type.
     */
    public static PublishPreviewBaseBinding bind(View view) {
        return (PublishPreviewBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_publish_preview_layout);
    }
}
