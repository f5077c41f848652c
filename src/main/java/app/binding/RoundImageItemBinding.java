/*
 * Declares the binding for the item_recommend_vertical layout: a rounded-corner image view and a
 * title view, plus a RecommendVerticalAdapter item and view holder. It observes no fields (local
 * field count 0), and bind attaches it to an already inflated view through the default component.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import app.ui.misc.RecommendVerticalAdapter;

public abstract class RoundImageItemBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    public final RoundCornerImageView mImageView;
    /**
     * Public and non-final; the setters that fill these fields are abstract here, so a subclass
     * decides how they are filled.
     */
    public RecommendVerticalAdapter.RecommendViewHolder mPresenter;
    public RecommendVerticalAdapter.RecommendItem mPreviewItem;
    public final TextView mTitleView;

    public RoundImageItemBinding(DataBindingComponent bindingComponent, View view, RoundCornerImageView imageView,
            TextView titleView) {
        super(bindingComponent, view, 0);
        this.mImageView = imageView;
        this.mTitleView = titleView;
    }

    public abstract void setPreviewItem(RecommendVerticalAdapter.RecommendItem item);

    public abstract void setPresenter(RecommendVerticalAdapter.RecommendViewHolder viewHolder);

    public static RoundImageItemBinding bind(View view) {
        return (RoundImageItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.item_recommend_vertical);
    }
}
