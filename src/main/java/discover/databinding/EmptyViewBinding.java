/*
 * Holds a LinearLayout root and a TextView inside it. bindEmptyView in KnowledgeSearchFullBinding
 * builds it only after finding that text view, and getRoot returns the stored layout.
 */
package discover.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class EmptyViewBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvEmptyText;

    public EmptyViewBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.tvEmptyText = textView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
