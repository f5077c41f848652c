/*
 * Declares the binding for the code fragment layout. It holds references to the layout's views,
 * including two child bindings for nested attachment layouts, plus two bindable variables: a
 * QuickToolsViewModel and the owning CodeFragment. The setters are abstract, so a subclass decides
 * how those variables reach the views. bind attaches the binding to an existing view tree of this
 * layout through the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderLinearLayout;
import cn.pelrodor.ai.common.ui.view.FlowEditText;
import cn.pelrodor.ai.home.impl.asr.ui.AudioWaveView;
import cn.pelrodor.ai.home.impl.ui.CodeFragment;
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel;

public abstract class CodeFragmentBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView avatarView;
    /**
     * This is a child binding of its own; the panel's views are reached through it rather than
     * through fields of this class.
     */
    @NonNull
    public final AttachmentPanelBinding toolbarBinding;
    /**
     * Child AttachmentListBinding. Its list provider and adapter provider are separate variables
     * of that binding, and they decide the attachment container's visibility and list contents.
     */
    @NonNull
    public final AttachmentListBinding listBinding;
    @NonNull
    public final AudioWaveView waveView;
    @NonNull
    public final GradientBorderLinearLayout borderLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final FlowEditText inputEditText;
    @NonNull
    public final ConstraintLayout pickerLayout;
    @NonNull
    public final TextView hintView;
    @NonNull
    public final ConstraintLayout switchLayout;
    @NonNull
    public final GradientBorderConstraintLayout cardLayout;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final TextView actionView;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ImageView micView;
    @NonNull
    public final ImageView sendView;
    @NonNull
    public final TextView counterView;
    @NonNull
    public final TextView tipView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView emptyIcon;
    @Bindable
    public QuickToolsViewModel viewModel;
    @Bindable
    public CodeFragment fragment;

    static {
        DEFAULT_VALUE = 0;
    }

    public CodeFragmentBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout, ImageView avatarView, AttachmentPanelBinding toolbarBinding, AttachmentListBinding listBinding, AudioWaveView waveView, GradientBorderLinearLayout borderLayout, LinearLayout bottomLayout, FrameLayout leftFrame, FrameLayout rightFrame, FlowEditText inputEditText, ConstraintLayout pickerLayout, TextView hintView, ConstraintLayout switchLayout, GradientBorderConstraintLayout cardLayout, FrameLayout topFrame, FrameLayout bottomFrame, ImageView closeView, TextView actionView, FrameLayout overlayFrame, ImageView micView, ImageView sendView, TextView counterView, TextView tipView, TextView subtitleView, View divider, TextView emptyText, ImageView emptyIcon) {
        // 14 observable slots are reserved for data the subclass watches, and the ids it registers
        // must stay below this count.
        super(_bindingComponent, _root, 14);
        // Views arrive positionally and are assigned in declaration order. A subclass passes them
        // in exactly this order, so adding or moving a view means changing both this parameter
        // list and the subclass's call.
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.toolbarBinding = toolbarBinding;
        this.listBinding = listBinding;
        this.waveView = waveView;
        this.borderLayout = borderLayout;
        this.bottomLayout = bottomLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.inputEditText = inputEditText;
        this.pickerLayout = pickerLayout;
        this.hintView = hintView;
        this.switchLayout = switchLayout;
        this.cardLayout = cardLayout;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.closeView = closeView;
        this.actionView = actionView;
        this.overlayFrame = overlayFrame;
        this.micView = micView;
        this.sendView = sendView;
        this.counterView = counterView;
        this.tipView = tipView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
    }

    public abstract void setViewModel(@Nullable QuickToolsViewModel viewModel);

    public abstract void setFragment(@Nullable CodeFragment fragment);

    public static CodeFragmentBinding bind(View view) {
        // The layout resource decides which concrete binding the framework builds for the view.
        return (CodeFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.fragment_code);
    }
}
