package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Five final view references, each set once in the constructor.
 */
public abstract class QuotaBinding extends n_2 {
    public static final int ZERO;
    public final TextView bannerExpiry;
    public final TextView bannerMemberLabel;
    public final ImageView btnBack;
    public final LinearLayout quotaList;
    public final View statusBarSpacer;

    static {
        ZERO = 0;
    }

    /**
     * Positional. bannerExpiry and bannerMemberLabel are both TextView, so swapping them compiles
     * but swaps the views.
     */
    public QuotaBinding(f_2 component, View root, TextView bannerExpiry, TextView bannerMemberLabel,
            ImageView btnBack, LinearLayout quotaList, View statusBarSpacer) {
        super(component, root, 0);
        this.bannerExpiry = bannerExpiry;
        this.bannerMemberLabel = bannerMemberLabel;
        this.btnBack = btnBack;
        this.quotaList = quotaList;
        this.statusBarSpacer = statusBarSpacer;
    }

}
