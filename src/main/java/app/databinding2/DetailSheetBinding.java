package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Six final view references, each set once in the constructor.
 */
public abstract class DetailSheetBinding extends n_2 {
    public static final int ZERO;
    public final ImageView btnClose;
    public final TextView btnImport;
    public final TextView detailSubtitle;
    public final TextView detailTitle;
    public final FlexboxLayout refContainer;
    public final LinearLayout sectionsContainer;

    static {
        ZERO = 0;
    }

    /**
     * Positional. btnImport, detailSubtitle and detailTitle are all TextView, so reordering them
     * compiles but mixes up the views. DetailSheetBindingImpl passes them in this order.
     */
    public DetailSheetBinding(f_2 component, View root, ImageView btnClose, TextView btnImport,
            TextView detailSubtitle, TextView detailTitle, FlexboxLayout refContainer,
            LinearLayout sectionsContainer) {
        super(component, root, 0);
        this.btnClose = btnClose;
        this.btnImport = btnImport;
        this.detailSubtitle = detailSubtitle;
        this.detailTitle = detailTitle;
        this.refContainer = refContainer;
        this.sectionsContainer = sectionsContainer;
    }

}
