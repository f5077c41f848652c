/*
 * Base binding for the research_rec_questions_view panel: a title, a tools list, two dividers and
 * a bottom panel, plus a ManusFileTypeController that only the subclass's setQuickTools assigns.
 * getQuestionList and getQuestionContainer return toolsList and topDivider under other names.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController;

public abstract class QuickToolsBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final View bottomDivider;
    public final View bottomPanel;
    public ManusFileTypeController mQuickTools;
    public final TextView titleText;
    public final View topDivider;
    public final RecyclerView toolsList;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * After the root, the arguments are, in order, top divider, bottom divider, list, title and
     * bottom panel; they are stored by position, so a different order would wire the wrong views.
     */
    public QuickToolsBindingBase(DataBindingComponent bindingComponent, View view, View view2, View view3, RecyclerView recyclerView, TextView textView, View view4) {
        // No observed fields; the controller is a plain variable.
        super(bindingComponent, view, 0);
        this.topDivider = view2;
        this.bottomDivider = view3;
        this.toolsList = recyclerView;
        this.titleText = textView;
        this.bottomPanel = view4;
    }

    public abstract void setQuickTools(ManusFileTypeController quickToolsController);

    /** The suggested-question list (QuickToolClickHandler's name for toolsList). */
    public RecyclerView getQuestionList() {
        return toolsList;
    }

    /** The divider shown and hidden with the question list (QuickToolClickHandler's name). */
    public View getQuestionContainer() {
        return topDivider;
    }

    /**
     * Binds an existing panel view with the default DataBindingComponent.
     */
    public static QuickToolsBindingBase bind(View view) {
        return (QuickToolsBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.research_rec_questions_view);
    }
}
