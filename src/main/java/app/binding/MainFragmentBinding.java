/*
 * Declares the binding for the main fragment layout. It holds references to the screen's views,
 * among them two child bindings for the attachment panel and list, two RecyclerViews, an audio
 * wave view, a switch and an edit text, plus bindable QuickToolsViewModel and MainFragment
 * variables. The variable setters are abstract, leaving it to a subclass to decide how the view
 * model and fragment reach the views. bind attaches the binding to an existing view tree of the
 * main_fragment layout through the default binding component.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderLinearLayout;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout;
import cn.pelrodor.ai.common.ui.view.CommonSwitch;
import cn.pelrodor.ai.common.ui.view.FlowEditText;
import cn.pelrodor.ai.home.impl.asr.ui.AudioWaveView;
import cn.pelrodor.ai.home.impl.ui.MainFragment;
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel;

public abstract class MainFragmentBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView titleView;
    /**
     * Child binding for the attachment panel; its views are reached through it, not through fields
     * of this class.
     */
    @NonNull
    public final AttachmentPanelBinding toolbarBinding;
    /**
     * Child AttachmentListBinding. The attachment container's visibility and items follow that
     * binding's own list provider and adapter provider.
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
    public final CommonSwitch toggleSwitch;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView actionView;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ImageView moreView;
    /**
     * Unlike the GradientBorderConstraintLayout in CodeFragmentBinding, the card here is a
     * RoundCornerConstraintLayout, so code that handles both screens cannot treat this field as
     * the same type.
     */
    @NonNull
    public final RoundCornerConstraintLayout cardLayout;
    @NonNull
    public final ImageView micView;
    @NonNull
    public final ImageView sendView;
    @NonNull
    public final TextView counterView;
    @NonNull
    public final FrameLayout bottomFrame;
    /**
     * filesRecycler and historyRecycler are two distinct lists, and both are separate from the
     * RecyclerView inside listBinding.
     */
    @NonNull
    public final RecyclerView filesRecycler;
    @NonNull
    public final LinearLayout tipLayout;
    @NonNull
    public final RecyclerView historyRecycler;
    @NonNull
    public final ImageView deleteView;
    @NonNull
    public final ImageView addView;
    @NonNull
    public final FrameLayout dimFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView emptyIcon;
    @Bindable
    public QuickToolsViewModel viewModel;
    @Bindable
    public MainFragment fragment;

    static {
        DEFAULT_VALUE = 0;
    }

    public MainFragmentBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout, ImageView avatarView, LinearLayout headerLayout, TextView titleView, AttachmentPanelBinding toolbarBinding, AttachmentListBinding listBinding, AudioWaveView waveView, GradientBorderLinearLayout borderLayout, LinearLayout bottomLayout, FrameLayout leftFrame, FrameLayout rightFrame, FlowEditText inputEditText, ConstraintLayout pickerLayout, TextView hintView, ConstraintLayout switchLayout, CommonSwitch toggleSwitch, ImageView closeView, LinearLayout actionLayout, TextView actionView, ConstraintLayout emptyLayout, FrameLayout overlayFrame, ImageView moreView, RoundCornerConstraintLayout cardLayout, ImageView micView, ImageView sendView, TextView counterView, FrameLayout bottomFrame, RecyclerView filesRecycler, LinearLayout tipLayout, RecyclerView historyRecycler, ImageView deleteView, ImageView addView, FrameLayout dimFrame, View divider, TextView emptyText, ImageView emptyIcon) {
        // 13 observable slots are reserved for data the subclass watches, one fewer than
        // CodeFragmentBinding reserves. Registered ids must stay below 13.
        super(_bindingComponent, _root, 13);
        // Views arrive positionally, in the same order as the fields. A subclass must pass them in
        // exactly this order, so adding or reordering a view changes both this signature and that
        // call.
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.headerLayout = headerLayout;
        this.titleView = titleView;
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
        this.toggleSwitch = toggleSwitch;
        this.closeView = closeView;
        this.actionLayout = actionLayout;
        this.actionView = actionView;
        this.emptyLayout = emptyLayout;
        this.overlayFrame = overlayFrame;
        this.moreView = moreView;
        this.cardLayout = cardLayout;
        this.micView = micView;
        this.sendView = sendView;
        this.counterView = counterView;
        this.bottomFrame = bottomFrame;
        this.filesRecycler = filesRecycler;
        this.tipLayout = tipLayout;
        this.historyRecycler = historyRecycler;
        this.deleteView = deleteView;
        this.addView = addView;
        this.dimFrame = dimFrame;
        this.divider = divider;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
    }

    public abstract void setViewModel(@Nullable QuickToolsViewModel viewModel);

    public abstract void setFragment(@Nullable MainFragment fragment);

    public static MainFragmentBinding bind(View view) {
        // The layout resource decides which concrete binding the framework builds for the view.
        return (MainFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.main_fragment);
    }
}
