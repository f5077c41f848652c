/*
 * Base binding for the research question row: one action text view, plus a question item and its
 * view holder, which only the subclass's setters assign. inflate creates the row from
 * research_rec_question_item_layout with the default DataBindingComponent and passes
 * attachToParent through to the inflater.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.misc.ResearchQuestionAdapter;

public abstract class ItemActionBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final TextView actionText;
    /**
     * Holds the view holder; mHandlerA below holds the item.
     */
    public ResearchQuestionAdapter.QuestionViewHolder mHandlerB;
    public ResearchQuestionAdapter.QuestionItem mHandlerA;

    static {
        DEFAULT_FLAGS = 0;
    }

    public ItemActionBindingBase(DataBindingComponent bindingComponent, View view, TextView textView) {
        // No observed fields; both variables are plain references.
        super(bindingComponent, view, 0);
        this.actionText = textView;
    }

    public abstract void setHandlerA(ResearchQuestionAdapter.QuestionItem questionItem);

    public abstract void setHandlerB(ResearchQuestionAdapter.QuestionViewHolder questionViewHolder);

    public static ItemActionBindingBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.research_rec_question_item_layout,
                parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
