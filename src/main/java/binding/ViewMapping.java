package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * ViewDataBinding.mapBindings for the data-binder mappers (DataBinderMapperImpl) of the content,
 * discover, knowledge-base and scan parts: the library keeps it protected, so a mapper that builds
 * a binding from mapped views calls it through here. Never instantiated.
 */
public abstract class ViewMapping extends ViewDataBinding {

    private ViewMapping() {
        super(null, null, 0);
    }

    public static Object[] map(DataBindingComponent component, View root, int numBindings,
            ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(component, root, numBindings, includes, viewsWithIds);
    }
}
