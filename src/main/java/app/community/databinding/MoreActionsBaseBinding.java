/*
 * Holds the handles for a popup of more actions: a root container plus share, report and redraw
 * sections, with a divider view for each. No variables are declared, so a binding of this layout
 * only exposes views.
 */
package app.community.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MoreActionsBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final LinearLayout rootLayout;
    public final View shareDivider;
    public final View reportDivider;

    public final View redrawDivider;
    public final LinearLayout shareContainer;
    public final LinearLayout reportContainer;
    public final LinearLayout redrawContainer;

    public MoreActionsBaseBinding(DataBindingComponent component, View root, LinearLayout rootLayout, View shareDivider, View reportDivider, View redrawDivider, LinearLayout shareContainer, LinearLayout reportContainer, LinearLayout redrawContainer) {
        // Passes 0 observable fields; the seven view handles are fixed at construction.
        super(component, root, 0);
        this.rootLayout = rootLayout;
        this.shareDivider = shareDivider;
        this.reportDivider = reportDivider;
        this.redrawDivider = redrawDivider;
        this.shareContainer = shareContainer;
        this.reportContainer = reportContainer;
        this.redrawContainer = redrawContainer;
    }

    /**
     * Binds a view that is already inflated against community_item_popup_layout and casts the
     * result, which throws ClassCastException for another binding type.
     */
    public static MoreActionsBaseBinding bind(View view) {
        return (MoreActionsBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_item_popup_layout);
    }
}
