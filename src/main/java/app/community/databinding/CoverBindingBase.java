/*
 * Holds the four views of a publish-task row, set once by a generated subclass that implements
 * setItem and setListener for the row's item and view holder. Callers get a binding either by
 * inflating the layout through inflate or by wrapping an already inflated row through bind.
 */
package app.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.community.list.TaskItemAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.community.impl.R;

/**
 * Base binding of a "my report" row of the publish task list (community_task_item_layout): cover,
 * title, report link and publish button, the bound item and its view holder.
 */
public abstract class CoverBindingBase extends ViewDataBinding {
    public final RoundCornerImageView coverIv;
    public final TextView manusUrlTv;
    public final TextView titleTv;
    public final RoundCornerTextView publishTv;
    public TaskItemAdapter.TaskItem mItem;
    public TaskItemAdapter.TaskItemViewHolder mListener;

    public CoverBindingBase(DataBindingComponent component, View root, RoundCornerImageView coverIv, TextView manusUrlTv, TextView titleTv, RoundCornerTextView publishTv) {
        // Zero observable slots: the base class watches no LiveData for this row.
        super(component, root, 0);
        this.coverIv = coverIv;
        this.manusUrlTv = manusUrlTv;
        this.titleTv = titleTv;
        this.publishTv = publishTv;
    }

    public abstract void setItem(TaskItemAdapter.TaskItem item);

    public abstract void setListener(TaskItemAdapter.TaskItemViewHolder listener);

    public static CoverBindingBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates community_task_item_layout with the default component. With attachToParent
        // false, parent supplies layout parameters but the row is not added to it, which is what a
        // RecyclerView needs.
        return (CoverBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.community_task_item_layout, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static CoverBindingBase bind(View view) {
        // The cast holds only when the layout's generated binding extends this class.
        return (CoverBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.community_task_item_layout);
    }
}
