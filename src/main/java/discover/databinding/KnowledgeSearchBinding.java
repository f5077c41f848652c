/*
 * Abstract base for a search screen binding. It holds an EditText, two icons, a FlexboxLayout, a
 * RecyclerView, a history LinearLayout and an optional EmptyViewBinding, plus the
 * KnowledgeSearchView that subclasses read when binding. KnowledgeSearchFullBinding supplies these
 * views from its mapped slots and implements setSearchView.
 */
package discover.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout;
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView;

import com.google.android.flexbox.FlexboxLayout;

public abstract class KnowledgeSearchBinding extends ViewDataBinding {

    @NonNull
    public final GradientBorderConstraintLayout clSearchContainer;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FlexboxLayout flowLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * Null when the layout has nothing in that slot, because bindEmptyView in the subclass returns
     * null in that case.
     */
    @Nullable
    public final EmptyViewBinding llEmpty;

    @NonNull
    public final LinearLayout llHistory;

    @NonNull
    public final RecyclerView rvResult;

    @NonNull
    public final TextView actionText;

    /**
     * Written by setSearchView and read by executeBindings. While it is null, the subclass hides
     * the history section and the active section.
     */
    @Nullable
    public KnowledgeSearchView searchView;

    public abstract void setSearchView(@Nullable KnowledgeSearchView knowledgeSearchView);

    public KnowledgeSearchBinding(DataBindingComponent component, View view, GradientBorderConstraintLayout gradientBorderConstraintLayout, EditText editText, FrameLayout frameLayout, FlexboxLayout flexboxLayout, ImageView imageView, ImageView imageView2, EmptyViewBinding emptyViewBinding, LinearLayout linearLayout, RecyclerView recyclerView, TextView textView) {
        // Two local fields: slots 0 and 1 hold the history and edit-mode observables that the
        // subclass registers.
        super(component, view, 2);
        this.clSearchContainer = gradientBorderConstraintLayout;
        this.etSearch = editText;
        this.frameLayout = frameLayout;
        this.flowLayout = flexboxLayout;
        this.firstIcon = imageView;
        this.secondIcon = imageView2;
        this.llEmpty = emptyViewBinding;
        this.llHistory = linearLayout;
        this.rvResult = recyclerView;
        this.actionText = textView;
    }
}
