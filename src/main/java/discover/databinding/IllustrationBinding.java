/*
 * Binds a LinearLayout holding an image and two text views through TitledBinding, with no
 * variables and no bound expressions. The constructor takes the views directly. dirtyFlags starts
 * at zero, so hasPendingBindings stays false until invalidateAll sets bit 2 and requests a rebind;
 * executeBindings then just clears the flags.
 */
package discover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.discover.impl.R;

public final class IllustrationBinding extends TitledBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Maps the ids ivIllo, tvTitle and tvSubtitle to binding slots 1 to 3.
        sparseIntArray.put(R.id.ivIllo, 1);
        sparseIntArray.put(R.id.tvTitle, 2);
        sparseIntArray.put(R.id.tvSubtitle, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public IllustrationBinding(DataBindingComponent component, View view, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2) {
        super(component, view, linearLayout, imageView, textView, textView2);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted, so any value passed here is ignored and false reports it as
        // unhandled.
        return false;
    }
}
