/*
 * Base binding for a space file card: it holds the card's views as final fields and leaves storing
 * the two listener fields to subclasses through abstract setters. Instances come from inflate,
 * which creates spaces_file_item_layout, or from bind, which attaches to an existing view of that
 * layout. Both go through the default binding component, and the result is cast to this type.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerFrameLayout;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter;

/**
 * Base for a space file card. clickListener holds a SpaceFileViewHolder and moreListener holds a
 * SpaceFileItem, each stored through its abstract setter.
 */
public abstract class BaseUploadItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final LinearLayout actionLayout;
    public final RoundCornerFrameLayout cardLayout;
    public final ImageView checkIv;
    public final RoundCornerImageView coverIv;
    public final LinearLayout infoLayout;

    public final TextView nameTv;
    public final TextView ownerTv;
    public final ProgressBar progressBar;
    public final TextView sizeTv;
    public final TextView timeTv;
    /**
     * Public and non-final, so the setter's subclass or outside code may write it.
     */
    public SpaceFileAdapter.SpaceFileViewHolder clickListener;
    public final ImageView typeIv;
    public SpaceFileAdapter.SpaceFileItem moreListener;

    /**
     * Abstract; the subclass decides whether setting it triggers a rebind.
     */
    public abstract void setClickListener(SpaceFileAdapter.SpaceFileViewHolder spaceFileViewHolder);

    public abstract void setMoreListener(SpaceFileAdapter.SpaceFileItem spaceFileItem);

    /**
     * The parameter order (name, card, cover, check, info, size, type, progress, action, time,
     * owner) differs from the field order; match it when constructing.
     */
    public BaseUploadItemBinding(DataBindingComponent bindingComponent, View root, TextView nameTv, RoundCornerFrameLayout cardLayout, RoundCornerImageView coverIv, ImageView checkIv, LinearLayout infoLayout, TextView sizeTv, ImageView typeIv, ProgressBar progressBar, LinearLayout actionLayout, TextView timeTv, TextView ownerTv) {
        // Reserves four observed-field slots for the subclass.
        super(bindingComponent, root, 4);
        // The assignments follow the parameter order, so a swapped argument of the same view type
        // would compile and silently bind the wrong view.
        this.nameTv = nameTv;
        this.cardLayout = cardLayout;
        this.coverIv = coverIv;
        this.checkIv = checkIv;
        this.infoLayout = infoLayout;
        this.sizeTv = sizeTv;
        this.typeIv = typeIv;
        this.progressBar = progressBar;
        this.actionLayout = actionLayout;
        this.timeTv = timeTv;
        this.ownerTv = ownerTv;
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root. When it is false, root only
     * supplies layout parameters.
     */
    public static BaseUploadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_file_item_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the root element's layout parameters are not applied and
     * the view is not attached.
     */
    public static BaseUploadItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaches to a view already inflated from spaces_file_item_layout instead of inflating a new
     * one.
     */
    public static BaseUploadItemBinding bind(View view) {
        return (BaseUploadItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_file_item_layout);
    }
}
