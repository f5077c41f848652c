/*
 * Holds the handles for the publish confirmation dialog: a title, a close icon, confirm and cancel
 * labels, a text input and a tips label. It also holds the dialog fragment that handles its
 * clicks. Subclasses implement setFragment, and bind attaches to a view already inflated from the
 * confirm layout.
 */
package app.community.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment;

public abstract class PublishConfirmBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final TextView titleTv;
    public final ImageView closeIcon;
    public final TextView confirmTv;
    public final EditText inputEt;
    public final TextView cancelTv;
    public final TextView tipsTv;
    public CommunityPublishConfirmFragment fragment;

    public PublishConfirmBaseBinding(DataBindingComponent component, View root, TextView titleTv, ImageView closeIcon, TextView confirmTv, EditText inputEt, TextView cancelTv, TextView tipsTv) {
        // Passes 0 observable fields; all six view handles are stored as given.
        super(component, root, 0);
        this.titleTv = titleTv;
        this.closeIcon = closeIcon;
        this.confirmTv = confirmTv;
        this.inputEt = inputEt;
        this.cancelTv = cancelTv;
        this.tipsTv = tipsTv;
    }

    public abstract void setFragment(CommunityPublishConfirmFragment fragment);

    /**
     * Binds a view that is already inflated against community_publish_confirm_fragment and casts
     * the result, which throws ClassCastException for another binding type.
     */
    public static PublishConfirmBaseBinding bind(View view) {
        return (PublishConfirmBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_publish_confirm_fragment);
    }
}
