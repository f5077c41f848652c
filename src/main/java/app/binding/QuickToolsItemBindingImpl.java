/*
 * Binds a quick tools item. Setting the item schedules its title into the text view, the root
 * layout gets a ClickListener built with this binding as its listener, and onClick hands the
 * current item to the view holder.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.binder.QuickToolsItemBinder;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class QuickToolsItemBindingImpl extends QuickToolsItemBaseBinding implements ClickListener.Listener {
    @NonNull
    public final LinearLayout rootView;
    public final ClickListener mboundView0;
    /**
     * Bits: 1 item set, 2 view holder set, 4 full refresh.
     */
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only R.id.iconIv is found by id (slot 2); the root (slot 0) and the title (slot 1) are
        // found by tag.
        viewIdMap.put(R.id.iconIv, 2);
    }

    public QuickToolsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private QuickToolsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, (ImageView) bindings[2], (TextView) bindings[1], bindingComponent);
        this.dirtyFlags = -1;
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleView.setTag(null);
        this.setRootTag(root);
        this.mboundView0 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 falls under both checks in executeBindings, since mask 5 includes it, so a full
            // refresh rebinds both the title and the listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a changed title shows only after setItem or invalidateAll is
        // called.
        return false;
    }

    @Override
    public final void setItem(QuickToolsItemBinder.Item Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setViewHolder(QuickToolsItemBinder.ViewHolder ViewHolder) {
        this.viewHolder = ViewHolder;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags_;
        synchronized (this) {
            dirtyFlags_ = dirtyFlags;
            dirtyFlags = 0L;
        }
        QuickToolsItemBinder.Item Item = this.item;
        String ItemTitle = null;
        // 5 is item set (1) or full refresh (4). Example: setItem after the first pass gives flags
        // 1; 1 & 5 is nonzero, so the title is rewritten, and 1 & 4 is zero, so the listener is
        // left alone. A null item writes a null title.
        long dirtyFlags_Item2 = dirtyFlags_ & 0x5L;
        if (dirtyFlags_Item2 != 0) {
            if (Item != null) {
                ItemTitle = Item.getTitle();
            }
        }
        if ((dirtyFlags_ & 0x4L) != 0) {
            this.rootView.setOnClickListener(this.mboundView0);
        }
        if (dirtyFlags_Item2 != 0) {
            TextViewBindingAdapter.setText(this.titleView, ItemTitle);
        }
    }

    @Override
    public final void onClick(int position) {
        QuickToolsItemBinder.Item item = this.item;
        QuickToolsItemBinder.ViewHolder ViewHolder = this.viewHolder;
        if (ViewHolder != null) {
            // The position argument is ignored. With no view holder the click does nothing, while
            // a null item is still passed through. Bit 2 appears in no check, so the view holder
            // set by setViewHolder is only used here, at click time.
            ViewHolder.onItemClick(item);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
